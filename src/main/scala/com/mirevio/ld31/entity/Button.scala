/*
 * Draws an on-screen key prompt: a button sprite with its key label centred on it, plus a separate
 * caption. Both turn to the pressed sprite and yellow text while the key or mouse button is held.
 * The key state comes through keyDown and keyUp into down, while the mouse is polled each frame in
 * render.
 */
package com.mirevio.ld31.entity

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.{Batch, BitmapFont}
import com.mirevio.drifter.entity.{Entity, EntityContainer}
import com.mirevio.ld31.Assets
import com.mirevio.drifter.{Draw, DrifterInput}
import com.mirevio._

class Button(keyLabel: String, code: Int, button: Int, label: String, _v: V2, labelV: V2, labelAlign: V2, labelFont: BitmapFont) extends DrifterInput with Entity {
  var down = false

  position.set(_v)

  lazy val font = Assets.petMeSharp16

  override def create(container: EntityContainer) {
    size = V2(Assets.button.getWidth, Assets.button.getHeight)
  }

  override def render(implicit batch: Batch): Unit = {
    // A button of -1 turns off mouse polling, so only the key code can show the pressed look.
    Draw.sprite(if(!down && (button == -1 || !Gdx.input.isButtonPressed(button))) Assets.button else Assets.buttonDown, position, size)
    font.setColor(if (!down && (button == -1 || !Gdx.input.isButtonPressed(button))) Color.WHITE else Color.YELLOW)
    Draw.string(keyLabel, position + size / 2, font, V2(0, 0))

    labelFont.setColor(if (!down && (button == -1 || !Gdx.input.isButtonPressed(button))) Color.WHITE else Color.YELLOW)
    Draw.string(label, labelV, labelFont, labelAlign)
  }

  override def keyDown(keycode: Int): Boolean = {
    if (keycode == code) down = true
    // Returning false leaves the key event unconsumed, so other input handlers still receive it.
    false
  }

  override def keyUp(keycode: Int): Boolean = {
    if (keycode == code) down = false
    false
  }
}

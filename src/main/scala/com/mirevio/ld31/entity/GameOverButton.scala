/*
 * Game-over menu button that draws its sprite and centred label, swapping to the active sprite and
 * white text while hovered, and runs the given callback on touch.
 */
package com.mirevio.ld31.entity

import com.badlogic.gdx.graphics.g2d.Batch
import com.mirevio._
import com.mirevio.drifter.DrifterInput
import com.mirevio.drifter.entity.{Entity, EntityContainer}
import com.mirevio.drifter.Draw
import com.mirevio.ld31.Assets
import com.badlogic.gdx.graphics.Color

class GameOverButton(label: String, _v: V2, click: () => Unit) extends DrifterInput with Entity {
  position.set(_v)

  lazy val font = Assets.petMe8

  override def create(container: EntityContainer) {
    // Size comes from the active sprite, so render needs create to have run first.
    size = V2(Assets.gameOverButtonActive.getWidth, Assets.gameOverButtonActive.getHeight)
  }

  override def render(implicit batch: Batch) {
    Draw.sprite(if (hovered) Assets.gameOverButtonActive else Assets.gameOverButton, position, size)
    // The font is a shared asset, so its colour is reset on every render.
    font.setColor(if (hovered) Color.WHITE else Color.GRAY)
    Draw.string(label,
      position + (size / 2f),
      font,
      V2(0,0)
    )
  }

  override def touchDown(v: V2, pointer: Int, button: Int) = {
    click()
    true
  }
}

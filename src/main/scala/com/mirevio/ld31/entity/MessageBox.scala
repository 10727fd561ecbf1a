package com.mirevio.ld31.entity

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.{Batch, BitmapFont, GlyphLayout}
import com.mirevio._
import com.mirevio.drifter.{Draw, DrifterInput}
import com.mirevio.drifter.animation.Trigger
import com.mirevio.drifter.entity.Entity
import com.mirevio.drifter.sound.Sound
import com.mirevio.ld31.Assets

/**
 * Types a message out a character at a time, wrapped to its width less the padding on both sides.
 * The text is placed by `align` around position as Draw places it, padding in from the position;
 * its lines keep their places as it types. A game box is the crew's radio: a message starts with
 * a burst of static.
 */
class MessageBox(gameBox: Boolean, align: V2, font: BitmapFont, color: Color, padding: Int, lineSpacing: Float,
                 timing: MessageTiming = MessageTiming()) extends DrifterInput with Entity {
  var message = ""
  var shown = 0

  def done = shown >= message.length

  /** The pause before the next character, after the last one shown. */
  def pause = message.lift(shown - 1) match {
    case Some('.' | '!' | '?') => timing.fullStop
    case Some(',' | ';' | ':') => timing.halfStop
    case _ => timing.normal
  }

  def typeOut: Trigger = delay(pause) {
    shown += 1
    if (!done) typeOut.go
  } label "type"

  def showMessage(text: String): Unit = {
    clearHooks("type")
    message = text
    shown = 0
    if (gameBox) Sound.play(rElement(List(Assets.radio1, Assets.radio2, Assets.radio3, Assets.radio5, Assets.radio6)), 0.25f)
    if (!done) typeOut.go
  }

  /** Runs `draw` with the font's lines spaced by lineSpacing. */
  private def spaced[T](draw: => T): T = {
    val down = font.getData.down
    font.getData.down = down * lineSpacing
    try draw finally font.getData.down = down
  }

  override def render(implicit batch: Batch): Unit = if (shown > 0) spaced {
    val width = size.x - 2 * padding
    val height = new GlyphLayout(font, message, color, width, 0, true).height
    // The top of the whole message, so that its first lines stay put while the rest types out.
    val top = position.y - padding * align.y + height * (1 - align.y) / 2
    font.setColor(color)
    Draw.stringWrapped(message.take(shown), V2(position.x + padding * align.x, top), width, font, V2(align.x, 1))
  }
}

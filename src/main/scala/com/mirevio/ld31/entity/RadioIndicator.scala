/*
 * Draws an animated radio sprite centred in this entity's box, but only while the linked message
 * box has shown text and is not done. A 1.2-second tween writes into frame and restarts itself on
 * completion, and each render picks the sprite for the current frame.
 */
package com.mirevio.ld31.entity

import com.badlogic.gdx.graphics.g2d.{Sprite, Batch}
import com.badlogic.gdx.math.Vector2
import com.mirevio._
import com.mirevio.drifter.animation.Trigger
import com.mirevio.drifter.entity.Entity
import com.mirevio.drifter.{DrifterInput, Draw}
import com.mirevio.ld31.Assets

class RadioIndicator(msg: MessageBox, _v: V2, _size: V2) extends DrifterInput with Entity {
  position.set(_v)
  size.set(_size)

  var frame = 0f
  // Restarts itself when finished, so the animation loops
  def animate: Trigger = tweenDone(1.2f, frame = _) { () =>
    animate.go
  }
  animate.go

  def sprite: Sprite = Assets.radio4.frame(frame)
  /**
   * Lazy, so it is measured once from whichever frame is current at first access; later frames are
   * not re-measured.
   */
  lazy val spriteSize: Vector2 = V2(sprite.getWidth, sprite.getHeight)

  override def render(implicit batch: Batch): Unit = {
    if (!msg.done && msg.shown > 0) {
      Draw.sprite(
        sprite,
        position + size / 2 - spriteSize / 2,
        spriteSize
      )
    }
  }
}

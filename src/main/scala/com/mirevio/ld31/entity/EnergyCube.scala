/*
 * Renders a yellow energy cube that pulses continuously and, once its room's energy falls to its
 * level, fades out over a quarter second and removes itself.
 */
package com.mirevio.ld31.entity

import com.badlogic.gdx.graphics.g2d.Batch
import com.mirevio._
import com.mirevio.drifter.{Draw, DrifterInput}
import com.mirevio.drifter.animation.{Trigger, Tween}
import com.mirevio.drifter.entity.Entity
import com.mirevio.ld31.Assets
import com.mirevio.ld31.model.Room

class EnergyCube(_v: V2, room: Room, val energyLevel: Float) extends DrifterInput with Entity {

  size set(Game.game.cellSize, Game.game.cellSize)
  depth = 4

  var depleted = false

  position set _v

  var fadeAmt = 1f

  var glow = 0f

  // Glow pulse that restarts itself when finished
  def pulse: Trigger = tween(1.5f)(n ⇒ glow = Tween.Sine(n))(Game.game).then(event(pulse.go(Game.game))(Game.game))(Game.game)

  // A random 0–2 second start delay keeps the cubes' pulses out of step.
  delay(rFloatRange(0, 2)) {
    pulse.go(Game.game)
  }(Game.game).go(Game.game)

  def fade: Trigger = tweenDone(0.25f)(n ⇒
    fadeAmt = Tween.Sine(1 - n)
  )(remove())(Game.game)

  override def update(implicit delta: Float): Unit = {
    // The flag makes the fade start only once, even if energy stays low.
    if (!depleted && room.energy <= energyLevel) {
      depleted = true
      fade.go(Game.game)
    }
    super.update
  }

  override def render(implicit batch: Batch): Unit = {
    if (room.explored) {
      // Alpha is fadeAmt, halved unless this cube is the room's active one.
      Assets.fill.setColor(Ca(1f, 1f, 0f, fadeAmt * (if (room.activeCube.contains(this)) 1f else 0.5f)))
      Draw.sprite(Assets.fill, position + V2(0.25f, 0.25f) * size, V2(0.5f, 0.5f) * size)

      val shimmerFrame = Assets.unitShimmer8.frame(glow)
      Draw.sprite(shimmerFrame, position + V2(0.25f, 0.25f) * size, V2(0.5f, 0.5f) * size)
    }
  }
}

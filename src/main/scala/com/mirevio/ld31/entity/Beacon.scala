/*
 * A drone placed at a given position that flashes a blip and shows a pointer aimed roughly at the
 * alien. It starts two triggers at construction, and each one restarts itself. Ping tweens bleep
 * and then plays a sound, and its interval grows with the alien's distance. Pong tweens bloop and
 * then, after a delay, re-aims dir. Update advances wiggle, which swings the pointer.
 */
package com.mirevio
package ld31
package entity

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType
import com.badlogic.gdx.math.Vector2
import com.mirevio.drifter.Draw
import drifter.animation.{Trigger, Tween}
import drifter.sound.Sound

class Beacon(_v: V2, label: String) extends Drone(label) {
  position set _v
  size set (15f, 15f)

  def direction = {
    (Alien.alien.position - position).angle() - 90f + error
  }

  var dir: Float = direction

  var wiggle: Float = 0f

  var fade: Float = 0f

  var bleep: Float = 0f

  var bloop: Float = 0f

  /**
   * The sine of wiggle swings the pointer up to 10 degrees either side of dir.
   */
  def tDir = dir + 10f * math.sin(wiggle).toFloat

  def error = 10f

  def pointerSize: Vector2 = V2(24f, 12f) * (1 + bloop) * 0.5f

  /**
   * For example, an alien 90 units away gives 0.05 + 1 = 1.05 seconds per ping.
   */
  def pingTime = 0.05f + (Alien.alien.position - position).len / 90f

  depth = 10

  def ping: Trigger = tween(pingTime, n => if(!Game.game.noAlien) bleep = Tween.Sine(n)) then event {
    if(!Game.game.noAlien) {
      Sound.play(Assets.blip, 0.25f)
    }
    // Restarting from its own end event re-reads pingTime, so pings speed up as the alien nears.
    ping.go
  }

  def pong: Trigger = tween(0.75f, n => if(!Game.game.noAlien) bloop = Tween.Sine(n)) then {
    delay(0.75f, {
      dir = direction
      pong.go
    })
  }

  override def update(implicit delta: Float): Unit = {
    wiggle += delta * 15f
    if (wiggle > Math.PI * 2) wiggle -= Math.PI.toFloat * 2

    super.update
  }

  override def render(implicit batch: Batch): Unit = {
    Assets.beacon2.frame(bleep).setColor(Ca(1, 1, 1, 1 - fade))
    Draw.sprite(Assets.beacon2.frame(bleep), position, size)

    implicit val layer = this.layer.get
    Draw.shapes(ShapeType.Line) { r =>
      r.setColor(Ca(1, 1, 1 - bleep, 1 - bleep))
      r.circle(position + size / 2, 5 + bleep * 15f)
    }

    // With no alien, the pointer is hidden and the tweens leave bleep and bloop unchanged.
    if (!Game.game.noAlien) {
      Assets.pointer.setColor(Ca(1, 1, 1, 1 - bloop))
      Assets.pointer.setOrigin(pointerSize.x*0.5f , pointerSize.y*0.5f)
      Assets.pointer.setRotation(tDir)
      Draw.sprite(Assets.pointer, position + size / 2 - (pointerSize * 0.5f) + V2(0, 12 + bloop * 8f).rotate(tDir), pointerSize)
    }
  }

  ping.go
  pong.go
}

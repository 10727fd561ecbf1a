/*
 * Grid tiles of the map, each drawn as coloured squares with a fading glow overlay. Block draws a
 * grey frame and an inset fill whose sides close up wherever its connections record a neighbouring
 * offset. Floor shades itself from its room's energy instead. Shuttle links itself to adjacent
 * tiles when opened and then pulses a green overlay. highlight and pulse drive glow and alert
 * through tweens run on Game.game.
 */
package com.mirevio
package ld31
package entity

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.mirevio.drifter.animation.Trigger
import com.mirevio.drifter.entity.Entity
import com.mirevio.drifter.{DrifterInput, Draw}
import com.mirevio.drifter.animation.Tween._
import com.mirevio.ld31.model.Room

object Block {
  class Block(gridV: V2, c: Color) extends DrifterInput with Entity {
    /**
     * Offsets relative to gridV, not absolute cells; connectedTo subtracts gridV before looking
     * one up.
     */
    var connections = Set[V2]()
    var doors = Map[V2, Door]()
    var glow = 0f
    var glowColor = Color.WHITE
    var margin = 1

    def highlight(c: Color): Unit = {
      // Over one second glow follows Sine(1 - n), going from Sine(1) to Sine(0).
      tween(1f, { n: Float =>
        glowColor = c
        glow = Sine(1 - n)
      })(Game.game).go(Game.game)
    }

    def connectedTo(v: V2) = {
      connections.contains(v - gridV)
    }

    override def render(implicit batch: Batch): Unit = {
      val left = if (connections.contains(origin.left)) 0 else margin
      val right = if (connections.contains(origin.right)) 0 else margin
      val top = if (connections.contains(origin.top)) 0 else margin
      val bottom = if (connections.contains(origin.bottom)) 0 else margin
      Assets.fill.setColor(C(0.8f, 0.8f, 0.8f))
      Draw.sprite(Assets.fill, position, size)
      Assets.fill.setColor(c)
      // With margin 1 and only the left side connected, left is 0 and right is 1, so the fill
      // starts at position.x and is size.x - 1 wide.
      Draw.sprite(Assets.fill, position + V2(left, bottom), V2(size.x - left - right, size.y - top - bottom))
      Assets.fill.setColor(Ca(glowColor.r, glowColor.g, glowColor.b, glow * 0.25f))
      Draw.sprite(Assets.fill, position + V2(left, bottom), V2(size.x - left - right, size.y - top - bottom))
    }
  }

  class Hallway(gridV: V2) extends Block(gridV, C(0.4f, 0.4f, 0.4f)) {
  }

  class Floor(gridV: V2, val room: Room) extends Block(gridV, C(0.2f, 0.2f, 0.2f)) {
    // Floor draws no inset and never reads connections.
    margin = 0

    override def render(implicit batch: Batch): Unit = {
      if (room.explored) {
        // At full energy red and green reach 0.3; at zero energy they stay 0.2.
        val charge = room.energy / room.maxEnergy
        Assets.fill.setColor(C(0.2f + 0.1f * charge, 0.2f + 0.1f * charge, 0.2f))
      } else {
        Assets.fill.setColor(C(0.05f, 0.05f, 0.05f))
      }
      Draw.sprite(Assets.fill, position, size)
      Assets.fill.setColor(Ca(glowColor.r, glowColor.g, glowColor.b, glow * 0.25f))
      Draw.sprite(Assets.fill, position, size)
    }
  }

  class Shuttle(gridV: V2) extends Block(gridV, C(0.1f, 0.1f, 0.1f)) {
    var opened = false
    var alert = 0f

    // Fades the alert overlay in and out, then starts over
    def pulse: Trigger = {
      tween(1f, { n: Float =>
        alert = Sine(n)
      })(Game.game).then(tween(1f, { n: Float =>
        alert = Sine(1 - n)
      })(Game.game))(Game.game).then(event {
        // Each cycle builds a fresh chain, so the pulse repeats for as long as the game runs.
        pulse.go(Game.game)
      }(Game.game))(Game.game)
    }

    def open() = {
      gridV.orthogonal.foreach { v =>
        Game.game.grid.get(v).foreach { b =>
          // Both tiles record the direction toward each other, so the shared edge loses its inset
          // on each side.
          b.connections += (gridV - v).fixZeroes
          connections += (v - gridV).fixZeroes
        }
      }
      pulse.go(Game.game)
      opened = true
    }

    override def render(implicit batch: Batch): Unit = {
      super.render

      Assets.fill.setColor(Ca(0f, 1f, 0f, alert * 0.5f))
      Draw.sprite(Assets.fill, position, size)
    }

  }
}

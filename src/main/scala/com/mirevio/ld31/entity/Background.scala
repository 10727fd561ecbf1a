/*
 * A singleton entity that draws the shell sprite from the origin across the full game size.
 */
package com.mirevio
package ld31
package entity

import com.badlogic.gdx.graphics.g2d.Batch
import drifter.DrifterInput
import drifter.entity.Entity
import drifter.Draw

object Background extends DrifterInput with Entity {
  override def render(implicit batch: Batch): Unit = {
    Draw.sprite(Assets.shell, origin, gameSize)
  }

  depth = -100
}

/*
 * Draws a door as two white bars, 4 units thick, that meet at position and slide apart as
 * openAmount rises: along x when horizontal, along y otherwise. open and close tween openAmount
 * between 0 and 0.6 over 0.5 with a sine ease.
 */
package com.mirevio.ld31.entity

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.mirevio.drifter.animation.Tween
import com.mirevio.drifter.entity.Entity
import com.mirevio.ld31.Assets
import com.mirevio.drifter.{Draw, DrifterInput}
import com.mirevio._

class Door(horizontal: Boolean) extends DrifterInput with Entity {
  depth = 1

  var openAmount = 0f

  def open(): Unit = {
    // At 0.6 each half shrinks to 40% of its closed length.
    tween(0.5f, n => openAmount = Tween.Sine(n) * 0.6f, self).go(self)
  }

  def close(): Unit = {
    tween(0.5f, n => openAmount = Tween.Sine(1 - n) * 0.6f, self).go(self)
  }

  override def render(implicit batch: Batch): Unit = {
    Assets.fill.setColor(Color.WHITE)
    if (horizontal) {
      // With size.x 100 and openAmount 0.6, the left bar spans -50 to -30 and the right 30 to 50,
      // leaving a 60-wide gap.
      Draw.sprite(Assets.fill, position - V2(size.x / 2, 2), V2(size.x / 2 * (1 - openAmount), 4))
      Draw.sprite(Assets.fill, position - V2(-size.x * 0.5f * openAmount, 2), V2(size.x / 2 * (1 - openAmount), 4))
    }
    else {
      Draw.sprite(Assets.fill, position - V2(2, size.y / 2), V2(4, size.y / 2 * (1 - openAmount)))
      Draw.sprite(Assets.fill, position - V2(2, -size.y * 0.5f * openAmount), V2(4, size.y / 2 * (1 - openAmount)))
    }
  }
}

/*
 * An alien entity that wanders the grid on a self-rescheduling timer. It moves to cells within
 * four cells of itself, preferring cells near living crew but not too close to them. Until the
 * hunter is active, it carries the hunter's position with it.
 */
package com.mirevio.ld31.entity

import com.badlogic.gdx.graphics.g2d.Batch
import com.mirevio.drifter.DrifterInput
import com.mirevio.drifter.animation.{Trigger, Tween}
import com.mirevio.drifter.entity.Entity
import com.mirevio.ld31.Assets
import com.mirevio._

object Alien {
  var _alien: Alien = _

  def alien = _alien
}

class Alien extends DrifterInput with Entity {
  depth = 1

  var delayed = true

  /**
   * The first call returns 8–10 and clears delayed; every later call returns 1–1.5.
   */
  def wanderTime = if(delayed) {
    delayed = false
    rFloatRange(8f, 10f)
  } else rFloatRange(1f, 1.5f)

  def speed = rFloatRange(1.5f, 2f)

  def closestHuman = Game.game.crew.minBy((v) => (v.position - position).len)

  def cycle: Trigger = delay(wanderTime) {
    // This is the distance to the nearest living crew member, in cells; min throws if no crew
    // member is alive.
    val currentDistance = Game.game.crew.filterNot(_.dead).map(p => (position - p.position).len).min / Game.game.cellSize

    val possibleDestinations = Game.game.grid.keys.filter { v =>
      val distance = (Game.game.toWorld(v) - position).len
      distance >=  0 * Game.game.cellSize && distance <= 4 * Game.game.cellSize //TODO: Factor out "fear radius"
    }.toList.sortBy { v =>
      var distance = Game.game.crew.filterNot(_.dead).map(p => (v - p.gridV).len).min
      // Cells nearer than min(3, currentDistance - 2) sort last. For example, currentDistance 4
      // gives a threshold of 2.
      if(distance < math.min(3f, currentDistance - 2)) {
        distance = Integer.MAX_VALUE //TODO: factor out - here to ensure "not close to people" rule
      }
      distance
    }.take(rIntRange(3,5))

    val target = rElement(possibleDestinations)

    moveTo(position.cpy(), Game.game.toWorld(target), speed, Tween.Sine).label("move").go
    // speed draws a fresh value here, so this wait is independent of the move's duration.
    delay(speed) {
      cycle.go
    }.go
  }.label("cycle")

  cycle.go

  override def update(implicit delta: Float): Unit = {
    if(!Game.game.hunterActive) {
      // This pins the hunter to the alien until it activates.
      Hunter.hunter.position.set(position)
    }
    super.update
  }

  override def render(implicit batch: Batch): Unit = {
    Assets.unit.setColor(Ca(1f, 1f, 0f, Game.game.mBloop))
  }
}

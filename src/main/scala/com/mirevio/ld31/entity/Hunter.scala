package com.mirevio.ld31.entity

import com.badlogic.gdx.graphics.g2d.Batch
import com.mirevio._
import com.mirevio.drifter.Draw
import com.mirevio.drifter.animation.Trigger
import com.mirevio.drifter.entity.EntityContainer
import com.mirevio.ld31.Assets
import com.mirevio.ld31.model.Dialogue

object Hunter {
  var _hunter: Hunter = _
  def hunter = _hunter
}

class Hunter extends Actor {
  depth = 1

  var prey: Person = _

  var stalking: Boolean = false
  var grace: Boolean = true

  // Position shown on screen; only refreshed on each blip.
  var displayPos = V2(0, 0)

  override def walkTime: Float = 0.15f

  /**
   * Every two seconds this switches on stalking, re-paths toward the prey and schedules itself
   * again.
   */
  def stalk: Trigger = delay(
    2f,
    {
      stalking = true
      // Dropping earlier "stalk" hooks keeps only one pending repeat.
      clearHooks("stalk")
      stalkMove(prey)
      stalk go self
    },
    self
  ) label("action", "stalk")

  /**
   * Hunt down the given crew member, chasing them.
   * @param prey the crew member to chase
   */
  def hunt(prey: Person): Unit = {
    clearHooks("action")
    this.prey = prey
    prey.speak(Dialogue.spotted)
    // Only the first living crew member other than the prey answers, one second later.
    Game.game.crew.filterNot(p => p == prey || p.dead).take(1).foreach {
      other =>
        delay(
          1f,
          other.speak(Dialogue.spottedResponse(prey)),
          self
        ) go self
    }
    // Labelled "action", so disappear and feast cancel it if it has not fired yet.
    delay(
      3f,
      {
        stalk go self
      },
      self
    ) label("action") go self
  }

  /**
   * Show mercy, making the hunter disappear and ending the hunt.
   */
  def showMercy(): Unit = {
    disappear()
  }

  /**
   * Disappear, stopping the hunt.
   */
  def disappear(): Unit = {
    clearHooks("action")
    stalking = false
    // Hide at one of the spots farthest from the living crew.
    val hidingSpots = Game.game.grid.keys.toList.sortBy(v => Game.game.crew.filterNot(_.dead).map(p => (v - p.gridV).len).min)
    replaceWith(Alien.alien)
    clearHooks("action")
    clearHooks("move")
    Alien.alien.clearHooks("move")
    Alien.alien.delayed = true
    Game.game.crew.foreach(_.stopPanicking())
    Game.game.hunterActive = false
    // Picks from the ten cells farthest from the crew.
    Alien.alien.position.set(Game.game.toWorld(rElement(hidingSpots.reverse.take(10))))
    position.set(Alien.alien.position)
    // World offset (50,30) with cellSize 15 gives cell (3,2).
    gridV = ((Alien.alien.position - Game.game.position) / Game.game.cellSize).floor
    grace = false
  }

  def feast(p: Person): Unit = {
    clearHooks("action")
    stalking = false
    // Wait a while, then disappear.
    delay(
      8f,
      disappear(),
      self
    ) go self
  }

  /**
   * Recalculated basic "towards target" pathfinding.
   * @param prey the crew member to approach
   */
  def stalkMove(prey: Person): Unit = {
    // Targets the grid cell nearest the prey's cell, so the goal is always a key in the grid.
    pathTo(Game.game.grid.keys.minBy(v => (v - prey.gridV).len))
  }

  override def create(container: EntityContainer) = {
    displayPos.set(position)
    // After this, displayPos changes only when a bleep fires.
    Game.game.mBleeps += (() => displayPos.set(position))
  }

  override def update(implicit delta: Float): Unit = {
    if (Game.game.hunterActive) {
      Alien.alien.position.set(position)
    }
    // Re-paths only after the previous move finishes, following the prey's latest cell.
    if (!moving) {
      if (stalking) {
        stalkMove(prey)
      }
    }
    super.update
  }

  override def render(implicit batch: Batch) {
    Assets.unit.setColor(Ca(1, 0, 0, Game.game.mBloop))
    // The offset keeps the scaled sprite centred: at mBlip 0.5 it shifts by a quarter of the size.
    Draw.sprite(Assets.unit,
      displayPos + (size * (1 - Game.game.mBlip) * 0.5f),
      size * Game.game.mBlip
    )
  }
}

/*
 * Moves a drone to a target at fixed speed, sine-eased.
 */
package com.mirevio.ld31.entity

import com.mirevio._
import com.mirevio.drifter.DrifterInput
import com.mirevio.drifter.animation.Tween
import com.mirevio.drifter.entity.Entity

class Drone(val id: String) extends DrifterInput with Entity {

  val speed = 10f

  def pathTo(v: V2): Unit = {
    clearHooks("move")
    // Duration is distance over speed, so 20 units take 2 seconds.
    moveTo(position, v, (position - v).len() / speed, Tween.Sine) label "move" go
  }
}

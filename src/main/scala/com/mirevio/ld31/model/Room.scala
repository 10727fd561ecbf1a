/*
 * Mutable room record: colour, display and prose names, grid blocks, energy cubes and energy
 * totals, plus a world-space centre derived from the blocks.
 */
package com.mirevio.ld31.model

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Vector2
import com.mirevio._
import com.mirevio.ld31.entity.EnergyCube

class Room() {
  var color: Color = rColor(0.5f, 1f)
  var name: String = ""
  var proseName: String = ""
  var center: Vector2 = V2(0f, 0f)
  var blocks: Set[V2] = Set()
  var cubes: Set[EnergyCube] = Set()
  var maxEnergy = 0f
  var energy = 0f
  var explored = false

  /**
   * Returns the non-depleted cube with the highest energyLevel, or None when there are no cubes or
   * all are depleted.
   */
  def activeCube: Option[EnergyCube] = if (cubes.filterNot(_.depleted).nonEmpty)
    Some(cubes.filterNot(_.depleted).maxBy(_.energyLevel))
  else None

  def calculateCenter(v: V2, size: Float) = {
    // Takes the mean of the block coordinates, scales it by size and offsets it by v. Blocks (0,0)
    // and (2,0), size 10 and v (5,5) give (15,5). reduce throws if blocks is empty.
    center = v + (blocks.reduce(_ + _) / blocks.size) * size
  }
}

object Room {
  /**
   * Display name paired with prose name. Prose forms starting with "a" are rewritten to "this" by
   * Dialogue.roomDrained.
   */
  val names = List(
    "Bridge" -> "the bridge",
    "Engine Room" -> "the engine room",
    "Mess Hall" -> "the mess hall",
    "Lab" -> "a laboratory",
    "Med Bay" -> "a med bay",
    "Captain's Quarters" -> "the captain's quarters",
    "Crew Quarters" -> "the crew's quarters",
    "Armory" -> "the armory",
    "Brig" -> "the brig",
    "Library" -> "a library"
  )
}

/*
 * Moves an actor across the shared game grid. pathTo runs an A* search over orthogonally connected
 * cells, stores the steps in path and starts a trigger labelled "move". Each step tweens to the
 * head cell, then sets gridV, calls entered, drops the head and restarts itself until path is
 * empty. pathTo calls clearMoves first, so a new route cancels pending "move" hooks.
 */
package com.mirevio.ld31.entity

import com.mirevio.drifter.DrifterInput
import com.mirevio.drifter.animation.{Trigger, Tween}
import com.mirevio.drifter.entity.Entity
import com.mirevio._

class Actor extends DrifterInput with Entity {
  var gridV = V2(0,0)
  var path: List[V2] = Nil
  var moving = false

  def walkTime = 0.8f

  def destination = path.headOption.getOrElse(gridV)
  /**
   * Duration scales with pixel distance: 15 pixels at walkTime 0.8 takes 0.8s, and 30 pixels takes
   * 1.6s.
   */
  def moveAnimation: Trigger = event { moving = true } then moveTo(position.cpy(), Game.game.position + destination*Game.game.cellSize, (Game.game.toWorld(destination) - position).len/15f*walkTime, Tween.Linear) then event {
    if (path.nonEmpty) {
      gridV = path.head
      entered(gridV)
      path = path.tail
      moveAnimation go self
    }
    else
      moving = false
  } label "move"

  def entered(v: V2) { }

  // A* Pathfinding
  def movementPath(start: V2, end: V2): List[V2] = {
    var closed = Set[V2]()
    var open = Set(start)
    var from = Map[V2, V2]()
    var f, g = Map[V2, Float]()

    g += start -> 0
    f += start -> (g(start) + estimateDistance(start, end))

    while (open.nonEmpty) {
      val current = open.minBy(f(_))

      if (current == end){
        // Start has no entry in from, so the path excludes it. With B from A and C from B, the
        // result is C,B, reversed to B,C. When start equals end, the path is Nil and no move
        // begins.
        return reconstructPath(from, end).reverse
      }

      open -= current
      closed += current

      for {
        neighbor <- current.orthogonal
        // A cell must exist in the grid and report a connection to current. Cells outside the grid
        // are never explored.
        if Game.game.grid.get(neighbor).exists(_ connectedTo current)
        if !closed.contains(neighbor)
      } {
        val tG = g(current) + 1

        if (!open.contains(neighbor) || tG < g(neighbor)) {
          from += neighbor -> current
          g += neighbor -> tG
          f += neighbor -> (g(neighbor) + estimateDistance(neighbor, end))
          if (!open.contains(neighbor))
            open += neighbor
        }
      }
    }

    // Reached only when the open set runs out without meeting end, which means end cannot be
    // reached.
    return Nil
  }

  def reconstructPath(from: Map[V2, V2], current: V2): List[V2] = {
    if (from.contains(current)) {
      List(current) ::: reconstructPath(from, from(current))
    }
    else
      Nil
  }

  def estimateDistance(start: V2, end: V2): Float = start manhattanTo end

  def pathTo(v: V2) = {
    clearMoves()
    if (Game.game.grid.isDefinedAt(v)) {
      path = movementPath(gridV.cpy(), v.cpy())
      if (path.nonEmpty) {
        moving = true
        moveAnimation go self
      }
      path
    } else {
      Nil
    }
  }

  def clearMoves() {
    moving = false
    clearHooks("move")
  }
}

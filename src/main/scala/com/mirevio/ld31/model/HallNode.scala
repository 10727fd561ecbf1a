/*
 * Hallway graph node holding two positions and a mutable set of connected positions.
 */
package com.mirevio.ld31.model

import com.mirevio._

class HallNode(val v: V2, val hallV: V2) {
  var connections: Set[V2] = Set()
}

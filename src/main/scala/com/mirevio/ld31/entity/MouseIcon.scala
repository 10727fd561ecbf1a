/*
 * An entity that also takes input, with no members of its own.
 */
package com.mirevio.ld31.entity

import com.mirevio.drifter.DrifterInput
import com.mirevio.drifter.entity.Entity

class MouseIcon extends DrifterInput with Entity {

}

// Stand-in for the maker's engine layer (drifter, not in this repository): what holds entities
// and runs triggers.
package com.mirevio.drifter.entity

import com.badlogic.gdx.graphics.g2d.Batch
import com.mirevio.drifter.Layer
import com.mirevio.drifter.animation.Trigger
import scala.collection.mutable.ArrayBuffer

trait EntityContainer {
  def layer: Option[Layer]
  protected val children = ArrayBuffer[Entity]()
  private val hooks = ArrayBuffer[Trigger]()

  /** By depth, ties in the order added. */
  protected def ordered: Seq[Entity] = children.sortBy(_.depth)

  /** Adds the entity, then calls its create. */
  def add(e: Entity): Unit = {
    e.remove()
    children += e
    e.placeIn(this)
    e.create(this)
  }

  private[drifter] def replace(old: Entity, e: Entity): Unit = {
    e.remove()
    val i = children.indexOf(old)
    old.remove()
    children.insert(i, e)
    e.placeIn(this)
    e.create(this)
  }

  private[drifter] def drop(e: Entity): Unit = children -= e

  private[drifter] def hook(t: Trigger): Unit = hooks += t

  /** Drops every pending trigger with that label, the rest of its chain with it. */
  def clearHooks(name: String): Unit = hooks.filter(_.labels.contains(name)).foreach { t =>
    t.cleared = true
    hooks -= t
  }

  /** Runs the triggers, then the entities; either may add or drop triggers and entities. */
  protected def updateContents(delta: Float): Unit = {
    hooks.toList.foreach { t =>
      if (!t.cleared && t.step(delta)) hooks -= t
    }
    ordered.foreach { e =>
      if (e.container.contains(this)) e.update(delta)
    }
  }

  def renderChildren(implicit batch: Batch): Unit = ordered.foreach(_.render(batch))
}

// Stand-in for the maker's engine layer (drifter, not in this repository): an entity in a layer,
// with children, triggers and input.
package com.mirevio.drifter.entity

import com.badlogic.gdx.graphics.g2d.Batch
import com.mirevio._
import com.mirevio.drifter.{DrifterInput, Layer}
import com.mirevio.drifter.animation.Triggers

trait Entity extends DrifterInput with EntityContainer with Triggers {
  var position: V2 = V2(0, 0)
  var size: V2 = V2(0, 0)
  var depth = 0
  /** True once removed. */
  var dead = false
  private[drifter] var container: Option[EntityContainer] = None
  private var _layer: Option[Layer] = None

  def layer: Option[Layer] = _layer
  implicit def self: Entity = this

  private[drifter] def placeIn(c: EntityContainer): Unit = {
    container = Some(c)
    dead = false
    setLayer(c.layer)
  }

  private def setLayer(l: Option[Layer]): Unit = {
    _layer = l
    children.foreach(_.setLayer(l))
  }

  /** Called once the entity is in its container. */
  def create(container: EntityContainer): Unit = {}

  /** A second call does nothing. */
  def remove(): Unit = container.foreach { c =>
    c.drop(this)
    container = None
    dead = true
  }

  /** Puts `other` where this entity was, in its container and on the screen. */
  def replaceWith(other: Entity): Unit = container.foreach { c =>
    other.position.set(position)
    other.size.set(size)
    c.replace(this, other)
  }

  def update(implicit delta: Float): Unit = updateContents(delta)

  def render(implicit batch: Batch): Unit = renderChildren

  def hovered: Boolean = layer.exists { l =>
    val m = l.mouse
    m.x >= position.x && m.y >= position.y && m.x < position.x + size.x && m.y < position.y + size.y
  }
}

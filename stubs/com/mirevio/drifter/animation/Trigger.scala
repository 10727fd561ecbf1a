// Stand-in for the maker's engine layer (drifter, not in this repository): timed actions that run
// on a container's updates.
package com.mirevio.drifter.animation

import com.mirevio._
import com.mirevio.drifter.entity.{Entity, EntityContainer}

abstract class Trigger(owner: EntityContainer) {
  private[drifter] var labels = Set[String]()
  private[drifter] var cleared = false

  /** Advances by `delta` seconds; true once finished. */
  private[drifter] def step(delta: Float): Boolean

  def label(names: String*): Trigger = {
    labels ++= names
    this
  }

  def then(next: Trigger)(implicit container: EntityContainer): Trigger = new Chain(this, next, container)

  /** Starts on the container it was made for. */
  def go(): Trigger = go(owner)

  def go(container: EntityContainer): Trigger = {
    container.hook(this)
    this
  }
}

/** Calls `f` with the eased share of `duration` passed, then `done` once it has all passed. */
class TweenTrigger(duration: Float, f: Float => Unit, done: () => Unit, owner: EntityContainer) extends Trigger(owner) {
  private var elapsed = 0f

  private[drifter] def step(delta: Float): Boolean = {
    elapsed += delta
    val pct = if (duration <= 0) 1f else math.min(1f, elapsed / duration)
    f(pct)
    if (pct >= 1) done()
    pct >= 1
  }
}

/** Runs `first`, then `second`, unless cleared in between. */
class Chain(first: Trigger, second: Trigger, owner: EntityContainer) extends Trigger(owner) {
  private var firstDone = false

  private[drifter] def step(delta: Float): Boolean =
    if (firstDone) second.step(delta)
    else if (first.step(delta)) {
      firstDone = true
      cleared || second.step(0f)
    } else false
}

/**
 * The ways an entity makes triggers: the container comes last (an entity), in a list of its own,
 * or implicitly. A trigger made with one time alone takes the rest in the lists that follow.
 */
trait Triggers { this: Entity =>
  def tween(duration: Float, f: Float => Unit, container: Entity): Trigger =
    new TweenTrigger(duration, f, () => (), container)
  def tween(duration: Float, f: Float => Unit)(implicit container: EntityContainer): Trigger =
    new TweenTrigger(duration, f, () => (), container)
  def tween(duration: Float): TweenOf = new TweenOf(duration)

  def tweenDone(duration: Float, f: Float => Unit, done: () => Unit, container: Entity): Trigger =
    new TweenTrigger(duration, f, done, container)
  def tweenDone(duration: Float, f: Float => Unit)(done: () => Unit)(implicit container: EntityContainer): Trigger =
    new TweenTrigger(duration, f, done, container)
  def tweenDone(duration: Float): TweenDoneOf = new TweenDoneOf(duration)

  def delay(duration: Float, body: => Any, container: Entity): Trigger =
    new TweenTrigger(duration, _ => (), () => body, container)
  def delay(duration: Float, body: => Unit)(implicit container: EntityContainer): Trigger =
    new TweenTrigger(duration, _ => (), () => body, container)
  def delay(duration: Float): DelayOf = new DelayOf(duration)

  def event(body: => Unit)(implicit container: EntityContainer): Trigger =
    new TweenTrigger(0f, _ => (), () => body, container)

  /** Moves this entity's position from `from` to `to`, eased. */
  def moveTo(from: V2, to: V2, duration: Float, easing: Float => Float)(implicit container: EntityContainer): Trigger = {
    val start = from.cpy()
    new TweenTrigger(duration, pct => position.set(start + (to - start) * easing(pct)), () => (), container)
  }
}

class TweenOf(duration: Float) {
  def apply(f: Float => Unit)(implicit container: EntityContainer): Trigger =
    new TweenTrigger(duration, f, () => (), container)
}

class TweenDoneOf(duration: Float) {
  def apply(f: Float => Unit)(done: => Unit)(implicit container: EntityContainer): Trigger =
    new TweenTrigger(duration, f, () => done, container)
}

class DelayOf(duration: Float) {
  def apply(body: => Unit)(implicit container: EntityContainer): Trigger =
    new TweenTrigger(duration, _ => (), () => body, container)
}

/*
 * Crew members walk the grid, draw energy from rooms, and panic and flee once the sleeping alien
 * wakes. The companion object picks up to three shuffled names and fixed colors and abilities; the
 * first two abilities spawn or reuse a probe at the shuttle and path it to a chosen cell, while
 * the third does nothing. Each update checks distance to the alien or hunter, drains room energy
 * while standing still on a floor, and, when panicking, keeps pathing to the neighbouring cell
 * farthest from the hunter. Heartbeat triggers are labelled "heartbeat" so clearing that label
 * stops one rhythm before another starts.
 */
package com.mirevio.ld31.entity

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2
import com.mirevio._
import com.mirevio.drifter.Draw
import com.mirevio.drifter.animation.{Trigger, Tween}
import com.mirevio.drifter.entity.EntityContainer
import com.mirevio.drifter.sound.Sound
import com.mirevio.ld31.Assets
import com.mirevio.ld31.entity.Block.Floor
import com.mirevio.ld31.model.{Dialogue, Names}

object Person {
  val names = rand.shuffle(Names.all).take(3)
  val colors = List(C(0.05f, 0.9f, 0.05f), C(0, 1, 1), C(0.1f, 0.2f, 1))
  val abilities: List[V2 => Unit] = List(
    v => {
      // The probe is created only on first use; later calls reuse it and only set a new path.
      if (Game.game.probeA.isEmpty) {
        // noProbes is cleared right after, so the announcement can fire only on the first launch
        // of either probe.
        if (!Game.game.noAlien && Game.game.noProbes) {
          Game.game.announceAlien()
        }
        Game.game.noProbes = false
        val probeA = new Beacon(Game.game.toWorld(Game.game.shuttleV), "W")
        Game.game.add(probeA)
        Game.game.probeA = Some(probeA)
      }
      Game.game.computerBeep()
      Game.game.probeA.get.pathTo(Game.game.toWorld(v))
    },
    v => {
      if (Game.game.probeB.isEmpty) {
        if (!Game.game.noAlien && Game.game.noProbes) {
          Game.game.announceAlien()
        }
        Game.game.noProbes = false
        val probeB = new Beacon(Game.game.toWorld(Game.game.shuttleV), "Q")
        Game.game.add(probeB)
        Game.game.probeB = Some(probeB)
      }
      Game.game.computerBeep()
      Game.game.probeB.get.pathTo(Game.game.toWorld(v))
    },
    v => {}
  )
}

class Person(val name: String, val id: Int, val color: Color, val ability: (V2) => Unit) extends Actor {
  depth = 1
  var portrait: Portrait = _

  var energy = 0f
  var chargeLight = 0f

  var displayPos: Vector2 = V2(0, 0)

  var panicking = false
  var panicLevel = 0f

  /**
   * Panicking crew walk faster, taking 0.75 instead of 1 per step.
   */
  override def walkTime: Float = if (panicking) 0.75f else 1f

  override def toString() = name

  /**
   * When panicking with an idle box, a scream replaces the message unless overridePanic is set; if
   * the box is busy, a normal message still shows, but lowPriority ones only show once the box is
   * done.
   */
  def speak(message: String, lowPriority: Boolean = false, overridePanic: Boolean = false) {
    if (panicking && portrait.messageBox.done && !overridePanic) {
      portrait.messageBox.showMessage(Dialogue.scream)
    } else if (!lowPriority || portrait.messageBox.done) {
      portrait.messageBox.showMessage(message)
    }
  }

  def regularBeat: Trigger = {
    // The period is 1 second plus a small random jitter, and each completed beat schedules the
    // next.
    tweenDone(1f + rFloat(0.01f), pct => portrait.heartbeat = Tween.Linear(pct), () => regularBeat.go(self), self) label "heartbeat"
  }

  def panic() {
    // Heartbeat that speeds up with the panic level, rescheduling itself each beat
    def heartbeat: Trigger = {
      // The period shrinks 0.05 per panic level, so at the cap of 10 a beat takes 0.5 seconds
      // instead of 1.
      tweenDone(1f-panicLevel*.05f, pct => portrait.heartbeat = Tween.Linear(pct), () => {
        Sound.play(Assets.heartbeat, .1f)
        heartbeat.go(self)
      }, self) label "heartbeat"
    }

    // Clearing the calm heartbeat first keeps two rhythms from running at once.
    clearHooks("heartbeat")
    clearMoves()
    panicking = true
    heartbeat.go(self)
  }

  def stopPanicking() {
    panicking = false
    clearHooks("heartbeat")
  }

  def die() {
    energy = 0f
    clearHooks("heartbeat")
    speak(Dialogue.death)
    // Only the first living crewmate other than this one responds.
    Game.game.crew.filterNot(p => p == this || p.dead).take(1).foreach { other =>
      other.respondToDeath(this)
    }
    Hunter.hunter.feast(this)
    remove()
  }

  def respondToDeath(p: Person): Unit = {
    delay(1f, speak(Dialogue.deathResponse(p)), self) go self
  }

  def respondToShownMercy(p: Person): Unit = {
    delay(4f, speak(Dialogue.shownMercyResponse(p)), self) go self
  }

  override def entered(v: V2) {
    Game.game.visited(this, v)
  }

  override def create(container: EntityContainer) {
    displayPos.set(position)
    // Each bleep snaps the drawn position back to the logical position.
    Game.game.bleeps += (() => displayPos.set(position))
    regularBeat go self
  }

  override def update(implicit delta: Float) {
    if (Game.game.hunterActive) {
      // We're getting hunted damnit
      if (Hunter.hunter.prey == this) {
        // This rises 0.25 per update while this person is prey, reaching the cap of 10 after 40
        // updates.
        panicLevel += .25f
        if (panicLevel >= 10) {
          panicLevel = 10f
        }
      }
      val safety = (position - Hunter.hunter.position).len
      // Being within a quarter cell of the hunter counts as caught.
      if (safety <= Game.game.cellSize * .25f) {
        // HUNTED
        if (Hunter.hunter.prey == this) {
          // With grace the prey is spared and the hunter shows mercy instead of killing.
          if (Hunter.hunter.grace) {
            // Show mercy
            speak(Dialogue.shownMercy, overridePanic = true)
            Game.game.crew.filterNot(p => p == this || p.dead).take(1).foreach { other =>
              other.respondToShownMercy(this)
            }
            Hunter.hunter.showMercy()
          } else {
            Sound.play(Assets.death, .3f)
            die()
          }
        }
      }
    } else {
      // Check for hunter awakening
      val safety = (position - Alien.alien.position).len
      // Coming within three cells of the dormant alien wakes it, and this person becomes the first
      // prey.
      if (safety <= Game.game.cellSize * 3) {
        // Alien awakes
        Alien.alien.replaceWith(Hunter.hunter)
        clearHooks("action")
        Sound.play(Assets.alienAppears, .4f)
        panic()
        Hunter.hunter.displayPos.set(Alien.alien.position)
        // The hunter's grid cell is its world offset from the game origin divided by cell size,
        // floored.
        Hunter.hunter.gridV = (Alien.alien.position - Game.game.position) / Game.game.cellSize floor

        Game.game.hunterActive = true
        Hunter.hunter.hunt(this)
      }
    }

    Game.game.grid.get(gridV).foreach {
      case floor: Floor if (!moving && floor.room.energy > 0 && energy < 1) =>
        // Drain some energy into human
        val drain = math.min(math.min(floor.room.energy, 1 - energy), delta*.02f)
        floor.room.energy -= drain
        energy += drain

        if (energy >= 1) {
          energy = 1
          speak(Dialogue.full)
        }

        if (floor.room.energy <= 0) {
          speak(Dialogue.roomDrained(floor.room), lowPriority = true)
        }
      case _ =>
    }

    if (panicking && !moving) {
      // Only orthogonal neighbours whose block connects back to the current cell are escape
      // candidates.
      val possibleDestinations = gridV.orthogonal.filter { v =>
        Game.game.grid.get(v).exists(block => block.connectedTo(gridV))
      }

      val best = possibleDestinations.maxBy(v => Game.game.toWorld(v) - Hunter.hunter.position len)

      pathTo(best)
    }
    super.update
  }

  override def render(implicit batch: Batch) {
    Assets.unit.setColor(Ca(color.r, color.g, color.b, Game.game.bloop))

    // Scaling by blip while offsetting by half the lost size keeps the sprite centred.
    Draw.sprite(Assets.unit, position + size * (1 - Game.game.blip) * .5f, size * Game.game.blip, batch)

    Game.game.grid.get(gridV).foreach {
      case floor: Floor if (!moving && floor.room.energy > 0 && energy < 1f) =>
        floor.room.activeCube.map { cube =>
          val v: V2 = cube.position

          val diff: V2 = position - v
          val distance = diff.len

          val dX = 10f

          // One dot every 10 units, so a cube 35 units away gives 3 dots; chargeLight advances 5
          // per second and wraps to pick the bright dot.
          val num = (distance / dX).toInt
          chargeLight += Gdx.graphics.getDeltaTime * 5f
          if (chargeLight.toInt > num) chargeLight -= num

          0 until num foreach { i =>
            val scale = if (chargeLight.toInt == i) 2 else 1
            Assets.fill.setColor(Ca(1, 1, 0, if (chargeLight.toInt == i) .75f else .25f))
            Draw.sprite(Assets.fill, (v + V2(Game.game.cellSize, Game.game.cellSize)/2) + diff.scl(1/diff.len)*dX*i - V2(2, 2)*scale, V2(4, 4)*scale, batch)
          }
        }
      // Any other case resets the charge light so it starts from the cube end next time.
      case _ =>
        // reset charge light
        chargeLight = 0f
    }
  }

  override def pathTo(v: V2) = {
    val path = super.pathTo(v)
    // Each cell on the new path is tinted with this person's colour.
    path.flatMap(Game.game.grid.get).foreach(_.highlight(color))
    path
  }
}

package com.mirevio
package ld31

import com.badlogic.gdx.Input.{Buttons, Keys}
import org.junit.Assert._
import org.junit.Test
import com.mirevio.ld31.entity.{Alien, Block, Hunter, Person}

/** Each job played as the window plays it: input handed to MainScreen's layer, time through its updates. */
class JobsTest {
  import Headless._

  def floors = game.grid.collect { case (v, f: Block.Floor) => v -> f }
  def nearestFloor(p: Person) = floors.keys.minBy(v => p.movementPath(p.gridV, v).size)
  def said(p: Person) = p.portrait.messageBox.message

  /** Points at `cell` and presses the key that moves the member numbered `id`. */
  def order(id: Int, cell: V2): Unit = {
    point(screen.world, middle(cell))
    screen.world.keyDown(Keys.NUM_0 + id)
    screen.world.keyUp(Keys.NUM_0 + id)
  }

  @Test def moveACrewMember(): Unit = {
    newGame()
    val member = game.crew.find(_.id == 1).get
    val target = nearestFloor(member)
    order(1, target)
    assertTrue(runUntil(60)(member.gridV == target && !member.moving))
    assertTrue(game.grid(target).asInstanceOf[Block.Floor].room.explored)
  }

  @Test def noMoveForTheDeadThePanickingOrOffTheShip(): Unit = {
    newGame()
    val Seq(first, second, third) = game.crew
    val far = floors.keys.maxBy(_ manhattanTo game.shuttleV)
    order(1, V2(0, 0)) // off the ship
    second.panic()
    order(2, far)
    third.remove()
    order(3, far)
    run(2)
    assertFalse(first.moving)
    assertFalse(third.moving)
    assertTrue(second.path.size <= 1) // only fleeing, a cell at a time
    order(1, far)
    run(1)
    assertEquals(far, first.path.last)
  }

  @Test def launchAndSteerTheProbes(): Unit = {
    newGame()
    val target = floors.keys.head
    point(screen.world, middle(target))
    screen.world.keyDown(Keys.Q)
    assertTrue(screen.qButton.down)
    screen.world.keyUp(Keys.Q)
    assertFalse(screen.qButton.down)
    val q = game.probeB.get
    assertEquals("Q", q.id)
    assertEquals(game.toWorld(game.shuttleV), q.position)
    click(screen.world, middle(target), Buttons.RIGHT)
    assertEquals("W", game.probeA.get.id)
    assertTrue(runUntil(120)(q.position.epsilonEquals(game.toWorld(target), 0.5f)))
  }

  @Test def exploreARoomAndChargeFromIt(): Unit = {
    newGame()
    val member = game.crew.find(_.id == 3).get // not busy with the opening lines
    // A room far enough that the answer to the order has been said when the member gets there.
    val target = floors.keys.map(v => v -> member.movementPath(member.gridV, v))
      .filter { case (_, path) => path.size >= 4 && path.init.forall(!floors.contains(_)) }.minBy(_._2.size)._1
    val room = floors(target).room
    order(3, target)
    assertTrue(runUntil(60)(room.explored))
    assertFalse(game.noAlien)
    assertFalse(Alien.alien.dead)
    assertTrue(said(member).contains(room.proseName))
    assertTrue(said(game.crew(1)).contains("probes"))
    Alien.alien.remove() // keeps the hunt out of this job
    assertTrue(runUntil(120)(room.energy <= 0 || member.energy >= 1))
    assertEquals(math.min(1f, room.maxEnergy), member.energy, 0.001f)
    run(1)
    assertTrue(room.activeCube.isEmpty || member.energy >= 1)
  }

  /** What `p` says within `seconds`, which must be a new line. */
  def answer(p: Person, seconds: Float): String = {
    val before = said(p)
    run(seconds)
    assertNotEquals(before, said(p))
    said(p)
  }

  /** The alien on a cell of the ship near `p`. */
  def creepUpOn(p: Person): Unit =
    Alien.alien.position.set(game.toWorld(game.grid.keys.find(v => v != p.gridV && (v - p.gridV).len <= 2).get))

  @Test def theAlienWakesSparesFirstThenKills(): Unit = {
    newGame()
    run(45) // the opening lines said, so that only answers change what the crew says
    game.spawnAlien()
    val prey = game.crew(2)
    creepUpOn(prey)
    run(0.1f)
    assertTrue(game.hunterActive)
    assertFalse(Hunter.hunter.dead)
    assertEquals(Alien.alien.size, Hunter.hunter.size)
    assertTrue(prey.panicking)
    run(1.1f)
    assertTrue(said(game.crew.find(_ != prey).get).contains(prey.name))
    assertTrue(runUntil(30)(!game.hunterActive))
    assertTrue(answer(game.crew.find(_ != prey).get, 4.1f).contains("Collins"))
    assertFalse(prey.dead)
    assertFalse(prey.panicking)
    assertFalse(Alien.alien.dead)
    creepUpOn(prey)
    run(0.1f)
    val victim = Hunter.hunter.prey
    assertTrue(runUntil(30)(victim.dead))
    assertTrue(answer(game.crew.find(p => p != victim && !p.dead).get, 1.1f).contains(victim.name))
    assertEquals(0f, victim.energy, 0f)
    assertTrue(game.hunterActive)
    assertTrue(runUntil(9)(!game.hunterActive))
  }

  @Test def escapeOnTheShuttle(): Unit = {
    newGame()
    val played = game
    for (id <- 1 to 3) order(id, game.shuttleV)
    assertTrue(runUntil(60)(!LD31.getScreen.isInstanceOf[MainScreen]))
    assertTrue(played.crew.forall(p => p.gridV == played.shuttleV))
    assertTrue(LD31.getScreen.isInstanceOf[GameOverScreen])
  }
}

/*
 * Checks three rules on a fresh game: crew paths against the breadth-first walk in
 * Headless.distances, which lines a member's message box takes, and the pauses MessageBox puts
 * after stops.
 */
package com.mirevio
package ld31

import com.badlogic.gdx.graphics.Color
import org.junit.Assert._
import org.junit.Test
import com.mirevio.ld31.entity.{MessageBox, MessageTiming}

class RulesTest {
  import Headless._

  @Test def crewTakeTheShortestWayAlongConnections(): Unit = {
    newGame()
    val member = game.crew.head
    val grid = game.grid
    val distance = distances(member.gridV)
    val far = distance.maxBy(_._2)._1
    val path = member.movementPath(member.gridV, far)
    // The path leaves out the start cell, so its length is the step count.
    assertEquals(distance(far), path.size)
    assertEquals(far, path.last)
    (member.gridV :: path).sliding(2).foreach { case List(a, b) => assertTrue(grid(b).connectedTo(a)) }
    // A cell off the grid has no path.
    assertEquals(Nil, member.movementPath(member.gridV, V2(0, 0)))
  }

  @Test def lowPriorityWaitsAndPanicScreams(): Unit = {
    newGame()
    val member = game.crew(2)
    val box = member.portrait.messageBox
    member.speak("First.")
    // A low-priority line is dropped while the first one is new, and taken a second later.
    member.speak("Second.", lowPriority = true)
    assertEquals("First.", box.message)
    run(1)
    member.speak("Second.", lowPriority = true)
    assertEquals("Second.", box.message)
    run(1)
    member.panic()
    // A panicking member's ordinary lines are kept out; only overridePanic gets through.
    member.speak("Calm words.")
    assertNotEquals("Calm words.", box.message)
    member.speak("It vanished.", overridePanic = true)
    assertEquals("It vanished.", box.message)
  }

  @Test def messagesTypeOutWithPausesAtStops(): Unit = {
    newGame()
    val box = new MessageBox(gameBox = false, V2(1, 1), Assets.petMe12, Color.WHITE, 8, 1.2f, MessageTiming(1f, 2f, 3f))
    game.add(box)
    box.showMessage("a,b.c")
    // a at 1, ',' at 2, b after the comma's half stop at 4, '.' at 5, c after the full stop at 8.
    var now = 0f
    for ((time, shown) <- Seq(0.5f -> 0, 1.5f -> 1, 3.5f -> 2, 4.5f -> 3, 7.5f -> 4, 8.5f -> 5)) {
      // Frames of 0.01 s put each check half a second from a character's time, clear of rounding.
      run(time - now, 0.01f)
      now = time
      assertEquals(s"at $time", shown, box.shown)
    }
    assertTrue(box.done)
  }
}

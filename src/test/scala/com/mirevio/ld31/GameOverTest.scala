/*
 * Builds a finished game headlessly and checks the game-over screen's outcome text and its two
 * buttons. gameOver removes crew members or sets their energy, then makes a GameOverScreen
 * current. The tests then run frames or click points on its world layer through Headless. The quit
 * test puts a proxy in Gdx.app and puts the real one back in finally.
 */
package com.mirevio
package ld31

import java.lang.reflect.{InvocationHandler, Method, Proxy}
import com.badlogic.gdx.{Application, Gdx}
import org.junit.Assert._
import org.junit.Test
import com.mirevio.ld31.entity.Game

class GameOverTest {
  import Headless._

  /** The game-over screen after a game whose crew lived or died as `alive` says, with `energy` each. */
  def gameOver(alive: Seq[Boolean], energy: Float): GameOverScreen = {
    newGame()
    // Members are paired with the flags in order. A removed member is a dead one, and every kept
    // one gets the same energy.
    for ((p, lives) <- game.crew zip alive) if (lives) p.energy = energy else p.remove()
    LD31.setScreen(new GameOverScreen(LD31, game))
    LD31.getScreen.asInstanceOf[GameOverScreen]
  }

  @Test def theTitleAndEpilogueTellTheOutcome(): Unit = {
    def outcome(alive: Seq[Boolean], energy: Float): (String, String) = {
      val over = gameOver(alive, energy).gameOver
      // run rounds up to whole 1/30 s frames, so the text is seen still empty near 1.9 s and read
      // near 2.1 s.
      run(1.9f)
      assertEquals("", over.text.message)
      run(0.2f)
      (over.title.message, over.text.message)
    }
    val dead = outcome(Seq(false, false, false), 1)
    assertEquals(("YOUR CREW IS DEAD", ""), dead)
    val (lost, stranded) = outcome(Seq(true, false, true), 0.5f)
    assertEquals("ESCAPED ALIVE!", lost)
    assertTrue(stranded.contains("grieve") && stranded.contains("Stranded"))
    val (_, grieveSafe) = outcome(Seq(true, false, true), 1)
    assertTrue(grieveSafe.contains("grieve") && grieveSafe.contains("outskirts"))
    // All three alive but nearly out of energy is the retreat case.
    val (retreated, retreat) = outcome(Seq(true, true, true), 0.03f)
    assertEquals("RETREATED!", retreated)
    assertTrue(retreat.contains("opted to retreat"))
    val (escaped, savedStranded) = outcome(Seq(true, true, true), 0.5f)
    assertEquals("ESCAPED ALIVE!", escaped)
    assertTrue(savedStranded.contains("quick thinking") && savedStranded.contains("Stranded"))
    val (_, savedSafe) = outcome(Seq(true, true, true), 1)
    assertTrue(savedSafe.contains("quick thinking") && savedSafe.contains("outskirts"))
  }

  @Test def playAgainStartsANewGame(): Unit = {
    val screen = gameOver(Seq(true, true, true), 1)
    val played = game
    // A click at this point must leave the game-over screen current.
    click(screen.world, V2(400, 300))
    assertSame(screen, LD31.getScreen)
    click(screen.world, V2(400, 220))
    assertTrue(LD31.getScreen.isInstanceOf[MainScreen])
    assertNotSame(played, Game.game)
    assertEquals(3, Game.game.crew.count(!_.dead))
  }

  @Test def quitClosesTheGame(): Unit = {
    val screen = gameOver(Seq(true, true, true), 1)
    val app = Gdx.app
    var exits = 0
    // Only exit is counted rather than run. Every other call goes to the real app, with an empty
    // array where reflection passes null for a method with no arguments.
    Gdx.app = Proxy.newProxyInstance(getClass.getClassLoader, Array(classOf[Application]), new InvocationHandler {
      def invoke(proxy: Any, m: Method, args: Array[AnyRef]): AnyRef =
        if (m.getName == "exit") { exits += 1; null } else m.invoke(app, Option(args).getOrElse(Array()): _*)
    }).asInstanceOf[Application]
    try {
      click(screen.world, V2(400, 150))
      assertEquals(0, exits)
      click(screen.world, V2(400, 180))
      assertEquals(1, exits)
      assertSame(screen, LD31.getScreen)
    } finally Gdx.app = app
  }
}

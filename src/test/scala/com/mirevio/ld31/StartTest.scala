/*
 * Checks the ship a new game starts with and that the Pack program builds an atlas naming every
 * image. The atlas check runs Pack in a separate JVM on this test's classpath.
 */
package com.mirevio
package ld31

import java.io.File
import java.nio.file.Files
import org.junit.Assert._
import org.junit.Test
import com.mirevio.ld31.entity.Block

class StartTest {
  import Headless._

  @Test def mainScreenBuildsAShipWholeFromTheShuttle(): Unit = {
    newGame()
    val grid = game.grid
    // Equal key sets mean every grid cell is reachable from the shuttle along connections.
    assertEquals(grid.keySet, distances(game.shuttleV).keySet)
    assertTrue(grid.values.exists(_.isInstanceOf[Block.Hallway]))
    assertTrue(grid.values.exists(_.isInstanceOf[Block.Floor]))
    assertTrue(grid(game.shuttleV).isInstanceOf[Block.Shuttle])
    assertEquals(3, game.crew.size)
    assertEquals(3, game.crew.map(_.portrait).distinct.count(_ != null))
    assertTrue(game.rooms.forall(r => r.name.nonEmpty && r.cubes.nonEmpty))
  }

  @Test def packWritesTheAtlasFromTheImages(): Unit = {
    val dir = Files.createTempDirectory("pack").toFile
    // A link to the real images lets Pack run in the temporary directory, where the test then
    // reads its atlas.
    Files.createSymbolicLink(new File(dir, "image").toPath, new File("image").getAbsoluteFile.toPath)
    val java = new File(System.getProperty("java.home"), "bin/java").getPath
    val pack = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "com.mirevio.ld31.Pack")
      .directory(dir).inheritIO().start()
    assertEquals(0, pack.waitFor())
    val atlas = new String(Files.readAllBytes(new File(dir, "atlas/ld31.atlas").toPath))
    // Frame files such as name_0 are looked up under their shared name, as animations are.
    for (name <- new File("image").list().map(_.stripSuffix(".png").replaceAll("_\\d+$", "")))
      assertTrue(name, atlas.contains("\n" + name + "\n"))
  }
}

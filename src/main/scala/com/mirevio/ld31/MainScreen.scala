/*
 * Builds the main play screen: a depth-sorted world layer holding the background, a new Game
 * stored in Game's shared slot and placed beside a margin, and two labelled buttons. Showing the
 * screen stops the track if it is still playing, then plays it. Rendering hands the finished Game
 * to a game-over screen.
 */
package com.mirevio
package ld31

import com.mirevio.drifter.{DrifterScreen, DrifterGame}
import com.mirevio.ld31.entity._
import drifter.sound.Sound

class MainScreen(g: DrifterGame) extends DrifterScreen(g) {
  var world = newLayer(gameSize, depth = true)
  world.add(Background)

  val margin = 10

  Game._game = new Game
  Game.game.position = V2(margin + 240, 60)
  Game.game.size = V2(525,525)
  world.add(Game.game)

  val qButton = new Button("Q", 45, 0, "Probe A", V2(306, 13), V2(297, 33), V2(-1, 0), Assets.petMeSharp16)
  world.add(qButton)
  val wButton = new Button("W", 51, 1, "Probe B", V2(455, 13), V2(503, 33), V2(1, 0), Assets.petMeSharp16)
  world.add(wButton)

  override def show(): Unit = {
    if(Assets.mellowSpace.isPlaying) Assets.mellowSpace.stop()
    Sound.play(Assets.mellowSpace)
    super.show()
  }

  override def render(delta: Float): Unit = {
    super.render(delta)
    // Checked each frame after the layers render, so the switch happens on the frame where the
    // game first reports done.
    if(Game.game.done) {
      g.setScreen(new GameOverScreen(g, Game.game))
    }
  }
}

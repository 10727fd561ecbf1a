/*
 * Builds the end-of-run screen. Showing it plays the alien sound at half volume. Two buttons
 * centred on x 400 either restart with a fresh MainScreen or exit the app. A GameOver entity reads
 * the finished Game's crew, sets its title at once from who died and the survivors' summed energy,
 * then after two seconds shows an epilogue chosen by the same tests.
 */
package com.mirevio
package ld31

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import drifter.entity.Entity
import drifter.{DrifterGame, DrifterInput, DrifterScreen}
import entity.{Game, GameOverButton, MessageBox, MessageTiming}

class GameOverScreen(g: DrifterGame, game: Game) extends DrifterScreen(g) {
  /**
   * Single fixed layer sized to the game area; the buttons and the GameOver entity are all added
   * to it.
   */
  var world = newLayer(gameSize, fixed = true)

  override def show(): Unit = {
    Assets.alienAppears.play(0.5f)
    super.show()
  }

  def newGame() {
    g.setScreen(new MainScreen(g))
  }

  /**
   * Half the button texture size is subtracted so each button's centre lands on x 400; a 200-wide
   * texture would get its left edge at 300.
   */
  val buttonSize = V2(Assets.gameOverButton.getWidth, Assets.gameOverButton.getHeight)
  world.add(new GameOverButton("PLAY AGAIN", V2(400f, 220f) - buttonSize / 2.0f, newGame))
  world.add(new GameOverButton("QUIT", V2(400f, 180f) - buttonSize / 2.0f, () => Gdx.app.exit()))

  val gameOver = new GameOver(game)
  world.add(gameOver)
}

class GameOver(game: Game) extends DrifterInput with Entity {
  val title = new MessageBox(gameBox = false, V2(0f, 0f), Assets.petMeSharp16, Color.WHITE, 8, 1.2f, new MessageTiming(0.1f, 0.3f, 0.6f))
  title.position = V2(400f, 400f)
  title.size = V2(800f, 100f)
  add(title)

  /**
   * Only living members' energy counts; with no survivors the sum is 0.
   */
  val totalEnergy = game.crew.filterNot(_.dead).map(_.energy).sum
  println(totalEnergy)
  // Checks run in order, so deaths outrank energy: an empty crew also passes forall and shows the
  // dead title, and RETREATED needs no deaths and at most 0.1 energy.
  if (game.crew.forall(_.dead))
    title.showMessage("YOUR CREW IS DEAD")
  else if (game.crew.exists(_.dead))
    title.showMessage("ESCAPED ALIVE!")
  else if (totalEnergy <= 0.1f)
    title.showMessage("RETREATED!")
  else title.showMessage("ESCAPED ALIVE!")

  val text = new MessageBox(gameBox = false, V2(1f, 1f), Assets.petMe12, Color.WHITE, 8, 1.2f, new MessageTiming(0.04f, 0.2f, 0.4f))
  text.position = V2(100f, 350f)
  text.size = V2(600f, 100f)
  add(text)

  // After two seconds the epilogue repeats the title's tests and adds a split at 2 energy: no
  // deaths with 1.5 energy gives the stranded text, while 0.05 gives the retreat text.
  delay(2.0f) {
    if (game.crew.forall(_.dead)) {
      // no epilogue when the whole crew is dead
    } else if (game.crew.exists(_.dead)) {
      if (totalEnergy < 2) {
        text.showMessage("You grieve for the loss of life, but celebrate a successful escape of some of your crew from that nightmare. Unfortunately, the energy supplies salvaged from the derelict craft were not enough to make it far. Stranded in deep space, your crew must wait and hope for rescue by a passing freighter. You'd rather not think too much about the odds, but at least starvation is a lesser fate than being devoured alive.")
      } else {
        text.showMessage("You grieve for the loss of life, but celebrate a successful escape of some of your crew from that nightmare. The energy supplies salvaged from the derelict craft are enough to reach the outskirts of civilization. As you drift back towards safety, leaving the nightmare behind, you vow never to forget the sacrifice made on that ship to bring you home.")
      }
    } else if (totalEnergy <= 0.1f) {
      text.showMessage("With the terrifying prospect of being murdered by who-knows-what on the derelict ship, your crew opted to retreat and leave the vessel be. Stranded in deep space, your crew must wait and hope for rescue by a passing freighter. You'd rather not think too much about the odds, but at least starvation is a lesser fate than being devoured alive.")
    } else if (totalEnergy < 2) {
      text.showMessage("Through quick thinking and careful planning, you managed to save your crew from certain death at the hands of the alien menace. Unfortunately, the energy supplies salvaged from the derelict craft were not enough to make it far. Stranded in deep space, your crew must wait and hope for rescue by a passing freighter. You'd rather not think too much about the odds, but at least starvation is a lesser fate than being devoured alive.")
    } else {
      text.showMessage("Through quick thinking and careful planning, you managed to save your crew from certain death at the hands of the alien menace. The energy supplies salvaged from the derelict craft are enough to reach the outskirts of civilization. You may never know what creature stalked your crew on that derelict, but the nightmare is behind you for good, lost amongst the stars.")
    }

  }.go()
}

// Stand-in for the maker's engine layer (drifter, not in this repository): a libGDX screen made
// of layers.
package com.mirevio.drifter

import com.badlogic.gdx.{Gdx, InputMultiplexer, ScreenAdapter}
import com.badlogic.gdx.graphics.GL20
import com.mirevio.V2

class DrifterScreen(game: DrifterGame) extends ScreenAdapter {
  private var layers = Vector[Layer]()

  def newLayer(size: V2, depth: Boolean = false, fixed: Boolean = false): Layer = {
    val layer = new Layer(size, depth, fixed)
    layers :+= layer
    layer
  }

  /** The last layer made is on top, so it takes input first. */
  override def show(): Unit = Gdx.input.setInputProcessor(new InputMultiplexer(layers.reverse: _*))

  override def render(delta: Float): Unit = {
    Gdx.gl.glClearColor(0, 0, 0, 1)
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
    layers.foreach { layer =>
      layer.update(delta)
      layer.draw()
    }
  }
}

package com.mirevio
package ld31

import java.lang.reflect.{InvocationHandler, Method, Proxy}
import java.nio.IntBuffer
import com.badlogic.gdx.{ApplicationAdapter, Gdx}
import com.badlogic.gdx.Input.Buttons
import com.badlogic.gdx.backends.headless.{HeadlessApplication, HeadlessApplicationConfiguration}
import com.badlogic.gdx.graphics.GL20
import com.mirevio.drifter.Layer
import com.mirevio.ld31.entity.Game

/**
 * libGDX's headless backend with a GL20 that answers zeros (but creates, compiles and links every shader),
 * so that the atlas, fonts, SpriteBatch and ShapeRenderer load with no display. The game is
 * started as the window starts it: LD31.create loads the assets and shows MainScreen.
 */
object Headless {
  private lazy val started: Unit = {
    val config = new HeadlessApplicationConfiguration()
    config.updatesPerSecond = -1
    new HeadlessApplication(new ApplicationAdapter {}, config)
    val gl = Proxy.newProxyInstance(getClass.getClassLoader, Array(classOf[GL20]), new InvocationHandler {
      def invoke(proxy: Any, m: Method, args: Array[AnyRef]): AnyRef = {
        if (m.getName == "glGetShaderiv" || m.getName == "glGetProgramiv") {
          val ok = args(1) == GL20.GL_COMPILE_STATUS || args(1) == GL20.GL_LINK_STATUS
          args(2).asInstanceOf[IntBuffer].put(0, if (ok) 1 else 0)
        }
        m.getReturnType match {
          case java.lang.Integer.TYPE => Int.box(if (m.getName.startsWith("glCreate")) 1 else 0)
          case java.lang.Boolean.TYPE => Boolean.box(false)
          case java.lang.Float.TYPE => Float.box(0f)
          case t if t == classOf[String] => ""
          case _ => null
        }
      }
    }).asInstanceOf[GL20]
    Gdx.gl = gl
    Gdx.gl20 = gl
    LD31.create()
  }

  /** A new game on a newly generated ship, as PLAY AGAIN starts one. */
  def newGame(): MainScreen = {
    started
    LD31.setScreen(new MainScreen(LD31))
    screen
  }

  def screen: MainScreen = LD31.getScreen.asInstanceOf[MainScreen]
  def game: Game = Game.game

  /** Runs the screen for `seconds`, a frame at a time, as the window does. */
  def run(seconds: Float, frame: Float = 1 / 30f): Unit =
    (1 to math.ceil(seconds / frame).toInt).foreach(_ => LD31.getScreen.render(frame))

  /** The mouse over a world point, handed over in screen pixels (y down). */
  def point(layer: Layer, v: V2): Unit = layer.mouseMoved(v.x.toInt, (layer.size.y - v.y).toInt)

  /** A click at a world point, the mouse moved there first. */
  def click(layer: Layer, v: V2, button: Int = Buttons.LEFT): Unit = {
    point(layer, v)
    layer.touchDown(v.x.toInt, (layer.size.y - v.y).toInt, 0, button)
  }

  /** Steps to each cell reachable from `from`, walking into neighbours whose block is connected back, as the crew walk. */
  def distances(from: V2): Map[V2, Int] = {
    var distance = Map(from -> 0)
    var edge = List(from)
    while (edge.nonEmpty) {
      edge = edge.flatMap(v => v.orthogonal.filter(n => game.grid.get(n).exists(_.connectedTo(v)) && !distance.contains(n))
        .map { n => distance += n -> (distance(v) + 1); n })
    }
    distance
  }

  /** The middle of a map cell in world coordinates. */
  def middle(cell: V2): V2 = game.toWorld(cell) + V2(7, 7)

  def runUntil(seconds: Float)(done: => Boolean): Boolean = {
    var left = seconds
    while (!done && left > 0) { run(0.1f); left -= 0.1f }
    done
  }
}

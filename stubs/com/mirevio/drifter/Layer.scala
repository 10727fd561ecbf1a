// Stand-in for the maker's engine layer (drifter, not in this repository): one camera of `size`
// with its SpriteBatch and ShapeRenderer, holding entities and handing them input.
package com.mirevio.drifter

import com.badlogic.gdx.InputAdapter
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.mirevio._
import com.mirevio.drifter.entity.{Entity, EntityContainer}

/**
 * With `depth` the entities update and draw by Entity.depth, ties in the order added; else in the
 * order added. `fixed`: the camera stays on the layer's own area, as every camera here does.
 */
class Layer(val size: V2, depth: Boolean, fixed: Boolean) extends InputAdapter with EntityContainer {
  val camera = new OrthographicCamera()
  camera.setToOrtho(false, size.x, size.y)
  val batch = new SpriteBatch()
  val shapes = new ShapeRenderer()
  /** The mouse in layer coordinates. */
  var mouse = V2(-1, -1)

  def layer: Option[Layer] = Some(this)
  override protected def ordered: Seq[Entity] = if (depth) super.ordered else children.toList

  def update(delta: Float): Unit = updateContents(delta)

  def draw(): Unit = {
    camera.update()
    batch.setProjectionMatrix(camera.combined)
    shapes.setProjectionMatrix(camera.combined)
    batch.begin()
    ordered.foreach(_.render(batch))
    batch.end()
  }

  /** Screen pixels (y down) to layer coordinates (y up); the window is the layer's size. */
  private def toLayer(screenX: Int, screenY: Int): V2 = {
    mouse = V2(screenX, size.y - screenY)
    mouse
  }

  /** Top-most first, until one takes it. */
  private def dispatch(to: Seq[Entity])(handle: Entity => Boolean): Boolean = to.reverse.exists(handle)

  override def keyDown(keycode: Int): Boolean = dispatch(ordered)(_.keyDown(keycode))
  override def keyUp(keycode: Int): Boolean = dispatch(ordered)(_.keyUp(keycode))
  override def mouseMoved(screenX: Int, screenY: Int): Boolean = {
    val v = toLayer(screenX, screenY)
    dispatch(ordered)(_.mouseMoved(v))
  }
  override def touchDown(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean = {
    val v = toLayer(screenX, screenY)
    dispatch(ordered.filter(_.hovered))(_.touchDown(v, pointer, button))
  }
}

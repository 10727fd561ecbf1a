// Stand-in for the maker's engine layer (drifter, not in this repository): draws sprites, text and
// shapes through libGDX.
package com.mirevio.drifter

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.{Batch, BitmapFont, GlyphLayout, Sprite}
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType
import com.badlogic.gdx.utils.Align
import com.mirevio.V2

/**
 * Text is placed by `align` around the point: x 1 starts the text there, -1 ends it there, 0
 * centres it; y 1 runs the lines down from the point, -1 ends them there, 0 centres them.
 * `batch` defaults to the one in scope.
 */
object Draw {
  /** Draws in the sprite's own colour, rotation and origin. */
  def sprite(sprite: Sprite, v: V2, size: V2, batch: Batch = null)(implicit current: Batch): Unit = {
    sprite.setBounds(v.x, v.y, size.x, size.y)
    sprite.draw(Option(batch).getOrElse(current))
  }

  def string(text: String, v: V2, font: BitmapFont, align: V2 = V2(0, 0), batch: Batch = null)(implicit current: Batch): Unit =
    stringWrapped(text, v, 0f, font, align, batch)

  /** Wraps at `width`; 0 leaves the text on one line. */
  def stringWrapped(text: String, v: V2, width: Float, font: BitmapFont, align: V2 = V2(0, 0), batch: Batch = null)(implicit current: Batch): Unit = {
    val hAlign = if (width <= 0 || align.x > 0) Align.left else if (align.x < 0) Align.right else Align.center
    val layout = new GlyphLayout(font, text, font.getColor, width, hAlign, width > 0)
    val w = if (width > 0) width else layout.width
    font.draw(Option(batch).getOrElse(current), layout, v.x - w * (1 - align.x) / 2, v.y + layout.height * (1 - align.y) / 2)
  }

  /** Pauses the layer's batch to draw shapes through its ShapeRenderer. */
  def shapes(shapeType: ShapeType)(draw: ShapeRenderer => Unit)(implicit layer: Layer): Unit = {
    layer.batch.end()
    Gdx.gl.glEnable(GL20.GL_BLEND)
    layer.shapes.begin(shapeType)
    draw(layer.shapes)
    layer.shapes.end()
    layer.batch.begin()
  }
}

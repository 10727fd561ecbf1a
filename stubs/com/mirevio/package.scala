// Stand-in for the maker's helper package com.mirevio (not in this repository): only what the game
// calls, the real work handed to libGDX's Vector2, Color and ShapeRenderer.
package com

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.math.Vector2
import scala.util.Random

package object mirevio {
  type V2 = Vector2

  object V2 {
    // Adding 0 turns -0.0 into 0.0: Vector2.equals tells them apart, and cells are Map and Set keys.
    def apply(x: Float, y: Float): V2 = new Vector2(x + 0f, y + 0f)
  }

  /** Every operation returns a new vector and leaves the receiver alone. */
  implicit class V2Ops(val v: V2) extends AnyVal {
    def +(o: V2): V2 = V2(v.x + o.x, v.y + o.y)
    def -(o: V2): V2 = V2(v.x - o.x, v.y - o.y)
    def *(n: Float): V2 = V2(v.x * n, v.y * n)
    def *(o: V2): V2 = V2(v.x * o.x, v.y * o.y)
    def /(n: Float): V2 = V2(v.x / n, v.y / n)
    def orthogonal: List[V2] = mirevio.orthogonal.map(v + _)
    def inverse: V2 = V2(-v.x, -v.y)
    def min(x: Float, y: Float): V2 = V2(math.min(v.x, x), math.min(v.y, y))
    def floor: V2 = V2(math.floor(v.x).toFloat, math.floor(v.y).toFloat)
    def manhattanTo(o: V2): Float = math.abs(v.x - o.x) + math.abs(v.y - o.y)
    def fixZeroes: V2 = V2(v.x, v.y)
    def left: V2 = V2(v.x - 1, v.y)
    def right: V2 = V2(v.x + 1, v.y)
    def top: V2 = V2(v.x, v.y + 1)
    def bottom: V2 = V2(v.x, v.y - 1)
  }

  implicit class ShapeOps(val r: ShapeRenderer) extends AnyVal {
    def circle(center: V2, radius: Float): Unit = r.circle(center.x, center.y, radius)
  }

  /** The four unit directions. */
  def orthogonal: List[V2] = List(V2(1, 0), V2(-1, 0), V2(0, 1), V2(0, -1))
  def origin: V2 = V2(0, 0)
  def gameSize: V2 = V2(800, 600)

  val rand = new Random()
  def rElement[T](items: Iterable[T]): T = {
    val all = items.toIndexedSeq
    all(rand.nextInt(all.size))
  }
  /** Both ends included. */
  def rIntRange(min: Int, max: Int): Int = min + rand.nextInt(max - min + 1)
  def rFloatRange(min: Float, max: Float): Float = min + rand.nextFloat() * (max - min)
  def rFloat(max: Float): Float = rand.nextFloat() * max
  def rColor(min: Float, max: Float): Color = C(rFloatRange(min, max), rFloatRange(min, max), rFloatRange(min, max))
  def C(r: Float, g: Float, b: Float): Color = new Color(r, g, b, 1f)
  def Ca(r: Float, g: Float, b: Float, a: Float): Color = new Color(r, g, b, a)

  /** The cell of a world offset, for cells `cellSize` wide. */
  def snap(v: V2, cellSize: Float): V2 = (v / cellSize).floor
}

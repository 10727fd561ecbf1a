// Stand-in for the maker's engine layer (drifter, not in this repository): frames of one sprite.
package com.mirevio.drifter.animation

import com.badlogic.gdx.graphics.g2d.Sprite

class Animation(frames: IndexedSeq[Sprite]) {
  /** The frame at `pct` of the way through, 0 to 1. */
  def frame(pct: Float): Sprite = frames(math.max(0, math.min(frames.size - 1, (pct * frames.size).toInt)))
}

// Stand-in for the maker's engine layer (drifter, not in this repository): easing functions that
// take 0 to 0 and 1 to 1.
package com.mirevio.drifter.animation

object Tween {
  object Linear extends (Float => Float) {
    def apply(pct: Float): Float = pct
  }
  object Sine extends (Float => Float) {
    def apply(pct: Float): Float = ((1 - math.cos(pct * math.Pi)) / 2).toFloat
  }
}

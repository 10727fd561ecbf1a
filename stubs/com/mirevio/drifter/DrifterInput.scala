// Stand-in for the maker's engine layer (drifter, not in this repository): input an entity may
// take, in layer coordinates (y up). false hands the event on.
package com.mirevio.drifter

import com.mirevio.V2

trait DrifterInput {
  def keyDown(keycode: Int): Boolean = false
  def keyUp(keycode: Int): Boolean = false
  def mouseMoved(v: V2): Boolean = false
  def touchDown(v: V2, pointer: Int, button: Int): Boolean = false
}

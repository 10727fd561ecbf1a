/*
 * Keeps the game's fonts, music, sounds, sprites, texture atlas and animations as mutable fields
 * on one shared singleton, each starting empty until assigned. It also builds a one-pixel white
 * image for solid fills.
 */
package com.mirevio
package ld31

import drifter.assets.DrifterAssets
import drifter.animation.Animation
import com.badlogic.gdx.graphics.g2d.{Sprite, BitmapFont}
import com.badlogic.gdx.audio.{Music, Sound}
import com.badlogic.gdx.graphics.{Pixmap, Color, Texture}

object Assets extends DrifterAssets {
  /**
   * Each var declared with the `_` default starts as null, so reading one before it is assigned
   * gives null rather than an asset.
   */
  var petMe8: BitmapFont = _
  var petMeSharp8: BitmapFont = _
  var petMeSharp16: BitmapFont = _
  var petMe12: BitmapFont = _
  var helvetica16: BitmapFont = _
  var helvetica32: BitmapFont = _

  var mellowSpace: Music = _

  var friendlyBleep: Sound = _
  var alienBleep: Sound = _
  var heartbeat: Sound = _
  var death: Sound = _
  var alienAppears: Sound = _
  var blip: Sound = _

  var computer1: Sound = _
  var computer2: Sound = _
  var computer3: Sound = _
  var computer4: Sound = _
  var radio1: Sound = _
  var radio2: Sound = _
  var radio3: Sound = _
  var radio5: Sound = _
  var radio6: Sound = _

  var mouseLB: Sprite = _
  var mouseRB: Sprite = _
  var gameOverButton: Sprite = _
  var gameOverButtonActive: Sprite = _
  var ld31: com.badlogic.gdx.graphics.g2d.TextureAtlas = _
  var shell: Sprite = _
  var button: Sprite = _
  var buttonDown: Sprite = _
  var pulse: Sprite = _
  var heartLine: Sprite = _
  var unitShimmer8: Animation = _
  var loot: Sprite = _
  var radio4: Animation = _
  var pointer: Sprite = _
  var beacon2: Animation = _
  var unit: Sprite = _

  // Single white pixel, used as a solid fill sprite
  val pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888)
  // The pixel is white so that tinting the sprite can give it any colour.
  pixmap.setColor(Color.WHITE)
  pixmap.fill()
  /**
   * Being lazy, the Texture is created on the first access to fill rather than when Assets is
   * initialized, and that one Sprite is then reused.
   */
  lazy val fill = new Sprite(new Texture(pixmap))
}

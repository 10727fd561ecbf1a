// Stand-in for the maker's engine layer (drifter, not in this repository): plays libGDX sounds.
package com.mirevio.drifter.sound

import com.badlogic.gdx.audio.{Music, Sound => GdxSound}

object Sound {
  /** Background music, looping. */
  def play(music: Music): Unit = {
    music.setLooping(true)
    music.play()
  }

  def play(sound: GdxSound, volume: Float): Unit = sound.play(volume)
}

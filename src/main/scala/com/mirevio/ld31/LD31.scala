/*
 * Waits for all queued assets to load, fills Assets, then opens MainScreen.
 */
package com.mirevio
package ld31

import drifter.DrifterGame

object LD31 extends DrifterGame {
  override def create(): Unit = {
    Assets.load()
    Assets.finishLoading()
    Assets.populate()
    setScreen(new MainScreen(this))
  }
}

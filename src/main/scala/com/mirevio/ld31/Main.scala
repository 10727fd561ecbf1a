/*
 * Starts the desktop LWJGL app running LD31 in a fixed 800 by 600 window titled Derelict, forcing
 * the process to exit on close.
 */
package com.mirevio
package ld31

import com.badlogic.gdx.backends.lwjgl.{LwjglApplication, LwjglApplicationConfiguration}

object Main extends App {
  val cfg = new LwjglApplicationConfiguration
  cfg.title = "Derelict"
  cfg.width = 800
  cfg.height = 600
  cfg.fullscreen = false
  cfg.resizable = false
  cfg.forceExit = true
  new LwjglApplication(LD31, cfg)
}

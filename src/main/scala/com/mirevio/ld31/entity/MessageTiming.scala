/*
 * Immutable case class bundling three float timing values, each with defaults.
 */
package com.mirevio.ld31.entity

case class MessageTiming(normal:Float = 0.025f, halfStop:Float = 0.15f, fullStop:Float  = 0.3f)

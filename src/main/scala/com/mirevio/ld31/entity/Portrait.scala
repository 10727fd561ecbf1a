/*
 * Draws one person's panel: the name, a selection highlight, an eased energy bar, and a darkening
 * overlay once the person dies. On create, it adds a message box and a radio indicator as
 * children, placed from the panel's current position and size. Each update eases the shown values
 * toward the person's state, and render draws the children last.
 */
package com.mirevio.ld31.entity

import com.mirevio.drifter.{Draw, DrifterInput}
import com.mirevio._

import com.badlogic.gdx.graphics.g2d.Batch
import com.mirevio.drifter.animation.Trigger
import com.mirevio.drifter.entity.{Entity, EntityContainer}
import com.mirevio.ld31.Assets
import com.mirevio.drifter.animation.Tween.Sine

class Portrait(person: Person) extends DrifterInput with Entity {
  val messageBox = new MessageBox(gameBox = true, V2(1,-1), Assets.petMeSharp8, C(1,1,1), 8, 1.15f)

  override def create(container: EntityContainer): Unit = {
    // Position and size are copied once here, so the panel must be placed and sized before create
    // runs.
    messageBox.position.set(position + V2(16,0))
    messageBox.size.set(size - V2(16,94))
    add(messageBox)
    add(new RadioIndicator(messageBox, position + V2(30,98), V2(60,66)))
    super.create(container)
  }

  // Fades the selection glow in and out, then restarts itself
  def pulse: Trigger =
    tween(1.5f)(n => selectGlow = Sine(n)) then
    tween(1.5f)(n => selectGlow = Sine(1 - n)) then
    event(pulse.go)

  var heartbeat = rFloatRange(0f,1f)
  var selectGlow = 0f
  var deadFade = 0f
  var displayEnergy = 0f

  // The pulse runs from construction on, but the glow only shows while this person is selected.
  pulse.go

  override def update(implicit delta: Float): Unit = {
    // Each frame closes a tenth of the gap, regardless of delta: 0, 0.1, 0.19 and so on,
    // approaching 1.
    if(person.dead) deadFade = deadFade + (1f - deadFade)/10f
    displayEnergy = displayEnergy + (person.energy - displayEnergy)/10f
    super.update
  }

  override def render(implicit batch: Batch): Unit = {
    Assets.petMe8 setColor person.color
    Draw.string(person.name.toUpperCase+(if(person.dead) " (dead)" else ""), position + V2(108, 161), Assets.petMe8, V2(1,-1))

    Game.game.personSelected match {
      case Some(p) if p == person =>
        Assets.fill setColor Ca(1,1,1,0.2f*selectGlow)
        Draw.sprite(Assets.fill, position + V2(30,100), V2(60, 66))
      case _ =>
    }

    Draw.sprite(Assets.loot, position + V2(92, 135), V2(Assets.loot.getWidth, Assets.loot.getHeight))
    Assets.fill setColor Ca(1,1,0,0.6f+0.4f*selectGlow)
    // Bar width is displayEnergy*119, so an energy of 0.5 gives about 60 pixels once eased.
    Draw.sprite(Assets.fill, position + V2(110, 138), V2(displayEnergy*119f, 8))

    // The overlay alpha caps at 0.75 as deadFade approaches 1.
    Assets.fill.setColor(Ca(0,0,0, deadFade*0.75f))
    Draw.sprite(Assets.fill, position + V2(30,98), V2(60,66))

    renderChildren
  }
}

/*
 * Supplies radio chatter lines for crew events: deaths, move orders, sightings, screams, escapes,
 * full batteries, exploration, charging and drained rooms. Each method hands a list of variants to
 * rElement. Lines that take a person or room are templates whose %s slots are then filled with a
 * name. Every method is a def, so its list is rebuilt and passed to rElement again on each call.
 */
package com.mirevio.ld31.model

import com.mirevio._
import com.mirevio.ld31.entity.Person

object Dialogue {
  def death = rElement(List(
    "AAAAAAUUUUUGGGH!",
    "It's standing right in front of me! I think it's gonna---",
    "AAAAH! AAAAH! AAAAH! AAAAH!",
    "AIIIIIIEEEEEE---",
    "IT'S RIGHT ON TOP OF ME, GET-",
    "Look at it.  What a hideous creatu-",
    "IT'S TOO FAST, NOOO-",
    "AAAaaaaAAhh!"
  ))

  /**
   * String.format ignores surplus arguments. So "%s!" uses only p.name, while "%s?  %s!" gives the
   * name followed by its upper-case form: for name "Lee" it gives "Lee?  LEE!".
   */
  def deathResponse(p: Person) = rElement(List(
    "%s?  %s!",
    "Oh no...I think it got %s...",
    "%s!"
  )).format(p.name, p.name.toUpperCase)

  def moveOrder = rElement(List(
    "Right away.",
    "On my way.",
    "Sure thing, heading out now.",
    "Heading that direction now.",
    "You got it."
  ))

  def spotted = rElement(List(
    "Aw geez, I think it may have found me.",
    "There it is.  What do I do, what do I do?!",
    "It found me, IT FOUND ME! AWGH!",
    "...it's nearby, but I don't think it's seen me yet..."
  ))

  def scream = rElement(List(
    "AAAAAAH!",
    "AAAH!  AAAH!  AAAH!",
    "AWAWAGH!",
    "AIIIAIEIAEI!"
  ))

  /**
   * Each template has exactly one %s, which is filled with p.name.
   */
  def spottedResponse(p: Person) = rElement(List(
    "%s, get out of there!",
    "Run, %s!",
    "%s, no!",
    "Stay calm, %s, don't panic, but RUN!"
  )).format(p.name)

  def shownMercy = rElement(List(
    "...it...it disappeared. I don't know where it went!",
    "That thing, it just crawled back into the vent. I didn't get a good look at it, it was just there and then gone!",
    "I'm fine.  I don't know what happened, it just vanished. We need to get out of here.",
    "It's gone...I don't know what that thing was, but it wanted me dead. Crawled back into the vents, I don't know why."
  ))

  def shownMercyResponse(p: Person) = rElement(List(
    "...I don't like the sound of that. Double time, folks, let's get those batteries stat. Collins, keep a lookout, will 'ya?",
    "Okay. Look sharp everyone. The sooner we can get out of here the better. Collins, let's see some better probe coverage.",
    "Glad you're okay. Let's hurry this up before that thing comes back. Collins, try to keep tabs on that thing with the probes.",
    "Alright. Collins, we'll be relying on you to keep an eye on that thing. Everyone else, stay safe please."
  ))

  def full = rElement(List(
    "Okay, that's it!  I'm full up.",
    "Battery is full here.  Gonna lay low 'til we're ready to head out.",
    "Fully charged.",
    "Full up, let's get a move on.",
    "Alright, got full power here."
  ))

  /**
   * The name is inserted verbatim, so it should already read as prose. For example, explore("the
   * armory") can give "We've got the armory over here.".
   */
  def explore(name: String) = rElement(List(
    "I'm here.  Looks like %s.",
    "Checking it out now.  Think I found %s.",
    "We've got %s over here.",
    "I've arrived.  It's %s."
  )).format(name)

  def charging = rElement(List(
    "Charging now.",
    "Commencing energy transmission.",
    "I'll start pulling what power they've got here.",
    "Transmitting power now.",
    "Charging as we speak."
  ))

  /**
   * replaceFirst swaps only the first standalone word "a" (\b word boundaries) for "this".
   * capitalize then upper-cases the first character of the whole line. For example, "a laboratory"
   * with "%s is dry..." gives "This laboratory is dry...". Templates without %s ignore the name.
   */
  def roomDrained(r: Room) = rElement(List(
    "Got everything from this room.  Where to next?",
    "Alright, I've drained %s.",
    "Okay, think I've got it all here.",
    "All done here.  Power's drained.",
    "%s is dry, I can move on to another soon as you give the word."
  )).format(r.proseName.replaceFirst("\\ba\\b", "this")).capitalize
}

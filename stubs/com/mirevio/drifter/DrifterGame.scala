// Stand-in for the maker's engine layer (drifter, not in this repository): a libGDX Game.
package com.mirevio.drifter

abstract class DrifterGame extends com.badlogic.gdx.Game

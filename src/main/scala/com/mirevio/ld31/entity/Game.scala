/*
 * Generates a spaceship map on a square cell grid, fills it with hallways, rooms, doors, energy
 * cubes, crew and a docking shuttle, then runs the scripted dialogue, input handling, label
 * rendering and end-of-game check. create calls initMap, which builds the map in strict stages:
 * hallway lattice, spanning links, hallway cells, room flood fill, doors, naming, energy, block
 * links, crew placement and shuttle. The grid map from cell coordinates to blocks is the shared
 * state that every later stage, visited, input handling and rendering read. The game ends once
 * every crew member is dead or standing still on a shuttle block, and gameOver then fades the
 * curtain and sets done.
 */
package com.mirevio.ld31.entity

import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2
import com.mirevio._
import com.mirevio.drifter.animation.{Trigger, Tween}
import com.mirevio.drifter.entity._
import com.mirevio.drifter._
import com.mirevio.drifter.sound.Sound
import com.mirevio.ld31._
import com.mirevio.ld31.model.{Dialogue, _}

import Block.Block

/**
 * Global access to the current Game through a mutable field; game returns null until _game is
 * assigned.
 */
object Game {
  var _game: Game = _
  def game = _game
}

class Game extends DrifterInput with Entity {
  var personSelected: Option[Person] = None
  /**
   * 35 cells of 15 units each give a 525 by 525 map, and the hallway nodes at cells 2, 7, … 32 on
   * each axis form a 7 by 7 lattice.
   */
  val gridSize = 35
  val cellSize = 15
  /**
   * Tutorial flags: the scripted lines in initMap and spawnAlien read them when they fire, so they
   * reflect the player's actions up to that moment.
   */
  var noAlien, noProbes, noMove = true
  var ended = false
  val margin = 3
  var grid = Map[V2, Block]()
  var gridV = V2(0,0)

  /**
   * Opacity of the full-screen black overlay, from 0 (hidden) to 1 (opaque).
   */
  var curtain = 0f

  var hallNodes = Map[V2, HallNode]()
  var rooms = Set[Room]()
  var crew = List[Person]()

  var blip = 1f
  var bloop = 1f
  var bleeps = Set[() => Unit]()

  var probeA: Option[Drone] = None
  var probeB: Option[Drone] = None

  var shuttle: Block.Shuttle = _
  var shuttleV = V2(0,0)
  var hunterActive = false

  var done = false

  Alien._alien = new Alien()
  Hunter._hunter = new Hunter()
  // Alien and Hunter singletons are replaced on each construction; the hunter's grace flag clears
  // after delay(100).
  delay(100) { Hunter.hunter.grace = false }.go

  /**
   * Self-rescheduling pulse: each firing bleeps, runs the bleeps callbacks, raises blip over 0.2,
   * raises bloop over 0.15 then lowers it over 0.5, and starts a freshly built copy of itself.
   */
  def flicker: Trigger = {
    delay(0.5f) {
      Sound.play(Assets.friendlyBleep, 0.1f)
      bleeps.foreach(_())
      tween(0.2f, n => blip = Tween.Sine(n)).go
      tween(0.15f, n => bloop = Tween.Sine(n)).then(tween(0.5f, n => bloop = Tween.Sine(1 - n))).go
      flicker.go
    }
  }

  var mBlip = 1f
  var mBloop = 1f
  var mBleeps = Set[() => Unit]()

  /**
   * Same loop as flicker for the motion sensor, except the sound only plays while hunterActive is
   * set.
   */
  def motionSensor: Trigger = {
    delay(0.5f) {
      if (hunterActive) {
        Sound.play(Assets.alienBleep, 0.2f)
      }
      mBleeps.foreach(_())
      tween(0.2f, n => mBlip = Tween.Sine(n)).go
      tween(0.15f, n => mBloop = Tween.Sine(n)).then(tween(0.5f, n => mBloop = Tween.Sine(1 - n))).go
      motionSensor.go
    }
  }

  motionSensor.go

  override def create(container: EntityContainer): Unit = {
    initMap()
  }

  def initMap(): Unit = {
    // Removes previously created blocks so a rebuild starts from an empty grid.
    grid.values.foreach(_.remove())
    grid = Map[V2, Block]()
    hallNodes = Map[V2, HallNode]()
    rooms = Set[Room]()

    //Create hallways/nodes
    for {
      x <- 0 until gridSize
      y <- 0 until gridSize
      v = V2(x, y)
    } {
      // For example, cell (7,12) becomes a hallway node with lattice key (1,2).
      if ((x - 2) % 5 == 0 && (y - 2) % 5 == 0) {
        createBlock(v, new Block.Hallway(v))
        val hallV = V2((x - 2) / 5, (y - 2) / 5)
        hallNodes = hallNodes + (hallV -> new HallNode(v, hallV))
      }
    }

    //Connect hallways
    var unvisited = hallNodes.keySet
    // Randomized spanning tree: each pass links one unvisited node to a visited neighbour, so
    // every node ends up connected; each link is stored as a direction on both ends.
    var visitedNodes = Set[V2]()
    var current = rElement(unvisited)
    unvisited = unvisited - current
    visitedNodes = visitedNodes + current

    while (unvisited.nonEmpty) {
      val reachable = visitedNodes.flatMap(_.orthogonal).filter(unvisited.contains).toSet
      current = rElement(reachable)
      val possibleConnections = orthogonal.filter(v => visitedNodes.contains(current + v))
      val connection = rElement(possibleConnections)
      hallNodes(current).connections += connection
      hallNodes(current + connection).connections += connection.inverse
      unvisited = unvisited - current
      visitedNodes = visitedNodes + current
    }

    //Add some randomly for flavor, ensure each node has at least 2 connections
    for ((v, node) <- hallNodes) {
      // Terminates because every lattice node, corners included, has at least two neighbours; only
      // this node's side records the extra link.
      while (node.connections.size < 2) {
        val possibleConnections = orthogonal.filter(c => hallNodes.isDefinedAt(v + c) && !node.connections.contains(c))
        val connection = rElement(possibleConnections)
        node.connections = node.connections + connection
      }
    }

    //Place hallways
    for {
      (_, node) <- hallNodes
      connection <- node.connections
    } {
      // createHall fills the four cells between two nodes five apart; createBlock skips cells
      // already placed when a link is listed from both ends.
      createHall(node.v, connection)
    }

    //Create room floor blocks
    var flood = Set(V2(0,0))
    var toFill = (for {
      x <- 0 until gridSize
      y <- 0 until gridSize
      v = V2(x, y)
      if !grid.isDefinedAt(v)
    } yield v).toSet

    // Flood from the corner so the area outside the ship is never filled
    while (flood.nonEmpty) {
      val next = rElement(flood)
      toFill = toFill - next
      flood = flood - next
      flood ++= next.orthogonal.filter(toFill.contains)
    }

    // Every empty cell left after the outer flood is enclosed by hallways; each pass floods one
    // enclosed pocket into one Room.
    while (toFill.nonEmpty) {
      val room = new Room()
      flood = Set(rElement(toFill))
      while (flood.nonEmpty) {
        val next = rElement(flood)
        room.blocks = room.blocks + next
        toFill = toFill - next
        flood = flood - next
        flood ++= next.orthogonal.filter(toFill.contains)

        createBlock(next, new Block.Floor(next, room))
      }

      rooms = rooms + room
      // Runs after the room's flood so its center and door candidates see all of its floor blocks.
      room.calculateCenter(position, cellSize)
      addDoors(room)
    }

    var toName = Set[Room]() ++ rooms
    // Names are capped at the room count; if there are fewer names than rooms, the rest keep an
    // empty name.
    for ((name, proseName) <- rand.shuffle(Room.names).take(rooms.size)) {
      val room = rElement(toName)
      toName = toName - room
      room.name = name
      room.proseName = proseName
    }

    //Rooms left without a name become storage
    for (room <- rooms.filter(_.name == "")) {
      room.name = "Storage"
      room.proseName = "a storage room"
    }

    //Add energy cubes
    val cellEnergy = 3.3f / rooms.toList.map(_.blocks.size.toFloat).sum
    for (room <- rooms) {
      val roomEnergy = room.blocks.size * cellEnergy
      room.maxEnergy = roomEnergy
      room.energy = roomEnergy
      val cubes = math.ceil(roomEnergy / 0.25f).toInt
      val cubeEnergy = roomEnergy / cubes
      for ((v, i) <- rand.shuffle(room.blocks.toList).take(cubes).zipWithIndex) {
        val cube = new EnergyCube(toWorld(v), room, i*cubeEnergy)
        room.cubes += cube
        this add cube
      }
    }

    //Actually connect up the blocks
    for ((v, block) <- grid) {
      // Adds links between neighbours of the same kind on top of the door links from addDoors;
      // floors link only within one room.
      block.connections = block.connections ++ orthogonal.filter { c =>
        grid.isDefinedAt(v + c) && autoConnect(block, grid(v + c))
      }.toSet
    }

    //Place the player
    var possibleStarts = grid.keys.filter(_.orthogonal.exists(!grid.isDefinedAt(_))).toSet
    possibleStarts = Set(rElement(possibleStarts))
    var usedStarts = Set[V2]()
    val dockingPoint = V2(0,0)

    val portraitHeight = 176.66667f

    // zip truncates to the shortest of the three person lists.
    for ((((color, name), ability), i) <- (Person.colors zip Person.names zip Person.abilities).zipWithIndex) {
      val start = rElement(possibleStarts)
      // The first person's start becomes the docking point; set mutates the V2 in place.
      if (i == 0) dockingPoint.set(start)
      val person = new Person(name, 3 - i, color, ability)
      person.gridV = start.cpy()
      person.position = position + (start * cellSize)
      person.size = V2(cellSize, cellSize)

      val portrait = new Portrait(person)
      portrait.position.set(margin, 55 + i * portraitHeight)
      portrait.size.set(250f, portraitHeight)
      this add portrait
      person.portrait = portrait

      val button = new Button(s"${person.id}", 7 + person.id, -1, "MOVE", portrait.position + V2(190,92), portrait.position + V2(185,112), V2(-1,0), Assets.petMeSharp16)
      layer.get.add(button)

      this add person
      // Prepending reverses the order, so crew(0) is the last person created.
      crew = person :: crew

      usedStarts += start
      // Later starts must touch an already used start and also lie on the edge, which keeps the
      // crew clustered along the hull.
      possibleStarts = usedStarts.flatMap(_.orthogonal).filter(v => !usedStarts.contains(v) &&
        grid.isDefinedAt(v) && v.orthogonal.exists(!grid.isDefinedAt(_))).toSet
    }

    //Place Shuttle
    for {
      // The first off-grid neighbour of the docking point becomes the pod point, and shuttle
      // blocks go on its off-grid neighbours and then on itself; the shuttle field ends as the pod
      // point's block.
      podPoint <- dockingPoint.orthogonal.find(!grid.isDefinedAt(_))
      v <- podPoint.orthogonal.filter(!grid.isDefinedAt(_)) ++ Some(podPoint)
    } {
      shuttleV.set(podPoint)
      shuttle = new Block.Shuttle(v)
      shuttle.position = toWorld(v)
      shuttle.size = V2(cellSize, cellSize)
      grid = grid + (v -> shuttle)
      shuttle.open()
      this add shuttle
    }

    // Each nested delay starts only when the outer one fires, so the lines come 8 apart in order.
    delay(2f) {
      crew(0) speak "Ghost ships give me the creeps, so let's make this quick. All escape pods were jettisoned. Don't expect a welcoming party."

      delay(8f) {
        crew(0) speak "Collins will be monitoring us remotely, and issuing all navigational commands. Do as he says. Collins, don't let it go to your head."

        delay(8f) {
          crew(0) speak "We need all the energy we can get. Check all the rooms, siphon off what you find into your battery pack. Meet back at the shuttle when you're full up."

          delay(8f) {
            if (noProbes)
              crew(1) speak "Roger that. Collins, let's get those motion sensor probes up ASAP, just to be sure. Check the buttons at the bottom of your console."
            else
              crew(1) speak "Roger that. Hey, good call on the probes, Collins, better safe than sorry."

            delay(8f) {
              if (noMove) {
                crew(1) speak "We're not going anywhere 'til you give us coordinates, Collins. Check the labels on the left of your console."
              }
            }.go
          }.go

        }.go

      }.go

    }.go
  }

  def announceAlien(): Unit = {
    crew(2) speak "Hold on, what's that? %s, I thought you said no welcoming party? Motion sensors are picking something up.".format(crew(0).name)

    delay(8f) {
      crew(0) speak "Yeah, that's funny...must be some animal in the vent system. Let's give it a wide berth, folks. Collins, steer us well clear, will 'ya?"
    }.go
  }

  def spawnAlien(risk: Int = 10): Unit = {
    noAlien = false
    if (probeA.isDefined || probeB.isDefined) {
      announceAlien()
    } else {
      crew(1) speak "Collins, I have a funny feeling. Let's get those probes going, huh? Buttons are at the bottom of your console."
    }

    // Cells are sorted by distance to the nearest living crew member, so with risk 10 the alien
    // appears on one of the 10 farthest cells.
    val hidingSpots = grid.keys.toList.sortBy(v => crew.filterNot(_.dead).map(p => (v - p.gridV).len).min)
    Alien.alien.position = position + (rElement(hidingSpots.reverse.take(risk)) * cellSize)
    Alien.alien.size = V2(cellSize, cellSize)
    this add Alien.alien

  }

  /**
   * Door cells are floor blocks with a hallway neighbour. The door count comes from rIntRange(1,
   * max(2, blocks/10)), so a 45-block room passes 4. Each chosen cell is removed, so no cell gets
   * two doors.
   */
  def addDoors(r: Room) = {
    var candidates = r.blocks.filter(_.orthogonal.flatMap(grid.get).exists {
      case h: Block.Hallway => true
      case _ => false
    })

    for (i <- 1 to rIntRange(1, math.max(2, r.blocks.size / 10))) {
      val target = rElement(candidates)
      candidates = candidates - target

      val possibleDirections = orthogonal.filter(v => grid.get(target + v).exists(_.isInstanceOf[Block.Hallway]))
      val direction = rElement(possibleDirections)
      val door = new Door(direction.x == 0)
      // Centers the door on the shared edge: the cell center plus half a step toward the hallway.
      door.position = position + (target + V2(0.5f,0.5f) + direction*0.5f) * cellSize
      door.size = V2(cellSize, cellSize)
      this add door

      val thisBlock = grid(target)
      val thatBlock = grid(target + direction)
      // Each side keys the door by the direction from itself, so the hallway stores the inverse.
      thisBlock.doors += (direction -> door)
      thatBlock.doors += (direction.inverse -> door)
      thisBlock.connections += direction
      thatBlock.connections += direction.inverse
    }
  }

  def autoConnect(a: Block, b: Block): Boolean = (a, b) match {
    case (a: Block.Hallway, b: Block.Hallway) => true
    case (a: Block.Floor, b: Block.Floor) => a.room == b.room
    case _ => false
  }

  def createHall(v: V2, direction: V2) = {
    for (i <- 1 until 5) {
      createBlock(v + (direction * i), new Block.Hallway(v + (direction * i)))
    }
  }

  /**
   * The first block placed on a cell wins; later ones are dropped without being added.
   */
  def createBlock(v: V2, block: Block) = {
    if (!grid.isDefinedAt(v)) {
      block.position = position + (v * cellSize)
      block.size = V2(cellSize, cellSize)
      grid = grid + (v -> block)
      this add block
    }
  }

  /**
   * On the first entry into an unexplored room: the very first such entry spawns the alien, the
   * room is marked explored, and the person speaks about it.
   */
  def visited(p: Person, v: V2) = {
    grid.get(v) match {
      case (Some(b)) =>
        b match {
          case f: Block.Floor =>
            if (!f.room.explored) {
              if (noAlien) {
                spawnAlien(10)
                noAlien = false
              }
              f.room.explored = true
              p.speak(Dialogue.explore(f.room.proseName) + "  " + Dialogue.charging, true)
            }
          case _ =>
        }
      case None =>
    }
  }

  def gameOver(): Unit = {
    // Fades the curtain in over 1 and only then sets done.
    tweenDone(1f, n => curtain = Tween.Linear(n))(() => {
      done = true
    })
    .go
  }

  override def update(implicit delta: Float): Unit = {
    // Drops a dead selection so orders never go to a dead person.
    if (personSelected.exists(_.dead)) {
      personSelected = None
    }

    // Dead crew count as finished. ended guards against starting the fade more than once.
    if (crew.forall(p => p.dead || (!p.moving && grid.get(p.gridV).exists(_.isInstanceOf[Block.Shuttle]))) && !ended) {
      gameOver()
      ended = true
    }

    super.update
  }

  override def render(implicit batch: Batch): Unit = {
    renderChildren

    // Only explored rooms get name labels. Text is drawn twice, black then white offset by one
    // unit, to get a shadow.
    for (room <- rooms if room.explored) {
      Assets.petMe8.setColor(Color.WHITE)
      Draw.stringWrapped(room.name, room.center, cellSize * 5, Assets.petMe8, batch = batch)
    }

    Assets.petMe8.setColor(Color.BLACK)
    Draw.string("Shuttle", toWorld(shuttleV) + (V2(cellSize, cellSize)/2f) - V2(1,1), Assets.petMe8, batch = batch)
    Assets.petMe8.setColor(Color.WHITE)
    Draw.string("Shuttle", toWorld(shuttleV) + (V2(cellSize, cellSize)/2f), Assets.petMe8, batch = batch)

    // Highlights the hovered cell only when it holds a block.
    if (hovered && grid.isDefinedAt(gridV)) {
      Assets.fill.setColor(Ca(1,1,1,0.25f))
      Draw.sprite(Assets.fill, position + (gridV * cellSize), V2(cellSize, cellSize))
    }

    for (p <- crew.filter(!_.dead)) {
      Assets.petMe8.setColor(Color.BLACK)
      Draw.string(s"${p.id}", p.position + V2(-1, 1), Assets.petMe8, V2(0,0))
      Assets.petMe8.setColor(Color.WHITE)
      Draw.string(s"${p.id}", p.position, Assets.petMe8, V2(0,0))
    }

    for (drone <- probeB ++ probeA) {
      Assets.petMe8.setColor(Color.BLACK)
      Draw.string(drone.id, drone.position + V2(-1, 1), Assets.petMe8, V2(0,0))
      Assets.petMe8.setColor(Color.WHITE)
      Draw.string(drone.id, drone.position, Assets.petMe8, V2(0,0))
    }

    Draw.sprite(Assets.mouseLB, V2(355, 23), V2(11,20))
    Draw.sprite(Assets.mouseRB, V2(435, 23), V2(11,20))

    if (curtain > 0) {
      Assets.fill.setColor(Ca(0,0,0,curtain))
      Draw.sprite(Assets.fill, origin, gameSize)
    }
  }

  override def mouseMoved(v: V2): Boolean = {
    // Only the upper bound is clamped; cells off the grid fail the isDefinedAt checks.
    gridV = snap(v - position, cellSize).min(gridSize - 1, gridSize - 1)

    true
  }

  /**
   * Number keys 1 to 3 order crew 0 to 2 to move; Q and W trigger the abilities of crew 1 and 2 on
   * the hovered cell. Every key reports as handled.
   */
  override def keyDown(keycode: Int): Boolean = {
    keycode match {
      case Input.Keys.NUM_1 => handleMove(0)
      case Input.Keys.NUM_2 => handleMove(1)
      case Input.Keys.NUM_3 => handleMove(2)
      case Input.Keys.Q => if (this.hovered) crew(1).ability(gridV)
      case Input.Keys.W => if (this.hovered) crew(2).ability(gridV)
      case _ =>
    }
    true
  }

  def handleMove(i: Int) = {
    // Cleared even when the order is refused, which silences the tutorial hint.
    noMove = false
    if (!crew(i).dead &&
      !crew(i).panicking &&
      grid.isDefinedAt(gridV)) {
      computerBeep()
      // Copied because gridV keeps changing as the mouse moves during the delay.
      val destination = gridV.cpy
      delay(rFloatRange(0.2f, 0.3f)){
        crew(i).pathTo(destination)
      }.then(delay(0.4f) {
        crew(i).speak(Dialogue.moveOrder, lowPriority = true)}).go
    }
  }

  def computerBeep(): Unit = {
    Sound.play(rElement(List(Assets.computer1, Assets.computer2, Assets.computer3, Assets.computer4)), 0.25f)
  }

  override def touchDown(v: V2, pointer: Int, button: Int): Boolean = {
    if (hovered) {
      // Left and right buttons mirror the Q and W keys.
      button match {
        case 0 => crew(1).ability(gridV)
        case 1 => crew(2).ability(gridV)
        case _ =>
      }
    }
    super.touchDown(v, pointer, button)
  }

  /**
   * For example, cell (2,3) maps to position + (30,45).
   */
  def toWorld(v: V2): Vector2 = position + (v * cellSize)
}

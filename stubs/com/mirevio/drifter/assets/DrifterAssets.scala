// Stand-in for the maker's engine layer (drifter, not in this repository): fills an assets
// object's fields by their names through libGDX's AssetManager.
package com.mirevio.drifter.assets

import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver
import com.badlogic.gdx.audio.{Music, Sound}
import com.badlogic.gdx.graphics.g2d.{BitmapFont, Sprite, TextureAtlas}
import com.badlogic.gdx.graphics.g2d.freetype.{FreeTypeFontGenerator, FreeTypeFontGeneratorLoader, FreetypeFontLoader}
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader.FreeTypeFontLoaderParameter
import com.mirevio.drifter.animation.Animation

/**
 * Files, under the working directory: the atlas `atlas/ld31.atlas` for Sprite fields (a region of
 * the field's name) and Animation fields (regions name_0, name_1, …); `sound/NAME.wav` for Sound
 * and Music fields; `font/FAMILY.ttf` for BitmapFont fields named family and pixel size
 * (petMeSharp16: petMeSharp at 16 px).
 */
class DrifterAssets {
  private val manager = new AssetManager()
  private val atlasFile = "atlas/ld31.atlas"
  private lazy val fields = getClass.getDeclaredFields.toList.filterNot(_.getName.contains("$"))

  private def fontFile(name: String) = name + ".ttf"
  private def soundFile(name: String) = s"sound/$name.wav"

  def load(): Unit = {
    val resolver = new InternalFileHandleResolver()
    manager.setLoader(classOf[FreeTypeFontGenerator], new FreeTypeFontGeneratorLoader(resolver))
    manager.setLoader(classOf[BitmapFont], ".ttf", new FreetypeFontLoader(resolver))
    manager.load(atlasFile, classOf[TextureAtlas])
    fields.foreach { f =>
      val name = f.getName
      f.getType match {
        case t if t == classOf[Sound] || t == classOf[Music] => manager.load(soundFile(name), t)
        case t if t == classOf[BitmapFont] =>
          val params = new FreeTypeFontLoaderParameter()
          val family = name.takeWhile(!_.isDigit)
          params.fontFileName = s"font/$family.ttf"
          params.fontParameters.size = name.drop(family.length).toInt
          manager.load(fontFile(name), classOf[BitmapFont], params)
        case _ =>
      }
    }
  }

  def finishLoading(): Unit = manager.finishLoading()

  def populate(): Unit = {
    val atlas = manager.get(atlasFile, classOf[TextureAtlas])
    fields.foreach { f =>
      val name = f.getName
      f.setAccessible(true)
      f.getType match {
        case t if t == classOf[TextureAtlas] => f.set(this, atlas)
        case t if t == classOf[Sprite] => f.set(this, atlas.createSprite(name))
        case t if t == classOf[Animation] =>
          val frames = atlas.createSprites(name)
          f.set(this, new Animation((0 until frames.size).map(frames.get)))
        case t if t == classOf[Sound] || t == classOf[Music] => f.set(this, manager.get(soundFile(name), t))
        case t if t == classOf[BitmapFont] => f.set(this, manager.get(fontFile(name), classOf[BitmapFont]))
        case _ =>
      }
    }
  }
}

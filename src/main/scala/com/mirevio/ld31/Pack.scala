/*
 * Packs the images under the image directory into a texture atlas named ld31 in the atlas
 * directory, using nearest filtering, when run as a standalone program.
 */
package com.mirevio.ld31

import com.badlogic.gdx.tools.texturepacker.TexturePacker
import com.badlogic.gdx.graphics.Texture.TextureFilter

object Pack {

  def main(args: Array[String]): Unit = {

    val resourcePath = "image"

    val settings = new TexturePacker.Settings()
    settings.maxWidth = 2048
    settings.maxHeight = 2048
    settings.filterMin = TextureFilter.Nearest
    settings.filterMag = TextureFilter.Nearest
    // One pixel of gap between packed regions, so sampling at a region's edge does not pick up its
    // neighbour.
    settings.paddingX = 1
    settings.paddingY = 1

    TexturePacker.process(settings, resourcePath, "atlas", "ld31")
  }
}

/*
 * Loads an image by path, trying FrameBank first and then the platform loader. Flags choose which
 * form is kept: a raw ARGB pixel array, an array of scaled frames, or the image itself. The frame
 * count comes from the static maxFrames, so configure changes how many frames later loads build.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

public final class SpriteSet {
   public String name;
   public Image image;
   private int width;
   private int height;
   private int[] pixels;
   public Image[] frames;
   public static int maxFrames = 10;
   public static int quality = 4;
   public static int defaultFrames = 10;

   /**
    * Ignores its width and height, fixing the frame limits at 2 and quality at 4.
    */
   public static void configure(int width, int height) {
      quality = 4;
      defaultFrames = 2;
      maxFrames = 2;
   }

   public SpriteSet() {
      this.name = new String("");
      this.image = null;
      this.frames = null;
      this.pixels = null;
   }

   /**
    * Returns 1 on a load and 0 if both loaders fail. keepPixels takes priority over makeFrames,
    * and existing pixels or frames are never rebuilt.
    */
   public final int loadSprite(String path, int keepPixels, int makeFrames, int[] widths, int[] heights) {
      Image source = null;

      try {
         source = FrameBank.getImage(path);
      } catch (Exception e) {
      }

      if (source == null) {
         try {
            source = Image.createImage(path);
         } catch (Exception e) {
         }
      }

      if (source == null) {
         return 0;
      } else {
         this.width = source.getWidth();
         this.height = source.getHeight();
         if (keepPixels > 0) {
            Image pixelSource = source;
            SpriteSet target = this;
            if (this.pixels == null) {
               target.pixels = new int[target.width * target.height];
               pixelSource.getRGB(target.pixels, 0, target.width, 0, 0, target.width, target.height);
            }
         } else if (makeFrames > 0) {
            int[] frameHeights = heights;
            int[] frameWidths = widths;
            Image frameSource = source;
            SpriteSet target = this;
            if (this.frames == null) {
               target.frames = new Image[maxFrames];

               for (int frame = 0; frame < maxFrames; ++frame) {
                  // widths and heights need at least maxFrames entries; sizes of zero or less are
                  // set to 1 in the caller's own arrays.
                  if (frameWidths[frame] <= 0) {
                     frameWidths[frame] = 1;
                  }

                  if (frameHeights[frame] <= 0) {
                     frameHeights[frame] = 1;
                  }

                  target.frames[frame] = RaceIntroScreen.scaleImage(frameSource, frameWidths[frame], frameHeights[frame], true);
               }
            }
         } else {
            this.image = source;
         }

         return 1;
      }
   }
}

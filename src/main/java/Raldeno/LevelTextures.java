/*
 * Turns a source image into width-resampled strips, one ImageSequence per level. Call loadPixels
 * first to copy the image's ARGB pixels into a buffer. buildLevels then sizes each level from a
 * base width and a 4096-based factor, and makes one 1-pixel-high image per source row. buildLevels
 * drops the buffer when it finishes, so a second build needs a fresh loadPixels. At quality 2 or
 * above no pixels are read, and each level only records its width.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

public final class LevelTextures
{

    private int[] pixels;
    private int srcWidth = 256;
    private int srcHeight = 2;

    public ImageSequence[] levels;
    public int highLevel = 255;
    public int midLevel = 128;
    public int lowLevel = 64;
    public int fadeStart = 50;
    public int fadeEnd = 65;
    public int quality = 1;

    public LevelTextures()
    {
    }

    public final void buildLevels(int baseWidth, long[] sizeFactors, int levelCount)
    {
        levels = new ImageSequence[levelCount];
        for (int level = 0; level < levelCount; level++)
        {
            // Factors are fixed point with 4096 meaning 1.0; for example, baseWidth 100 with
            // factor 2048 gives a width of 50.
            int frameWidth = (int)(baseWidth * sizeFactors[level]) / 4096;
            levels[level] = new ImageSequence();
            if (quality < 2)
            {
                ImageSequence seq = levels[level];
                int srcW = srcWidth;
                int srcH = srcHeight;
                int[] src = pixels;
                seq.frameCount = frameWidth;
                int[] traceCols = new int[seq.frameCount];
                // frames gets one image per source row, while frameCount holds the strip width in
                // pixels.
                seq.frames = new Image[srcH];
                // Source columns to advance per output pixel, in 12-bit fixed point; for example,
                // srcW 256 and a width of 128 give a step of 8192, so every second source pixel is
                // taken.
                long step = (srcW << 12) / seq.frameCount;
                for (int row = 0; row < srcH; row++)
                {
                    for (int px = 0; px < seq.frameCount; px++)
                    {
                        traceCols[px] = (int)(px * step) / 4096;
                        // Clamps against rounding that would land past the last source column.
                        if (traceCols[px] >= srcW)
                        {
                            traceCols[px] = srcW - 1;
                        }
                        // The array is reused: the column index just computed is replaced in place
                        // by that pixel's colour.
                        traceCols[px] = src[row * srcW + traceCols[px]];
                    }
                    // Height 1 and processAlpha false, so each source row becomes a single opaque
                    // line frameCount pixels wide.
                    seq.frames[row] = Image.createRGBImage(traceCols, seq.frameCount, 1, false);
                }
            }
            else
            {
                ImageSequence seq = levels[level];
                seq.frameCount = frameWidth;
            }
        }
        // Frees the buffer; any later build must call loadPixels again.
        pixels = null;
    }

    public final void loadPixels(Image image)
    {
        if (quality < 2)
        {
            srcWidth = image.getWidth();
            srcHeight = image.getHeight();
            pixels = new int[srcWidth * srcHeight];
            image.getRGB(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        }
    }
}

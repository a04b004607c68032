/*
 * Holds an array of images together with its own frame count.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

final class ImageSequence {
    public int frameCount;
    public Image[] frames;

    public ImageSequence() {
    }
}

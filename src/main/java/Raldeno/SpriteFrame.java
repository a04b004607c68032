/*
 * One sheet rectangle, with its lookup path and the image cropped from it.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

final class SpriteFrame {
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public String path = null;
    public Image image = null;
}

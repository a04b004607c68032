/*
 * Banner painted above a screen's content; its height is taken from the content band.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public interface Overlay {
    void paint(Graphics g);

    int getHeight();
}

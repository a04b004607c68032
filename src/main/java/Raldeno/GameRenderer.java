/*
 * Drives one frame: updateGame passes elapsed time to the screen stack. render clears to black,
 * lets the shared renderer draw, paints a 15-pixel bar along the bottom, then paints the screens
 * over it.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class GameRenderer {
    public static void updateGame(long elapsed) {
        Application.getScreens().update(elapsed);
    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Application.screenWidth, Application.screenHeight);

        // The null check lets frames draw before a renderer is assigned.
        if (Application.renderer != null) {
            Application.renderer.updateAndRender();
        }

        g.setColor(-1860864);
        g.fillRect(0, Application.screenHeight - 15, Application.screenWidth, 15);
        Application.getScreens().paint(g);
    }
}

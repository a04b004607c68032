/*
 * Value object holding one queued key code and whether it was a press or a release. It also has
 * static helpers that draw soft-key images in screen corners, with placement switched by whether
 * the stored width exceeds the height.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KeyEvent {
    public boolean pressed;
    public int keyCode;

    KeyEvent(GameView gameView, int keyCode, boolean pressed) {
        this.keyCode = keyCode;
        this.pressed = pressed;
    }

    public KeyEvent() {
    }

    public static boolean isLandscape() {
        return Application.screenWidth > Application.screenHeight;
    }

    /**
     * Anchors are Graphics flags: 36 is BOTTOM|LEFT, 40 is BOTTOM|RIGHT and 24 is TOP|RIGHT. In
     * portrait the left image sits bottom-left and the right one bottom-right. In landscape the
     * left image moves to bottom-right and the right one to top-right.
     */
    public static void drawSideImages(Graphics graphics, Image leftImage, Image rightImage) {
        graphics.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        if (leftImage != null) {
            if (!isLandscape()) {
                graphics.drawImage(leftImage, FontSettings.softKeyMargin, Application.screenHeight, 36);
            } else {
                graphics.drawImage(leftImage, Application.screenWidth - FontSettings.softKeyMargin, Application.screenHeight, 40);
            }
        }

        if (rightImage != null) {
            if (isLandscape()) {
                graphics.drawImage(rightImage, Application.screenWidth - FontSettings.softKeyMargin, 0, 24);
            } else {
                graphics.drawImage(rightImage, Application.screenWidth - FontSettings.softKeyMargin, Application.screenHeight, 40);
            }
        }

    }

    /**
     * Follows the right-image placement above, except that in landscape the image is pushed down
     * from the top by boardSize or tileSize, chosen by useSmall.
     */
    public static void drawSideImage(Graphics graphics, Image image, boolean useSmall) {
        graphics.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        if (image != null) {
            if (isLandscape()) {
                graphics.drawImage(image,
                        Application.screenWidth - FontSettings.softKeyMargin,
                        0 + (useSmall ? FontSettings.boardSize : FontSettings.tileSize),
                        24);
            } else {
                graphics.drawImage(image, Application.screenWidth - FontSettings.softKeyMargin, Application.screenHeight, 40);
            }
        }

    }
}

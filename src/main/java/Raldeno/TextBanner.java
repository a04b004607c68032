/*
 * Overlay that draws a tiled strip 109 pixels above the bottom of the screen, with a label over
 * its left part. Tiles of the first frame span the label width, and at least half the screen.
 * Tiles of the second frame fill the rest of the width. getHeight reports the tile height plus 9.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class TextBanner implements Overlay {

    public final int getHeight() {
        return ImageAssets.miscFrames[0].getHeight() + 9;
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        int textW = Application.fontSmall.getTextWidth(text);
        int tileW = ImageAssets.miscFrames[0].getWidth();
        int totalTiles = Application.screenWidth / tileW;
        // For example, with 16-pixel tiles, a 40-pixel label and a 176-pixel screen, totalTiles is
        // 11 and fill is 1 + 2 = 3, raised to 5.
        int fill = 1 + textW / tileW;
        if (fill < totalTiles / 2) {
            fill = totalTiles / 2;
        }
        int bannerY = Application.screenHeight - 15 - 94;
        for (int i = 0; i < fill; i++) {
            g.drawImage(ImageAssets.miscFrames[0], i * tileW, bannerY + 3, 0);
        }
        for (int i = fill; i < totalTiles; i++) {
            g.drawImage(ImageAssets.miscFrames[1], i * tileW, bannerY + 3, 0);
        }
        // The label starts at FontSettings.bannerMargin, 2 pixels above the tiles' top.
        Application.fontSmall.drawString(g, text, FontSettings.bannerMargin, bannerY + 1, 0);
    }

    private String text;

    public TextBanner(String t) {
        text = t;
    }
}

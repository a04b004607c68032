package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Same tiling as TextBanner, but drawn at the top of the screen with the game title.
 */
public final class TitleBanner implements Overlay {

    public final int getHeight() {
        return ImageAssets.miscFrames[0].getHeight() + 9;
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        int textW = Application.fontSmall.getTextWidth(title);
        int tileW = ImageAssets.miscFrames[0].getWidth();
        int total = Application.screenWidth / tileW;
        // At least half the tiles use the first frame, and more if the title is wider.
        int fill = 1 + textW / tileW;
        if (fill < total / 2) {
            fill = total / 2;
        }
        for (int i = 0; i < fill; i++) {
            g.drawImage(ImageAssets.miscFrames[0], i * tileW, 3, 0);
        }
        for (int i = fill; i < total; i++) {
            g.drawImage(ImageAssets.miscFrames[1], i * tileW, 3, 0);
        }
        Application.fontSmall.drawString(g, title, FontSettings.bannerMargin, 1, 0);
    }

    private String title;

    public TitleBanner(String s) {
        title = s;
    }
}

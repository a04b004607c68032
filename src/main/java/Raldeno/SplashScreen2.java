/*
 * Cycles three splash images, each centred on its fill colour. It moves on after more than 12288
 * units of accumulated advanceTime, or on any key press. After the last image it calls
 * Application.showIntro. The constructor loads each image from its resource path and falls back to
 * RaceIntroScreen.loadImage when creation fails. Only render paints; paint and drawChrome draw
 * nothing.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen2 extends BaseScreen {

    public final void advanceTime(long timeMs) {
        super.advanceTime(timeMs);
        elapsed += timeMs;
        // The timer restarts at 0 for each new image. On the last image, elapsed is not reset, so
        // every later advance past the limit calls showIntro again.
        if (elapsed > 12288L) {
            if (splashIndex < splashColors.length - 1) {
                splashIndex++;
                elapsed = 0L;
            } else {
                Application.showIntro();
            }
        }
    }

    public final void render(Graphics g) {
        g.setColor(splashColors[splashIndex]);
        g.fillRect(0, 0, Application.screenWidth, Application.screenHeight);
        if (splashImages != null) {
            g.drawImage(splashImages[splashIndex],
                    Application.screenWidth / 2,
                    Application.screenHeight / 2, 3);
        }
    }

    public final void drawChrome(Graphics g) {
    }

    /**
     * Any key skips the current image, sharing the advance-or-finish rule with advanceTime.
     */
    protected final void onKeyPressed(int keyCode) {
        if (splashIndex < splashColors.length - 1) {
            splashIndex++;
            elapsed = 0L;
        } else {
            Application.showIntro();
        }
    }

    protected final void onKeyReleased(int keyCode) {
    }

    public final void paint(Graphics g) {
    }

    public final void resetBounds() {
    }

    protected final void onSelect() {
    }

    protected final void onSoftKeyRight() {
    }

    private int splashIndex;
    private String[] splashPaths = new String[]{
            "/splash_1.png", "/splash_2.png", "/splash_3.png"
    };
    /**
     * One colour per splash; the length of this array sets how many splashes there are, so
     * splashPaths needs at least as many entries.
     */
    private int[] splashColors = new int[]{
            0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF
    };
    private long elapsed = 0L;
    private Image[] splashImages = null;

    public SplashScreen2() {
        splashImages = new Image[splashColors.length];
        System.out.println("aaaa");
        for (int i = 0; i < splashColors.length; i++) {
            try {
                splashImages[i] = Image.createImage(splashPaths[i]);
            } catch (Exception e) {
                // skip
            }
            if (splashImages[i] == null) {
                splashImages[i] = RaceIntroScreen.loadImage(splashPaths[i]);
            }
        }
        splashIndex = 0;
        System.out.println("bbb");
    }
}

/*
 * Loading screen that draws the splash picture and loading text, then uses its frame count to run
 * game initialisation and move on to the main menu.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen {
    private Image splashImage = null;
    private int frameCount = 0;

    public SplashScreen() {
        try {
            // Falls back to the helper loader when the platform call fails or yields nothing.
            this.splashImage = Image.createImage("/splash.png");
        } catch (Exception ex) {}

        if (this.splashImage == null) {
            this.splashImage = RaceIntroScreen.loadImage("/splash.png");
        }
    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Application.screenWidth, Application.screenHeight);

        // With the image drawn from the top-left corner, the text sits at the top centre over it;
        // without the image, the text goes near the bottom edge.
        if (this.splashImage != null) {
            g.drawImage(this.splashImage, 0, 0, 20);
            drawString(g,
                Application.texts.lookup("ID_GAME_LOADING"),
                Application.screenWidth >> 1, 3, 17, 0
            );
        } else {
            drawString(g,
                Application.texts.lookup("ID_GAME_LOADING"),
                Application.screenWidth >> 1, Application.screenHeight - 3, 33, 0
            );
        }

        // Rendering drives the frame counter, so initialisation waits until the splash has been
        // drawn once.
        this.paint(g);
    }

    public final void drawChrome(Graphics g) {}

    protected final void onKeyPressed(int keyCode) {}

    protected final void onKeyReleased(int keyCode) {}

    // the game is initialised over a few frames so the splash is shown first
    public final void paint(Graphics g) {
        this.frameCount++;

        // Frame 2 runs the heavy initialisation; frame 5 frees the splash frames and switches to
        // the main menu, after which this screen no longer paints.
        if (this.frameCount == 2) {
             Application.instance.initGame();
        }

        if (this.frameCount == 5) {
            FrameBank.removeFrame("/splash_1.png");
            FrameBank.removeFrame("/splash_2.png");
            FrameBank.removeFrame("/splash_3.png");
            Application.screens.setScreen(new MainMenu());
        }
    }

    /**
     * Left empty, so the bounds reset that ScreenManager performs changes nothing here.
     */
    public final void resetBounds() {}

    protected final void onSelect() {}

    protected final void onSoftKeyRight() {}
}

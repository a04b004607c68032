/*
 * Asks whether to play with sound by showing the title, the prompt and a logo. Either soft key
 * sets the sound option and moves on to the next splash screen.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen extends BaseScreen {
    private Image logoImage = null;
    private Vector menuLines = new Vector();

    public TitleScreen() {
        try {
            this.logoImage = Image.createImage("/sndTube0.png");
        } catch (Exception ex) {}

        if (this.logoImage == null) {
            this.logoImage = RaceIntroScreen.loadImage("/sndTube0.png");
        }

        // The prompt is wrapped at '+' using the width known when the screen is constructed.
        this.menuLines = RaceIntroScreen.splitText(
            Application.texts.lookup("SPLASH_ENABLESOUND"),
            "+", width, 0
        );
    }

    private static void startGame() {
        Application.screens.setScreen(new SplashScreen2());
    }

    public final void render(Graphics g) {
        // The screen size is read again from the canvas each frame and copied into both the global
        // and the screen fields.
        Application.screenWidth = Application.canvas.getWidth();
        width = Application.screenWidth;
        Application.screenHeight = Application.canvas.getHeight();
        height = Application.screenHeight;

        g.setColor(0);
        g.fillRect(0, 0, width, height);

        drawString(g,
            Application.texts.lookup("GAME_TITLE"),
            width >> 1, 0, 17, 0
        );

        int lineHeight = Application.fontSmall.getLineHeight();
        int totalHeight = lineHeight * this.menuLines.size();

        if (this.logoImage != null) {
            totalHeight += this.logoImage.getHeight();
        }

        // Prompt lines and logo are centred as one block, with the logo under the last line.
        // Example: line height 12, 2 lines and a 40-pixel logo give a total of 64; on a 160-pixel
        // screen startY is 48, the lines sit at 48 and 60 and the logo at 72.
        int startY = 0 + (height - totalHeight) / 2;
        int y = 0;

        int i;
        for (i = 0; i < this.menuLines.size(); i++) {
            y = 0 + i * lineHeight + startY;
            drawString(g, (String)this.menuLines.elementAt(i), width >> 1, y, 17, 0);
        }

        if (this.logoImage != null) {
            g.drawImage(this.logoImage, width >> 1, y + lineHeight, 17);
        }

        KeyEvent.drawSideImages(g, ImageAssets.okButton, ImageAssets.cancelButton);
    }

    public final void drawChrome(Graphics g) {}

    public final void paint(Graphics g) {}

    public final void resetBounds() {}

    /**
     * The left soft key means sound on and the right means sound off; both then continue the same
     * way.
     */
    protected final void onSelect() {
        Application.soundOn = true;
        startGame();
    }

    protected final void onSoftKeyRight() {
        Application.soundOn = false;
        startGame();
    }

    protected final void onKeyPressed(int keyCode) {}

    protected final void onKeyReleased(int keyCode) {}
}

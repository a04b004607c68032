/*
 * Full-screen canvas that holds the one off-screen Graphics used by every draw method here. It
 * turns key callbacks into a static FIFO of KeyEvent objects, keeps held flags for keys 2, 4, 6
 * and 8, and paints the menu or the race world according to state. Callbacks add to the queue only
 * once Application.ready is set, and the game loop drains it through pollKeyEvent. While an
 * overlay is set, key releases close it instead of being queued. showNotify and hideNotify pause
 * and resume music and the game when the screen is lost or regained.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas {
    public boolean visible;
    /**
     * FIFO of pending KeyEvent objects, static so it is shared by all instances; queueKeyEvent
     * appends and pollKeyEvent removes from the front.
     */
    private static Vector keyEvents;
    private static Vector pendingEvents;
    /**
     * Set in keyPressed and cleared in keyReleased, so game code can poll steering keys without
     * draining the queue; hideNotify clears all four together.
     */
    public static boolean key2Held;
    public static boolean key4Held;
    public static boolean key6Held;
    public static boolean key8Held;
    /**
     * Chooses what renderFrame paints: 3 draws the menu renderer, 4 the race world, and any other
     * value draws nothing. hideNotify also treats 4 as racing.
     */
    public int state;
    private GameObject overlay;
    private Graphics graphics;

    public GameView() {
        // Passing false keeps the keyPressed and keyReleased callbacks coming, and all input
        // handling here depends on them.
        super(false);
        this.visible = true;
        this.state = 3;
        this.overlay = null;
        this.setFullScreenMode(true);
        Application.screenHeight = this.getHeight();
        Application.screenWidth = this.getWidth();
        this.graphics = this.getGraphics();
    }

    /**
     * Each draw helper calls this first because the shared Graphics keeps whatever clip earlier
     * drawing left on it.
     */
    public final Graphics prepareGraphics() {
        this.graphics.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        return this.graphics;
    }

    /**
     * Removes and returns the oldest event, or returns null when the queue is empty, so callers
     * can loop until null.
     */
    public static KeyEvent pollKeyEvent() {
        if (keyEvents.size() > 0) {
            KeyEvent event = (KeyEvent)keyEvents.elementAt(0);
            keyEvents.removeElementAt(0);
            return event;
        } else {
            return null;
        }
    }

    protected final void showNotify() {
        this.visible = true;
        Application.resumeMusic();
        Application.instance.paused = false;
    }

    /**
     * The championship is saved first in game mode 3. The pause menu opens only in state 4, when
     * no menu screen is showing and the world has a current screen that is not done.
     */
    protected final void hideNotify() {
        this.visible = false;
        if (MainMenu.gameMode == 3 && Application.getWorld() != null) {
            Championship.saveState();
        }

        if (this.state == 4 && Application.screens.getScreen() == null
                && Application.getWorld() != null && Application.getWorld().currentScreen != null
                && !Application.getWorld()
                .currentScreen.isDone()) {
            Championship.showPauseMenu();
        }

        // Releases that happen while the canvas is hidden never arrive, so without this reset a
        // steering key would stay held after return.
        key8Held = key6Held = key4Held = key2Held = false;
        Application.pauseMusic();
        Application.instance.paused = true;
    }

    /**
     * Star and pound are remapped to the soft-key codes first, so the flag checks, the overlay
     * test and the queued event all see soft keys.
     */
    public final void keyReleased(int keyCode) {
        if (keyCode == Canvas.KEY_STAR) {
            keyCode = Application.leftSoftKey;
        }

        if (keyCode == Canvas.KEY_POUND) {
            keyCode = Application.rightSoftKey;
        }

        if (keyCode == Canvas.KEY_NUM2) {
            key2Held = false;
        }

        if (keyCode == Canvas.KEY_NUM4) {
            key4Held = false;
        }

        if (keyCode == Canvas.KEY_NUM6) {
            key6Held = false;
        }

        if (keyCode == Canvas.KEY_NUM8) {
            key8Held = false;
        }

        if (Application.ready) {
            if (this.overlay != null) {
                if (keyCode == Canvas.KEY_STAR) {
                    keyCode = Application.leftSoftKey;
                }

                if (keyCode == Canvas.KEY_POUND) {
                    keyCode = Application.rightSoftKey;
                }

                // A soft key closes the overlay directly, and any other key closes it only if it
                // maps to the FIRE game action. In both cases the release is consumed rather than
                // queued.
                if (Application.rightSoftKey != keyCode && Application.leftSoftKey != keyCode) {
                    switch (Application.canvas.getGameAction(keyCode)) {
                        case Canvas.FIRE:
                           Application.canvas.overlay = null;
                    }
                } else {
                    Application.canvas.overlay = null;
                }

                return;
            }

            this.queueKeyEvent(keyCode, false);
        }

    }

    public final void keyPressed(int keyCode) {
        if (keyCode == Canvas.KEY_NUM2) {
            key2Held = true;
        }

        if (keyCode == Canvas.KEY_NUM4) {
            key4Held = true;
        }

        if (keyCode == Canvas.KEY_NUM6) {
            key6Held = true;
        }

        if (keyCode == Canvas.KEY_NUM8) {
            key8Held = true;
        }

        if (Application.ready) {
            this.queueKeyEvent(keyCode, true);
        }

    }

    /**
     * Paints one frame into the off-screen buffer without flushing it. Width and height are
     * re-read every frame, so a change of screen size takes effect at once.
     */
    public final void renderFrame() {
        Graphics graphics = this.prepareGraphics();

        try {
            Application.screenWidth = this.getWidth();
            Application.screenHeight = this.getHeight();
            // Any exception thrown while painting is swallowed, so one failed frame does not stop
            // the caller's loop.
            switch (this.state) {
                case 3:
                    Application.menuRenderer.render(graphics);
                    return;
                case 4:
                    Application.world.paint(graphics);
            }
        } catch (Exception ignored) {
        }

    }

    public final void clearOverlay(GameObject gameObject) {
        this.overlay = null;
    }

    /**
     * Clears to black, centres the splash when one loads (anchor 3 is HCENTER|VCENTER), draws the
     * footer 3 pixels above the bottom edge, then flushes so the result shows at once.
     */
    public final void drawMessage(String message, int progress, String footer) {
        Graphics graphics = this.prepareGraphics();
        Image splash = RaceIntroScreen.loadImage(null);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (splash != null) {
            graphics.drawImage(splash, this.getWidth() >> 1, this.getHeight() >> 1, 3);
        }

        if (footer != null) {
            BaseScreen.drawString(graphics, footer, Application.screenWidth >> 1, Application.screenHeight - 3, 33, 0);
        }

        this.flushGraphics();
    }

    private void queueKeyEvent(int keyCode, boolean pressed) {
        keyEvents.addElement(new KeyEvent(this, keyCode, pressed));
    }

    public static void clearPending() {
        keyEvents.removeAllElements();
    }

    /**
     * Tiles the image along row y until endX is reached. The offset is reduced modulo the image
     * width, and a positive remainder is negated so the first tile starts at or left of x = 0. For
     * example, width 64 and offset 100 give 36, then -36, so tiles land at -36, 28, 92 and so on.
     * The do-while always draws at least one tile, and the image width must be above zero for the
     * modulo.
     */
    public final void drawTiledImage(Image image, int endX, int offset, int y) {
        Graphics graphics = this.prepareGraphics();
        int tileWidth;
        if ((offset %= tileWidth = image.getWidth()) > 0) {
            offset = -offset;
        }

        do {
            graphics.drawImage(image, offset, y, 0);
        } while((offset += tileWidth) < endX);

    }

    /**
     * Each size is design units × scale / 4096, where scale maps a 1000-unit design onto right -
     * left. Most sizes are clamped to at least 1 pixel. For a width of 240, scale is 983: margin 0
     * becomes 1, the post is 9 wide, stripes are 1, bars are 6 high, the bottom bar sits at top +
     * 56, and cells are 13. The bottom argument sets only the post height.
     */
    public final void drawBoundaryBars(int left, int top, int right, int bottom) {
        // Fixed-point (12 bit) scale of a 1000 unit wide design to the given width
        long scale = 4096 * (right - left) / 1000;
        Graphics graphics = this.prepareGraphics();

        int margin = (int) (3L * scale / 4096L);
        if( margin <= 0 ) {
            margin = 1;
        }
        graphics.setColor(0x000000);

        // Left post
        int w = (int) (38L * scale / 4096L);
        if( w <= 0 ) {
            w = 1;
        }
        graphics.fillRect(left, top, w, bottom - top);
        graphics.setColor(0xD1D1D1);
        int lightWidth = (int) (7L * scale / 4096L);
        if( lightWidth <= 0 ) {
            lightWidth = 1;
        }
        graphics.fillRect(left + margin, top, lightWidth, bottom - top);
        graphics.setColor(0x9A9A9A);
        int stripeWidth = (int) (7L * scale / 4096L);
        if( stripeWidth <= 0 ) {
            stripeWidth = 1;
        }
        graphics.fillRect(left + margin + lightWidth, top, stripeWidth, bottom - top);
        graphics.setColor(0x3C3C3C);
        graphics.fillRect(left + margin + lightWidth + stripeWidth, top, stripeWidth, bottom - top);
        graphics.setColor(0x212121);
        graphics.fillRect(left + margin + lightWidth + stripeWidth * 2, top, stripeWidth, bottom - top);

        // Right post
        graphics.setColor(0x000000);
        int rightWidth = (int) (38L * scale / 4096L);
        if( rightWidth <= 0 ) {
            rightWidth = 1;
        }
        int x = right - rightWidth;
        graphics.fillRect(x, top, rightWidth, bottom - top);
        graphics.setColor(0xD1D1D1);
        int rightLightWidth = (int) (7L * scale / 4096L);
        if( rightLightWidth <= 0 ) {
            rightLightWidth = 1;
        }
        graphics.fillRect(x + margin, top, rightLightWidth, bottom - top);
        graphics.setColor(0x9A9A9A);
        int rightStripeWidth = (int) (7L * scale / 4096L);
        if( rightStripeWidth <= 0 ) {
            rightStripeWidth = 1;
        }
        graphics.fillRect(x + margin + rightLightWidth, top, rightStripeWidth, bottom - top);
        graphics.setColor(0x3C3C3C);
        graphics.fillRect(x + margin + rightLightWidth + rightStripeWidth, top, rightStripeWidth, bottom - top);
        graphics.setColor(0x212121);
        graphics.fillRect(x + margin + rightLightWidth + rightStripeWidth * 2, top, rightStripeWidth, bottom - top);

        // Top bar
        int y = top + margin;
        graphics.setColor(0x000000);
        int inset = (int) (35L * scale / 4096L);
        if( inset <= 0 ) {
            inset = 1;
        }
        int h = (int) (28L * scale / 4096L);
        if( h <= 0 ) {
            h = 1;
        }
        // Both bars are inset from the posts by the same amount and span the rest of the width.
        // Their two coloured lines sit one and two line heights below each bar's top.
        graphics.fillRect(left + inset, y, right - left - inset * 2, h);
        graphics.setColor(0xD1D1D1);
        int lineHeight = (int) (7L * scale / 4096L);
        if( lineHeight <= 0 ) {
            lineHeight = 1;
        }
        graphics.fillRect(left + inset, y + lineHeight, right - left - inset * 2, lineHeight);
        graphics.setColor(0x9A9A9A);
        graphics.fillRect(left + inset, y + lineHeight * 2, right - left - inset * 2, lineHeight);

        // Bottom bar
        int bottomBarY = top + (int) (237L * scale / 4096L);
        graphics.setColor(0x000000);
        int bottomInset = (int) (35L * scale / 4096L);
        if( bottomInset <= 0 ) {
            bottomInset = 1;
        }
        int bottomHeight = (int) (28L * scale / 4096L);
        if( bottomHeight <= 0 ) {
            bottomHeight = 1;
        }
        graphics.fillRect(left + bottomInset, bottomBarY, right - left - bottomInset * 2, bottomHeight);
        graphics.setColor(0xD1D1D1);
        int line = (int) (7L * scale / 4096L);
        if( line <= 0 ) {
            line = 1;
        }
        graphics.fillRect(left + bottomInset, bottomBarY + line, right - left - bottomInset * 2, line);
        graphics.setColor(0x9A9A9A);
        graphics.fillRect(left + bottomInset, bottomBarY + line * 2, right - left - bottomInset * 2, line);

        // Board frame between the bars
        int frameLeft = left + (int) (205L * scale / 4096L);
        graphics.setColor(0x000000);
        // The vertical frame lines run from below the top margin to one line past the bottom bar's
        // top. Their light inner lines are shifted one line toward the board.
        graphics.fillRect(frameLeft, top + margin, line, bottomBarY + line - (top + margin));
        graphics.setColor(0xD1D1D1);
        graphics.fillRect(frameLeft + line, top + margin + line, line, bottomBarY + line - (top + margin) - line);
        int frameRight = left + (int) (788L * scale / 4096L);
        graphics.setColor(0x000000);
        graphics.fillRect(frameRight, top + margin, line, bottomBarY + line - (top + margin));
        graphics.setColor(0xD1D1D1);
        graphics.fillRect(frameRight - line, top + margin + line, line, bottomBarY + line - (top + margin) - line);
        graphics.setColor(0x3C3C3C);
        graphics.fillRect(frameLeft + line * 2, top + margin + line * 2, frameRight - frameLeft - line * 3, bottomBarY - (top + margin + line * 2));

        // Checkered pattern
        int cellSize = (int) (55L * scale) / 4096;
        int cellWidth = (int) (55L * scale / 4096L);
        int startX = frameLeft + line * 5;
        int startY = top + margin + line * 3;

        graphics.setColor(0xFFFFFF);
        // Each pass fills four white cells: even columns at rows 0 and 2, odd columns at rows 1
        // and 3. Five passes give a 10 by 4 checkerboard whose other cells show the 0x3C3C3C board
        // fill.
        for (int col = 0; col < 5; ++col) {
            int evenX = startX + col * 2 * cellSize;
            graphics.fillRect(evenX, startY, cellWidth, cellWidth);
            graphics.fillRect(evenX, startY + cellSize * 2, cellWidth, cellWidth);
            int oddX = startX + (col * 2 * cellSize + cellSize);
            graphics.fillRect(oddX, startY + cellWidth, cellWidth, cellWidth);
            graphics.fillRect(oddX, startY + cellSize * 3, cellWidth, cellWidth);
        }
    }

    /**
     * Places the image so it is centred on centerX and its bottom edge sits on bottomY, with
     * anchor 0 meaning top-left. The transform is applied to the whole image, but the position
     * uses the untransformed width and height.
     */
    public final void drawCenteredBottom(Image image, int centerX, int bottomY, int transform) {
        Graphics graphics = this.prepareGraphics();
        int x = centerX - image.getWidth() / 2;
        int y = bottomY - image.getHeight();
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, 0);
    }

    static {
        keyEvents = new Vector();
        pendingEvents = new Vector();
        key8Held = key6Held = key4Held = key2Held = false;
    }
}

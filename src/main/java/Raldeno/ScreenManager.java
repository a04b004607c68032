/*
 * Holds the single active screen and drives it each frame. update resets its bounds, advances its
 * time and drains the key queue into it, while paint renders the screen and then its chrome. A
 * null screen turns both into no-ops.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScreenManager {
    private Canvas canvas;
    private BaseScreen screen = null;

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public final BaseScreen getScreen() {
        return this.screen;
    }

    /**
     * Every new screen is bound to the canvas and gets fresh bounds; null simply clears the layer.
     */
    public final void setScreen(BaseScreen screen) {
        this.screen = screen;

        if (this.screen != null) {
            this.screen.setCanvas(this.canvas);
            this.screen.resetBounds();
        }
    }

    public final void paint(Graphics g) {
        if (this.screen != null) {
            this.screen.render(g);
            this.screen.drawChrome(g);
        }
    }

    public final void update(long deltaTimeUs) {
        if (this.screen != null) {
            this.screen.resetBounds();
            this.screen.advanceTime(deltaTimeUs);

            // An exception from any handler ends dispatch for this frame and is not rethrown.
            try {
                KeyEvent event = null;

                // dispatch queued key events until the queue is empty or the screen is gone
                while ((event = GameView.pollKeyEvent()) != null && this.screen != null) {
                    // Presses go straight through; releases of the soft keys become select and
                    // right-soft actions, and all others go to onKeyReleased. A handler that
                    // switches screens sends later events in the same loop to the new screen.
                    if (event.pressed) {
                        this.screen.onKeyPressed(event.keyCode);
                    } else if (event.keyCode == Application.leftSoftKey) {
                        this.screen.onSelect();
                    } else if (event.keyCode == Application.rightSoftKey) {
                        this.screen.onSoftKeyRight();
                    } else {
                        this.screen.onKeyReleased(event.keyCode);

                        if (this.canvas != null && this.screen != null) {
                            this.canvas.getGameAction(event.keyCode);
                        }
                    }
                }
            } catch (Exception ex) {}
        }
    }
}

/*
 * Shows a block of text wrapped to the screen width and centred horizontally, scrolled by holding
 * up or down when it is taller than the content clip. wrapText builds the lines and decides from
 * their height whether the text scrolls, advanceTime moves the fixed-point scrollPos, and paint
 * draws the lines offset by it. An optional nextScreen is shown on fire or the right soft key when
 * the matching soft-key icon is set.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class TextScreen extends BaseScreen {
    private Vector lines;
    private int textHeight;
    /**
     * Vertical text offset in pixels, in 12-bit fixed point; 0 is the start, and scrolling down
     * makes it negative.
     */
    private long scrollPos;
    private boolean scrollable;
    private BaseScreen nextScreen;

    public TextScreen(boolean scrollable) {
        lines = new Vector();
        textHeight = 0;
        scrollPos = 0L;
        this.scrollable = false;
        nextScreen = null;
        this.scrollable = scrollable;
        setShowScrollbar(this.scrollable);
    }

    public TextScreen(boolean scrollable, BaseScreen nextScreen) {
        lines = new Vector();
        textHeight = 0;
        scrollPos = 0L;
        this.scrollable = false;
        this.nextScreen = null;
        this.scrollable = scrollable;
        this.nextScreen = nextScreen;
        setShowScrollbar(this.scrollable);
    }

    public final void resetBounds() {
        clipX = 0;
        clipWidth = width;
        clipY = 0;
        clipHeight = height;
    }

    public final void advanceTime(long dt) {
        super.advanceTime(dt);
        if (scrollable) {
            // A held key moves the text dt * 30 fixed-point units per call; scrolling up stops at
            // 0.
            if (Application.isUpPressed() && scrollPos < 0L) {
                scrollPos += dt * 30L;
            }
            if (Application.isDownPressed()) {
                // Lowest offset in pixels: with line height 10, 20 lines and clipHeight 94, 94 /
                // 10 = 9 lines fit and maxUp is -10 * (20 - 9) = -110, which is -450560 in fixed
                // point.
                final int maxUp = -Application.fontSmall.getLineHeight() * (lines.size() - clipHeight / Application.fontSmall.getLineHeight());
                if (scrollPos > maxUp * 4096) {
                    scrollPos -= dt * 30L;
                }
            }
        }
    }

    protected final void onKeyPressed(int key) {
    }

    protected final void onKeyReleased(int key) {
        int i = canvas.getGameAction(key);
        // Number keys 2, 8, 4, 6 and 5 act as up, down, left, right and fire
        if (key == Canvas.KEY_NUM2) {
            i = Canvas.UP;
        } else if (key == Canvas.KEY_NUM8) {
            i = Canvas.DOWN;
        } else if (key == Canvas.KEY_NUM4) {
            i = Canvas.LEFT;
        } else if (key == Canvas.KEY_NUM6) {
            i = Canvas.RIGHT;
        } else if (key == Canvas.KEY_NUM5) {
            i = Canvas.FIRE;
        }
        switch (i) {
            case Canvas.FIRE:
                onSelect();
                break;
        }
    }

    protected void onSoftKeyRight() {
        if (rightIcon != null && nextScreen != null) {
            Application.getScreens().setScreen(nextScreen);
            // resetState runs after setScreen, so a list screen starts again from its first row.
            nextScreen.resetState();
        }
    }

    public final void setText(String text) {
        wrapText(text, "+");
    }

    public final void wrapText(String s, String separator) {
        // The final lines come from the second, narrower pass; clipHeight must be set by
        // resetBounds before wrapping, because updateScrollable compares against it.
        lines = RaceIntroScreen.splitText(s, separator, Application.screenWidth, 0);
        textHeight = lines.size() * Application.fontSmall.getLineHeight() - 2;
        int arrowsWidth = 5 * ImageAssets.scrollUp.getWidth() / 4;
        updateScrollable();
        // Wrap again leaving room for the scroll arrows
        lines = RaceIntroScreen.splitText(s, separator, Application.screenWidth - arrowsWidth, 0);
        textHeight = lines.size() * Application.fontSmall.getLineHeight() - 2;
        updateScrollable();
    }

    private boolean updateScrollable() {
        // Text taller than the clip scrolls; for example 12 lines of height 10 give 118 pixels,
        // which scrolls in a 94-pixel clip.
        scrollable = textHeight > clipHeight;
        showScrollbar = scrollable;
        return scrollable;
    }

    public final void paint(Graphics g) {
        int ypos;
        // Screens wider than 128 pixels get the arrows from BaseScreen.render; narrower ones draw
        // them here.
        if (showScrollbar && Application.screenWidth <= 128) {
            drawScrollArrows(g);
        }
        final int lineHeight = Application.fontSmall.getLineHeight();
        int offsetY;
        if (scrollable) {
            offsetY = 0;
        } else {
            // Text that does not scroll is centred vertically in the clip.
            offsetY = (clipHeight - lineHeight * this.lines.size()) / 2;
        }
        g.setClip(0, top, width, height);
        int arrowsWidth = 5 * ImageAssets.scrollUp.getWidth() / 4;
        for (int i = 0; i < this.lines.size(); ++i) {
            ypos = top + clipY + i * lineHeight + (int) (scrollPos / 4096L) + offsetY;
            if (ypos >= 0 && ypos <= Application.screenHeight) {
                if (!showScrollbar) {
                    drawString(g, (String)(this.lines.elementAt(i)), 0 + width / 2, ypos, 0x11, 0);
                } else {
                    // When the arrows show, the text moves left by half their reserved width so it
                    // stays clear of them.
                    drawString(g, (String) (this.lines.elementAt(i)), 0 + width / 2 - arrowsWidth / 2, ypos, 0x11, 0);
                }
            }
        }
    }

    protected void onSelect() {
        if (leftIcon != null && nextScreen != null) {
            Application.getScreens().setScreen(nextScreen);
            nextScreen.resetState();
        }
    }
}

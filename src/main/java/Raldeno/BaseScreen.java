/*
 * Provides the shared frame for the menu and text screens: a 94-pixel content band above a
 * 15-pixel soft-key bar at the bottom, shrunk from the top by an optional Overlay. render fills
 * the band, paints the overlay, recomputes the layout, draws bobbing scroll arrows on screens
 * wider than 128 pixels and then calls the subclass paint. drawChrome separately draws the bottom
 * bar with soft-key labels or icons, and advanceTime drives the arrow animation through animTime.
 * Static helpers pick one of three bitmap fonts by a mode number and draw strings, numbers or
 * stacked lines with it.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen {
    /**
     * Bit 1 makes drawChrome draw the text labels and bit 2 the icons; the constructor sets only
     * bit 2.
     */
    private int softKeyFlags;
    public boolean needsRepaint;
    protected long animTime;
    protected int scrollY;
    protected int top;
    protected int width;
    protected int height;
    protected int clipX;
    protected int clipY;
    protected int clipWidth;
    protected int clipHeight;
    protected boolean showScrollbar;
    protected boolean locked;
    protected int indicatorOffset;
    protected Overlay overlay;
    protected Canvas canvas;
    private int[] bobTable;
    private String leftLabel;
    private String rightLabel;
    protected Image leftIcon;
    protected Image rightIcon;

    public final void setOverlay(Overlay overlay) {
        this.overlay = overlay;
        updateLayout();
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public final void setShowScrollbar(boolean b) {
        showScrollbar = b;
    }

    public final void setSoftKeyLabels(String left, String right) {
        leftLabel = left;
        rightLabel = right;
    }

    public final void setSoftKeyIcons(Image left, Image right) {
        leftIcon = left;
        rightIcon = right;
    }

    protected abstract void onKeyPressed(int i);

    protected abstract void onKeyReleased(int i);

    public abstract void paint(Graphics g);

    public abstract void resetBounds();

    protected abstract void onSelect();

    protected abstract void onSoftKeyRight();

    protected void resetState() {
    }

    protected void drawScrollArrows(Graphics g) {
        // The index is animTime / 1024 wrapped to the table length, so each 1024 units of animTime
        // move the arrows one step; for example animTime 5120 gives 20480 / 4096 = 5, index 5,
        // offset 3 pixels. The up arrow moves up and the down arrow moves down by the same offset.
        int deltaY = bobTable[(int) ((animTime << 2) / 4096L) % bobTable.length];
        // Anchor 24 is TOP|RIGHT, so both arrows hang a quarter of the arrow width in from the
        // right edge, at a fifth and at three fifths of the content height.
        g.drawImage(ImageAssets.scrollUp, Application.screenWidth - (ImageAssets.scrollUp.getWidth() / 4), top + height / 5 - deltaY + indicatorOffset, 24);
        g.drawImage(ImageAssets.scrollDown, Application.screenWidth - (ImageAssets.scrollUp.getWidth() / 4), top + (height * 3) / 5 + deltaY + indicatorOffset, 24);
    }

    public void render(Graphics g) {
        int screenHeight = Application.screenHeight - 15;
        screenHeight -= 94;
        g.setColor(-16747356);
        g.fillRect(0, screenHeight, Application.screenWidth, 94);
        if (overlay != null) {
            overlay.paint(g);
        }
        // The layout is recomputed every frame, so a changed screen size or overlay height takes
        // effect on the next render; this also zeroes scrollY.
        updateLayout();
        if (showScrollbar && Application.screenWidth > 128) {
            drawScrollArrows(g);
        }
        paint(g);
    }

    public void drawChrome(Graphics g) {
        String left, right;
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        g.setColor(-1860864);
        g.fillRect(0, Application.screenHeight - 15, Application.screenWidth, 15);
        if ((softKeyFlags & 1) != 0) {
            left = leftLabel;
            right = rightLabel;
            g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
            if (left != null) {
                // In portrait both labels sit on the bottom edge (0x24 is BOTTOM|LEFT, 0x28
                // BOTTOM|RIGHT); when KeyEvent.isLandscape() is true the left label moves to the
                // bottom right and the right label to the top right.
                if (!KeyEvent.isLandscape()) {
                    drawString(g, left, FontSettings.softKeyMargin, Application.screenHeight, 0x24, 0);
                } else {
                    drawString(g, left, Application.screenWidth - FontSettings.softKeyMargin, Application.screenHeight, 0x28, 0);
                }
            }
            if (right != null) {
                if (!KeyEvent.isLandscape()) {
                    drawString(g, right, Application.screenWidth - FontSettings.softKeyMargin, Application.screenHeight, 0x28, 0);
                } else {
                    drawString(g, right, Application.screenWidth - FontSettings.softKeyMargin, 0, 0x18, 0);
                }
            }
        }
        if ((softKeyFlags & 2) != 0) {
            KeyEvent.drawSideImages(g, leftIcon, rightIcon);
        }
    }

    public void advanceTime(long dt) {
        animTime += dt * 3L;
    }

    public BaseScreen() {
        softKeyFlags = 2;
        showScrollbar = false;
        needsRepaint = false;
        locked = false;
        animTime = 0L;
        overlay = null;
        canvas = null;
        indicatorOffset = 0;
        // Pixel offsets for one bob cycle, rising to 4 and back over eight steps.
        bobTable = new int[]{0, 1, 2, 3, 4, 3, 2, 1};
        // Sets top and height before any subclass constructor runs, so resetBounds can copy them.
        updateLayout();
        GameView.clearPending();
    }

    public final void updateLayout() {
        // Example: screenHeight 320 gives top 320 - 15 - 94 = 211 and height 94; an overlay 20
        // pixels high moves top to 231 and leaves height 74.
        int top = Application.screenHeight - 15;
        scrollY = 0;
        this.top = top - 94;
        width = Application.screenWidth;
        height = 94;
        if (overlay != null) {
            this.top += overlay.getHeight();
            height -= overlay.getHeight();
        }
    }

    /**
     * Mode 1 selects the medium font, 2 the large one and any other value the small one; the three
     * helpers below use the same mapping.
     */
    public static int getStringWidth(String s, int fontMode) {
        BitmapFont font = Application.fontSmall;
        switch (fontMode) {
            case 1:
                font = Application.fontMedium;
                break;
            case 2:
                font = Application.fontLarge;
                break;
        }
        return font.getTextWidth(s);
    }

    public static void drawNumber(Graphics g, long value, int x, int y, int anchor, int fontMode) {
        BitmapFont font = Application.fontSmall;
        switch (fontMode) {
            case 1:
                font = Application.fontMedium;
                break;
            case 2:
                font = Application.fontLarge;
                break;
        }
        font.drawTime(g, value, x, y, anchor);
    }

    public static void drawString(Graphics g, String text, int x, int y, int anchor, int fontMode) {
        BitmapFont font = Application.fontSmall;
        switch (fontMode) {
            case 1:
                font = Application.fontMedium;
                break;
            case 2:
                font = Application.fontLarge;
                break;
        }
        font.drawString(g, text, x, y, anchor);
    }

    public static void drawStrings(Graphics g, Vector lines, int x, int y, int anchor, int fontMode) {
        BitmapFont font = Application.fontSmall;
        switch (fontMode) {
            case 1:
                font = Application.fontMedium;
                break;
            case 2:
                font = Application.fontLarge;
                break;
        }
        int lineHeight = font.getLineHeight();
        int i;
        int offset;
        int totalHeight;
        // 0x20 is the Graphics BOTTOM bit: lines are drawn from the last one upward, so the last
        // line rests on y.
        if ((anchor & 0x20) != 0) {
            offset = 0;
            for (i = lines.size() - 1; i >= 0; --i) {
                font.drawString(g, (String) lines.elementAt(i), x, y - (offset * lineHeight), anchor);
                ++offset;
            }
            return;
        }
        // With the VCENTER bit the block is centred on y; three lines of height 10 at y 100 are
        // drawn at 85, 95 and 105.
        if ((anchor & 2) != 0) {
            totalHeight = lineHeight * lines.size();
            offset = totalHeight / 2;
            for (i = 0; i < lines.size(); ++i) {
                font.drawString(g, (String) lines.elementAt(i), x, (y + (i * lineHeight)) - offset, anchor);
            }
            return;
        }
        for (i = 0; i < lines.size(); ++i) {
            font.drawString(g, (String) lines.elementAt(i), x, y + (i * lineHeight), anchor);
        }
    }
}

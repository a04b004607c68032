/*
 * Shows a one-off or repeatable hint page and returns to a given screen when it is dismissed. The
 * static show method checks a shared per-hint table to decide whether the page appears at all. The
 * constructor then wraps the hint text into lines, measures it against the view height and decides
 * whether it must scroll. Each frame, advanceTime moves the fixed-point scroll offset while up or
 * down is held. paint either draws the text as a centred block or clips and offsets it line by
 * line, and the flags given to show decide which soft keys appear and act.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HintScreen extends BaseScreen {
    /**
     * Hint ids index hintKeys and repeatHints directly; show and the repeat checks reduce them
     * modulo 100.
     */
    public static int HINT_HOTSEAT = 0;
    public static int HINT_CHAMPIONSHIPS = 1;
    public static int HINT_QUICK_RACE = 5;
    public static int HINT_END_OF_CHAMPIONSHIPS = 10;

    /**
     * Hint id that gets the info banner instead of the hint header.
     */
    private static int HEADER_HINT_ID = 21;
    /**
     * Set once a non-repeatable hint has been displayed; static, so it is shared by every
     * HintScreen.
     */
    private static boolean[] shownHints = new boolean[23];

    private static String[] hintKeys = {
        "ID_HINT_HOTSEAT",
        "ID_HINT_ENTER_CHAMPIONSHIPS",
        "ID_HINT_ENTER_CAREER_SCREEN",
        "ID_HINT_ENTER_GARAGE",
        "ID_HINT_MULTIPLAYER",
        "ID_HINT_ENTER_QUICK_RACE",
        "ID_HINT_ENTER_TIME_ATTACK",
        "ID_HINT_LOCAL_RESULTS",
        "ID_HINT_WORLD_RESULTS",
        "ID_HINT_ENTER_SYNCHRONIZATION",
        "ID_HINT_END_OF_CHAMPIONSHIPS1",
        "ID_GAME_OVER",
        "ID_HINT_START_LEAGUE1",
        "ID_HINT_START_LEAGUE2",
        "ID_HINT_START_LEAGUE3",
        "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1",
        "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2",
        "ID_HINT_END_OF_CHAMPIONSHIPS1",
        "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B",
        "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B",
        "ID_HINT_FAILED_CHAMPIONSHIPS",
        "ID_HINT_GOLD_IN_CHAMPIONSHIPS",
        "ID_HINT_NOT_IN_DEMO"
    };

    /**
     * Parallel to hintKeys: true means the hint is shown every time and also gets the repeat
     * notice at the bottom.
     */
    private static boolean[] repeatHints = {
        true, true, true, true, true, true, true, true, true, true,
        false, false, true, true, true, false, false, false, false,
        false, false, false, false
    };

    private BaseScreen returnScreen;
    private int hintId;
    private Vector repeatLines;
    private Vector textLines;
    private boolean needsScroll = false;
    /**
     * Starts at 0 and only moves to negative values, which pull the text up.
     */
    private long scrollOffset = 0L;
    private int contentHeight;
    private int repeatHeight = 0;
    private int viewHeight;
    private int flags;

    /**
     * Repeatable hints are never marked as shown, so they open every time; others open once.
     * Example: hint 110 uses slot 10, whose repeat flag is false, so it shows once and later calls
     * go straight back to returnScreen.
     */
    public static void show(BaseScreen returnScreen, int hintId, int flags) {
        if (!shownHints[hintId % 100]) {
            shownHints[hintId % 100] = !repeatHints[hintId % 100];
            HintScreen screen = new HintScreen(returnScreen, hintId, flags);
            Application.screens.setScreen(screen);
        } else {
            Application.screens.setScreen(returnScreen);
        }
    }

    private HintScreen(BaseScreen returnScreen, int hintId, int flags) {
        this.returnScreen = returnScreen;
        this.hintId = hintId;
        this.flags = flags;

        // Flag bit 1 shows OK and lets select return; bit 2 shows back and lets the right soft key
        // open the main menu; other values set no icons here.
        if (flags == 1) {
            this.setSoftKeyIcons(ImageAssets.okButton, null);
        } else if (flags == 2) {
            this.setSoftKeyIcons(null, ImageAssets.backButton);
        } else if (flags == 3) {
            this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        }

        // Hint 21 and every id of 100 or more get the info banner.
        if (hintId != HEADER_HINT_ID && hintId < 100) {
            this.setOverlay(new TextBanner(Application.texts.lookup("ID_HINT_HEADER")));
        } else {
            this.setOverlay(new TextBanner(Application.texts.lookup("ID_INFO")));
        }

        if (repeatHints[hintId % 100]) {
            this.repeatLines = RaceIntroScreen.splitText(
                Application.texts.lookup("ID_HINT_REPEAT"), "+",
                Application.screenWidth, 0
            );
        } else {
            this.repeatLines = null;
        }

        // Reserves room for the repeat notice, with padding of half a small-font line. Example:
        // line height 10 and 2 lines give padding 5 and 10*2+10+1 = 31 pixels, and the indicator
        // is raised by 15.
        if (this.repeatLines != null) {
            int lineHeight = Application.fontSmall.getLineHeight();
            int padding = lineHeight >> 1;
            this.repeatHeight = (padding << 1) * this.repeatLines.size() + (padding << 1) + 1;
            this.indicatorOffset = -this.repeatHeight / 2;
        }

        // Bounds must be reset before clipHeight is read, because it becomes the fixed view height
        // for scrolling.
        this.resetBounds();
        this.viewHeight = this.clipHeight;

        // Ids up to 100 pick their own key; larger ids all show the end-of-championships text.
        if (hintId <= 100) {
            this.textLines = RaceIntroScreen.splitText(
                Application.texts.lookup(hintKeys[hintId]), "+",
                Application.screenWidth, 2
            );
        } else {
            this.textLines = RaceIntroScreen.splitText(
                Application.texts.lookup("ID_HINT_END_OF_CHAMPIONSHIPS1"), "+",
                Application.screenWidth, 2
            );
        }

        // The extra line counted here leaves a gap at the end, so text that fills the view exactly
        // still scrolls.
        this.contentHeight = (this.textLines.size() + 1) * Application.fontLarge.getLineHeight();
        this.needsScroll = this.contentHeight > this.viewHeight;

        this.showScrollbar = this.needsScroll;
        // Narrow screens never show the scrollbar, even when the text scrolls.
        if (Application.screenWidth <= 128) {
            this.showScrollbar = false;
        }

        // The text is wrapped again and contentHeight recomputed 2 pixels shorter, after
        // needsScroll has already been fixed from the first measurement.
        if (hintId <= 100) {
            this.textLines = RaceIntroScreen.splitText(Application.texts.lookup(hintKeys[hintId]), "+", Application.screenWidth, 2);
        } else {
            this.textLines = RaceIntroScreen.splitText(Application.texts.lookup("ID_HINT_END_OF_CHAMPIONSHIPS1"), "+", Application.screenWidth, 2);
        }

        this.contentHeight = (this.textLines.size() + 1) * Application.fontLarge.getLineHeight() - 2;
    }

    public final void paint(Graphics g) {
        // Baseline 15 pixels above the bottom edge for the repeat notice, also the reference for
        // the centred block.
        int y = Application.screenHeight - 15;

        // Repeatable hints draw the notice above that baseline and then the text through
        // paintLines; short non-repeatable text is drawn 47 pixels higher as one block and skips
        // paintLines.
        if (repeatHints[hintId % 100]) {
            BitmapFont font = Application.fontSmall;
            y -= (font.getLineHeight() >> 1);
            drawStrings(g, repeatLines, Application.screenWidth >> 1, y, 33, 0);
            repeatLines.size();
        } else if (!needsScroll) {
            drawStrings(g, textLines, Application.screenWidth >> 1, y - 47, 3, 2);
            return;
        }

        paintLines(g);
    }

    private void paintLines(Graphics g) {
        int lineHeight = Application.fontLarge.getLineHeight();
        int startY = 0;

        // short texts are centred vertically in the view
        if (!needsScroll) {
            // Example: a view of 100, line height 12 and 5 lines give (100-60)/2 = 20.
            startY = (viewHeight - lineHeight * textLines.size()) / 2;
        }

        // Drawing is clipped to the view height starting at the top margin.
        int clipMinY = top;

        g.setClip(0, clipMinY, width, viewHeight);

        for (int i = 0; i < textLines.size(); i++) {
            // The fixed-point offset becomes a whole-pixel shift; lines whose y falls off the
            // screen are skipped.
            int y = clipMinY + clipY + i * lineHeight + (int)scrollOffset / 4096 + startY;
            if (y >= 0 && y <= Application.screenHeight) {
                drawString(g, (String)textLines.elementAt(i), 0 + (width / 2), y, 17, 2);
            }
        }
    }

    /**
     * Only active when flag bit 2 is set; it leaves the hint for a new main menu rather than for
     * returnScreen.
     */
    protected final void onSoftKeyRight() {
        if ((flags & 2) > 0) {
            Application.screens.setScreen(new MainMenu());
        }
    }

    /**
     * Only active when flag bit 1 is set; both fire and the left soft key end up here.
     */
    protected final void onSelect() {
        if ((flags & 1) > 0) {
            Application.screens.setScreen(returnScreen);
        }
    }

    /**
     * Only fire has an effect, because scrolling is read from held keys in advanceTime.
     */
    protected final void onKeyReleased(int keyCode) {
        int action = canvas.getGameAction(keyCode);

        // number keys 2, 8, 4, 6 and 5 map to up, down, left, right and fire
        if (keyCode == Canvas.KEY_NUM2) {
            action = Canvas.UP;
        } else if (keyCode == Canvas.KEY_NUM8) {
            action = Canvas.DOWN;
        } else if (keyCode == Canvas.KEY_NUM4) {
            action = Canvas.LEFT;
        } else if (keyCode == Canvas.KEY_NUM6) {
            action = Canvas.RIGHT;
        } else if (keyCode == Canvas.KEY_NUM5) {
            action = Canvas.FIRE;
        }

        switch (action) {
        case Canvas.FIRE:
            onSelect();
            break;
        default:
            break;
        }
    }

    protected final void onKeyPressed(int keyCode) {}

    public final void advanceTime(long deltaTime) {
        super.advanceTime(deltaTime);

        // scrollOffset is fixed point with 4096 units per pixel
        if (needsScroll) {
            // Up scrolls back toward 0 at 30 units per time unit; the check comes before the step,
            // so the offset can end slightly above 0.
            if (Application.isUpPressed() && scrollOffset < 0L) {
                scrollOffset += deltaTime * 30L;
            }

            if (Application.isDownPressed()) {
                int lineHeight = Application.fontLarge.getLineHeight();
                // Lowest offset in pixels, enough to show the last line plus one spare. Example:
                // line height 10, 12 lines and a view of 80 give -(10*(13-8)) = -50 pixels, or
                // -204800 units.
                int maxScroll = -lineHeight * (textLines.size() + 1 - viewHeight / lineHeight);

                if (scrollOffset > maxScroll * 4096) {
                    scrollOffset -= deltaTime * 30L;
                }
            }
        }
    }

    /**
     * Uses the full screen area as the clip; ScreenManager calls this before every update.
     */
    public final void resetBounds() {
        clipX = 0;
        clipWidth = width;
        clipY = 0;
        clipHeight = height;
    }
}

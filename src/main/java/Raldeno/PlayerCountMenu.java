/*
 * Hot-seat player-count picker. Left/right or 4/6 change the static playerCount, kept between 2
 * and 4. Fire or 5 resets RaceTrack.globalCounter and opens TrackMenu. paint shows the label, the
 * number and two-frame animated arrows near the bottom of the screen, with advanceTime driving the
 * animation. The count is static, so it survives into later screens and later visits.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PlayerCountMenu extends BaseScreen {

    public final void resetBounds() {
    }

    public final void advanceTime(long timeMs) {
        // Runs the animation clock at three times the passed rate.
        animTime += timeMs * 3L;
    }

    public final void paint(Graphics g) {
        // The number is centred 54 pixels above the bottom, with the label and arrows one and a
        // half lines above and below it.
        int cy = Application.screenHeight - 7 - 47;
        int midX = Application.screenWidth / 2;
        int lineH = 3 * Application.fontSmall.getLineHeight() / 2;

        drawString(g, Application.texts.lookup("EDIT_PLAYERS_NUM_PLAYERS"),
                midX, cy - lineH, 3, 0);

        drawString(g,
                Application.fontSmall.mapText("" + playerCount),
                midX, cy, 3, 0);

        // The arrow frame flips every 4096 units of animTime, that is, after about 1365 units of
        // passed time at the tripled rate.
        int arrowIdx = (int) animTime / 4096 % 2;
        // Anchor 33 is HCENTER|BOTTOM, so the arrows hang above the point one and a half lines
        // below the number.
        g.drawImage(ImageAssets.lapArrows[arrowIdx],
                midX, cy + lineH, 33);
    }

    protected final void onKeyReleased(int keyCode) {
        int action = canvas.getGameAction(keyCode);
        if (keyCode == Canvas.KEY_NUM2) action = Canvas.UP;
        else if (keyCode == Canvas.KEY_NUM8) action = Canvas.DOWN;
        else if (keyCode == Canvas.KEY_NUM4) action = Canvas.LEFT;
        else if (keyCode == Canvas.KEY_NUM6) action = Canvas.RIGHT;
        else if (keyCode == Canvas.KEY_NUM5) action = Canvas.FIRE;

        if (action == Canvas.FIRE) {
            onSelect();
        } else if (action == Canvas.RIGHT) {
            // The count stays in 2..4; presses beyond either end are ignored.
            if (playerCount < 4) {
                playerCount++;
            }
        } else if (action == Canvas.LEFT) {
            if (playerCount > 2) {
                playerCount--;
            }
        } else if (action == Canvas.FIRE) {
            onSelect();
        }
    }

    protected final void onKeyPressed(int keyCode) {
    }

    public PlayerCountMenu() {
        setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        setOverlay(new TextBanner(Application.texts.lookup("GAME_TYPE_HOT_SEAT")));
    }

    /**
     * Shows the hot-seat hint again, with this screen as the one to return to.
     */
    protected final void onSoftKeyRight() {
        HintScreen.show(this, HintScreen.HINT_HOTSEAT, 3);
    }

    protected final void onSelect() {
        RaceTrack.globalCounter = 0;
        Application.getScreens().setScreen(new TrackMenu());
    }

    /**
     * Static, so the last chosen count is kept when the menu is reopened.
     */
    public static int playerCount = 2;
    private static int unusedCounter = 0;
}

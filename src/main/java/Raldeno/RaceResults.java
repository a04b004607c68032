/*
 * Shows the times of the finished race: onShow sorts the renderer's race times and fills a
 * RoundResultsScreen with names and formatted times. The first release of the left soft key swaps
 * the table for a congratulations text naming the winner; the second returns to the main menu. The
 * name and time vectors are static and rebuilt on each onShow.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RaceResults implements GameScreen {

    private RoundResultsScreen table;
    private TextScreen congratsPanel;
    private String winnerName = new String();
    private static Vector entries = new Vector();
    private static Vector names = new Vector();
    private static Vector times = new Vector();
    public static int currentRound = 0;

    /**
     * Resets the round counter and entries only; names and times are cleared by onShow itself.
     */
    public static void clearAll() {
        currentRound = 0;
        entries.removeAllElements();
    }

    public final boolean isDone() {
        return true;
    }

    public final void onShow() {

        names.removeAllElements();
        times.removeAllElements();
        Application.renderer.sortRaceTimes(0);
        // After sortRaceTimes(0), sortOrder lists rider indices in result order, and the first one
        // is taken as the winner.
        int i = Application.renderer.sortOrder.length;

        for (int j = 0; j < i; j++) {
            int k = Application.renderer.sortOrder[j];
            // Riders get the default player name plus their 1-based index: rider index 2 is shown
            // with " 3".
            String name = new String(Application.texts.lookup("EDIT_PLAYERS_DEFAULT_PLAYER")
                    + Application.fontSmall.mapText(" " + (k + 1)));
            long timecode = Application.renderer.raceTimes[0][k];
            if (j == 0) {
                winnerName = name;
            }

            names.addElement(name);
            times.addElement(Application.fontSmall.mapText(Hud.formatTime(timecode)));

        }

        table = new RoundResultsScreen("ID_ROUND_TIMES");
        table.resetBounds();
        table.addRows(names, times);
    }

    public final void paint(Graphics g) {
        // Nothing is drawn while the world is paused, so the pause screen is not overdrawn.
        if (!Application.getWorld().isPaused()) {
            g.setClip(0, 0, Application.screenWidth, Application.screenHeight);

            g.setColor(0xFF070707);  // Почти чёрный цвет фона
            // Fills the bottom band whose height is renderer.screenOffset (109 after the backdrop
            // is loaded), behind the table or text.
            g.fillRect(0, Application.screenHeight - Application.renderer.screenOffset, Application.screenWidth, Application.renderer.screenOffset);

            if (table != null) {
                table.render(g);
            }

            if (congratsPanel != null) {
                congratsPanel.render(g);
            }

            g.setClip(0, 0, Application.screenWidth, Application.screenHeight);

            g.setColor(0xFFE39B00);  // Оранжевый цвет фона
            // A 15-pixel strip at the very bottom carries the soft key image.
            g.fillRect(0, Application.screenHeight - 15, Application.screenWidth, 15);

            KeyEvent.drawSideImages(g, ImageAssets.backButton, null);

        }
    }

    public final void keyReleased(int i) {

        // Key releases are ignored while the world is paused; only the left soft key acts.
        if (!Application.getWorld().isPaused() && i == Application.leftSoftKey) {
            if (congratsPanel == null) {
                congratsPanel = new TextScreen(false);

                congratsPanel.setOverlay(new TextBanner(Application.texts.lookup("ID_RACE_RESULTS")));
                congratsPanel.resetBounds();
                congratsPanel.wrapText(Application.texts.lookup("ID_HS_CONGRATULATION")
                        + winnerName + Application.fontSmall.mapText("+"), "+");

                // Dropping the table stops paint and update from using it, so only the
                // congratulations text is shown.
                table = null;

            } else {
                Application.returnToMainMenu();

                return;
            }

        }
    }

    public final void reset() {
    }

    public final void update(long l) {
        if (table != null) {
            table.advanceTime(l);
        }
    }
}

/*
 * Drives the running race. update watches for the lead rider finishing, then records times and
 * moves to the next screen by game mode. Mode 5 cycles through players one run at a time before
 * showing results. Mode 1 stays on this screen. Other modes record one time and show a summary.
 * paint draws the bottom strip, pause image, HUD and opening countdown, and the right soft key
 * opens the pause menu.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class RaceScreen
implements GameScreen {
    private int frameCounter = 0;

    /**
     * Always false, so the race never reports itself finished this way; screen changes happen in
     * update instead.
     */
    public final boolean isDone() {
        return false;
    }

    @Override
    public final void reset() {
    }

    public RaceScreen() {
        this.frameCounter = 0;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void update(long l) {
        Hud.loadRoundTimes();
        // The race counts as finished only when the lead rider has done lapCount laps and speed
        // has dropped below 1.
        if (Application.renderer.getLeadRider().getLapsDone() != Championship.lapCount || Application.renderer.getLeadRider().getSpeed() >= 1L) return;
        if (MainMenu.gameMode == 5) {
            // Each player's time goes into row 0 at that player's index, read from rider 0.
            Application.renderer.raceTimes[0][Application.renderer.currentPlayer] = Application.renderer.getRider(0).lapTime(0);
            // Players from 0 to playerCount-2 hand over to the next player. The last one goes to
            // results.
            if (Application.renderer.currentPlayer < Application.renderer.playerCount - 1) {
                ++Application.renderer.currentPlayer;
                RaceResults.currentRound++;
                // The race reload and intro screen swap happen while the world is paused.
                Application.getWorld().pause();
                Championship.loadRace(0);
                Application.getWorld().setScreen(new RaceIntroScreen(Championship.trackIndex, Championship.difficulty, RaceResults.currentRound));
                Application.getWorld().resume();
                return;
            }
            Application.getWorld().setScreen(new RaceResults());
            return;
        }
        if (MainMenu.gameMode == 1) return;
        // Single-run modes store rider 0's time in slot [0][0].
        Application.renderer.raceTimes[0][0] = Application.renderer.getRider(0).lapTime(0);
        Application.getWorld().setScreen(new RaceSummaryScreen());
    }

    @Override
    public final void paint(Graphics graphics) {
        // While paused nothing is drawn and frameCounter does not advance.
        if (Application.getWorld().isPaused()) return;
        graphics.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        graphics.setColor(-16316665);
        graphics.fillRect(0, Application.screenHeight - Application.renderer.screenOffset, Application.screenWidth, Application.renderer.screenOffset);
        KeyEvent.drawSideImage(graphics, ImageAssets.pauseButton, Application.renderer.getLeadRider().getLapsDone() > 0);
        // The HUD is hidden whenever an overlay screen such as a menu is shown.
        if (!Application.getWorld().isPaused() && Application.screens.getScreen() == null) {
            Hud.drawHud(graphics);
        }
        // The countdown shows for the first 10 painted frames only. frameCounter is set to 0 only
        // in the constructor, since reset leaves it alone.
        if (this.frameCounter < 10) {
            Hud.setCountdown(3);
            Hud.drawCountdown(graphics);
        }
        ++this.frameCounter;
    }

    @Override
    public final void keyReleased(int keyCode) {
        if (keyCode != Application.rightSoftKey) return;
        Championship.showPauseMenu();
    }
}

/*
 * Runs the pre-race countdown. update counts whole seconds since construction, and once four have
 * passed it starts the race through Application.renderer and switches the world to a RaceScreen.
 * paint draws a dark bottom strip, the side pause image, the countdown and the HUD, and draws
 * nothing while the world is paused. The right soft key opens the championship pause menu.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen implements GameScreen {

    public final void update(long deltaMs) {
        // The count comes from the wall clock measured from startTime, not from the deltaMs values
        // passed in.
        int elapsed = (int) ((System.currentTimeMillis() - startTime) / 1000L);
        if (elapsed != secondsElapsed) {
            secondsElapsed = elapsed;
        }
        if (secondsElapsed >= 4) {
            Application.renderer.startRace();
            Application.getWorld().setScreen(new RaceScreen());
        }
    }

    public final void paint(Graphics g) {
        if (!Application.getWorld().isPaused()) {
            g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
            g.setColor(0xFF070707);
            g.fillRect(0, Application.screenHeight - Application.renderer.screenOffset,
                    Application.screenWidth, Application.renderer.screenOffset);

            boolean showFlag = Application.renderer.getLeadRider().getState() > 0;
            KeyEvent.drawSideImage(g, ImageAssets.pauseButton, showFlag);
            // The displayed value lags one behind the elapsed seconds: second 0 shows -1 and
            // second 3 shows 2.
            Hud.setCountdown(secondsElapsed - 1);
            Hud.drawCountdown(g);
            if (!Application.getWorld().isPaused()
                    && Application.screens.getScreen() == null) {
                Hud.drawHud(g);
            }
        }
    }

    public final void reset() {
    }

    public final void onShow() {
    }

    public final void keyReleased(int keyCode) {
        if (keyCode == Application.rightSoftKey) {
            Championship.showPauseMenu();
        }
    }

    public final boolean isDone() {
        return false;
    }

    private int track;
    private long startTime;
    private int secondsElapsed = 0;

    /**
     * Sets the championship stage to 1 and resets the round before timing starts; the difficulty
     * argument is not stored.
     */
    public LoadingScreen(int track, int difficulty) {
        this.track = track;
        Championship.stage = 1;
        Hud.resetRound();
        startTime = System.currentTimeMillis();
    }

    public LoadingScreen() {
        startTime = System.currentTimeMillis();
        Hud.resetRound();
    }
}

/*
 * Track picker over twelve tracks, arranged in three groups of four. Each group is drawn with its
 * icon and name, with the track name below. MainMenu.gameMode shapes it. In mode 3 the track is
 * fixed to Championship.roundsPlayed and up/down do nothing. In mode 2, tracks whose
 * ResultsStore.unlockedLevels entry is false show a lock and cannot be confirmed. Confirming
 * stores the index in the static chosenTrack and calls startGame. The constructor loads the three
 * group icons through RaceTrack.getImageLoader().
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TrackMenu extends BaseScreen {

    public final void resetBounds() {
    }

    public final void advanceTime(long timeMs) {
        animTime += timeMs * 3L;
    }

    public final void paint(Graphics g) {
        // Four tracks per group; for example, trackIndex 5 is in group 1 and uses the key
        // ID_TRACKNAME_6.
        int world = trackIndex / 4;
        int midX = Application.screenWidth / 2;
        int cy = Application.screenHeight - 7 - 47;

        String worldName = "";
        if (world == 0) {
            worldName = Application.texts.lookup("ID_WORLDNAME_1");
        } else if (world == 1) {
            worldName = Application.texts.lookup("ID_WORLDNAME_2");
        } else if (world == 2) {
            worldName = Application.texts.lookup("ID_WORLDNAME_3");
        }

        // Anchor 33 is HCENTER|BOTTOM, so the group name ends a quarter line above the icon. The
        // track name starts the same distance below it.
        int headerY = cy
                - trackIcons[world].image.getHeight() / 2
                - Application.fontSmall.getLineHeight() / 4;
        drawString(g, worldName, midX, headerY, 33, 0);

        g.drawImage(trackIcons[world].image, midX, cy, 3);

        // The lock is only drawn in quick race, centred on the icon's right edge.
        if (MainMenu.gameMode == 2 && !ResultsStore.unlockedLevels[trackIndex]) {
            g.drawImage(ImageAssets.lockIcon,
                    midX + trackIcons[world].image.getWidth() / 2,
                    cy, 3);
        }

        String trackName = Application.texts.lookup("ID_TRACKNAME_" + (trackIndex + 1));
        int footerY = cy
                + trackIcons[world].image.getHeight() / 2
                + Application.fontSmall.getLineHeight() / 4;
        drawString(g, trackName, midX, footerY, 1 | 16, 0);

        drawScrollArrows(g);
    }

    protected final void onKeyReleased(int keyCode) {
        int action = canvas.getGameAction(keyCode);
        if (keyCode == Canvas.KEY_NUM2) action = Canvas.UP;
        else if (keyCode == Canvas.KEY_NUM8) action = Canvas.DOWN;
        else if (keyCode == Canvas.KEY_NUM4) action = Canvas.LEFT;
        else if (keyCode == Canvas.KEY_NUM6) action = Canvas.RIGHT;
        else if (keyCode == Canvas.KEY_NUM5) action = Canvas.FIRE;

        switch (action) {
            case Canvas.UP: // previous track
                // in championship mode the track cannot be changed
                if (MainMenu.gameMode != 3) {
                    trackIndex--;
                    if (trackIndex < 0) {
                        // Up from the first track wraps to the last (index 11).
                        trackIndex = 11;
                    }
                }
                break;

            case Canvas.DOWN: // next track
                if (MainMenu.gameMode != 3) {
                    trackIndex++;
                    if (trackIndex >= 12) {
                        // Down from the last track wraps to the first.
                        trackIndex = 0;
                    }
                }
                break;

            case Canvas.FIRE: // confirm
                onSelect();
                break;
        }
    }

    protected final void onKeyPressed(int keyCode) {
    }

    public TrackMenu() {
        trackIcons = new SpriteSet[3];
        trackIcons[0] = RaceTrack.getImageLoader().loadTexture(
                "/giant_ico.png", 0, 0, null, null);
        trackIcons[1] = RaceTrack.getImageLoader().loadTexture(
                "/slalom_ico.png", 0, 0, null, null);
        trackIcons[2] = RaceTrack.getImageLoader().loadTexture(
                "/downhill_ico.png", 0, 0, null, null);

        Application.renderer.clearPendingState();
        Application.renderer.onIdle();
        setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        setOverlay(new TextBanner(Application.texts.lookup(
                MainMenu.gameMode == 3 ? "ID_CAREER_NEXT_RACE" : "ID_CHOOSE_TRACK")));

        if (MainMenu.gameMode == 3) {
            // Championship rounds map directly to track indices, so roundsPlayed must be in 0..11
            // here.
            trackIndex = Championship.roundsPlayed;
        }

        LookupRandom.nextBounded(3);
    }

    /**
     * In quick race the right soft key shows the hint again and returns here. In hot seat it goes
     * back to the player count. In championship it does nothing.
     */
    protected final void onSoftKeyRight() {
        if (MainMenu.gameMode == 2) {
            HintScreen.show(this, HintScreen.HINT_QUICK_RACE, 3);
        } else if (MainMenu.gameMode == 5) {
            Application.getScreens().setScreen(new PlayerCountMenu());
        }
    }

    protected final void onSelect() {
        // Only quick race checks the unlock table; the other modes can always start.
        if (MainMenu.gameMode != 2 || ResultsStore.unlockedLevels[trackIndex]) {
            chosenTrack = trackIndex;
            Application.getInstance().startGame();
        }
    }

    /**
     * Static, so the chosen index outlives this screen.
     */
    public static int chosenTrack = 0;
    private int trackIndex = 0;
    private SpriteSet[] trackIcons = null;
}

/*
 * Shows the career progress screen: the current championship round picks one of three world icons
 * and a track name to draw, and the keys choose where to go next. The constructor loads the icons,
 * soft keys and banner. paint reads Championship.roundsPlayed on every call. Key releases toggle a
 * two-way selectedIndex, which onSelect uses to start the current round's race or open the ranking
 * table. The right soft key saves the championship when a world exists and returns to the
 * championships menu.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CareerScreen extends BaseScreen {

    /**
     * Either 0 (start the round's race) or 1 (open the ranking); the left and right keys flip it.
     */
    private int selectedIndex = 0;
    /**
     * Indexed by world number 0 to 2, in the order the constructor loads the giant, slalom and
     * downhill icons.
     */
    private SpriteSet[] trackIcons = null;

    public final void resetBounds() {
    }

    public CareerScreen() {
        super();
        this.selectedIndex = 0;
        this.trackIcons = null;
        this.trackIcons = new SpriteSet[3];
        this.trackIcons[0] = RaceTrack.getImageLoader().loadTexture("/giant_ico.png", 0, 0, null, null);
        this.trackIcons[1] = RaceTrack.getImageLoader().loadTexture("/slalom_ico.png", 0, 0, null, null);
        this.trackIcons[2] = RaceTrack.getImageLoader().loadTexture("/downhill_ico.png", 0, 0, null, null);
        this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        this.setOverlay(new TextBanner(Application.texts.lookup("ID_CAREER_SCREEN_HEADER")));
    }

    public final void advanceTime(long delta) {
        this.animTime += delta;
    }

    public final void paint(Graphics canvas) {
        ImageAssets.whiteSquare.getHeight();
        // Rounds are capped at 11 so that world stays at most 2. For example, roundsPlayed 7 gives
        // world 1, and any value from 11 up gives round 11 and world 2.
        int round = Math.min(Championship.roundsPlayed, 11);
        int world = round / 4;
        int centerX = Application.screenWidth / 2;
        int iconY = Application.screenHeight - 15 - 47;
        String worldName = "";
        if (world == 0) {
            worldName = Application.texts.lookup("ID_WORLDNAME_1");
        } else if (world == 1) {
            worldName = Application.texts.lookup("ID_WORLDNAME_2");
        } else if (world == 2) {
            worldName = Application.texts.lookup("ID_WORLDNAME_3");
        }

        // Anchor 33 is Graphics HCENTER|BOTTOM, so the name ends a quarter line above the top of
        // the icon, which is centred on iconY.
        drawString(canvas, worldName, centerX, iconY - this.trackIcons[world].image.getHeight() / 2 - Application.fontSmall.getLineHeight() / 4, 33, 0);
        canvas.drawImage(this.trackIcons[world].image, centerX, iconY, 3);

        // Track keys are 1-based: round 7 looks up ID_TRACKNAME_8.
        String trackKey = new StringBuffer().append("ID_TRACKNAME_").append(round + 1).toString();
        // Anchor 17 is HCENTER|TOP, which places the track name a quarter line below the icon's
        // bottom edge.
        drawString(canvas, Application.texts.lookup(trackKey), centerX, iconY + this.trackIcons[world].image.getHeight() / 2 + Application.fontSmall.getLineHeight() / 4, 17, 0);
    }

    protected final void onSoftKeyRight() {
        if (Application.getWorld() != null) {
            // The championship is saved only while a game world exists.
            Championship.saveState();
        }

        Application.getScreens().setScreen(new MainMenuScreen());
    }

    protected final void onSelect() {
        // A finished championship is reset and its saved state cleared before the end hint
        // appears, and selectedIndex is ignored in that case.
        if (Championship.isChampionshipFinished()) {
            Championship.resetChampionship();
            Championship.clearState();
            HintScreen.show(new MainMenu(), HintScreen.HINT_END_OF_CHAMPIONSHIPS, 1);
        } else if (this.selectedIndex == 0) {
            // The race to run is the number of rounds already played, so rounds are raced in
            // order.
            TrackMenu.chosenTrack = Championship.roundsPlayed;
            Application.getInstance().startGame();
        } else if (this.selectedIndex == 1) {
            Application.getScreens().setScreen(new RankingScreen(this));
        }
    }

    protected final void onKeyPressed(int key) {
    }

    protected final void onKeyReleased(int kc) {
        int operation = canvas.getGameAction(kc);
        // Keypad digits 2, 8, 4, 6 and 5 replace whatever game action the canvas reports for them.
        if (kc == Canvas.KEY_NUM2) {
            operation = Canvas.UP;
        } else if (kc == Canvas.KEY_NUM8) {
            operation = Canvas.DOWN;
        } else if (kc == Canvas.KEY_NUM4) {
            operation = Canvas.LEFT;
        } else if (kc == Canvas.KEY_NUM6) {
            operation = Canvas.RIGHT;
        } else if (kc == Canvas.KEY_NUM5) {
            operation = Canvas.FIRE;
        }

        switch (operation) {
            case Canvas.LEFT:
                // With only two options, both directions toggle between 0 and 1.
                this.selectedIndex = 1 - this.selectedIndex;
                return;
            case Canvas.RIGHT:
                this.selectedIndex = 1 - this.selectedIndex;
                return;
            case Canvas.FIRE:
                this.onSelect();
            default:
        }
    }
}

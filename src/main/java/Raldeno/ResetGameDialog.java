/*
 * Confirms resetting championship progress. No goes to the main menu. Yes with mode 1 restores the
 * default player name, resets the championship, points and the track counter, then opens the
 * career screen. Any other mode opens the options menu.
 */
package Raldeno;

public final class ResetGameDialog
extends TextScreen {
    /**
     * Set only here, and the constructor's variant argument does not change it.
     */
    private int mode = 1;

    public ResetGameDialog(int variant) {
        super(false);
        this.resetBounds();
        this.setText(Application.texts.lookup("RESET_GAME_DATA"));
        this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        this.setSoftKeyLabels(Application.texts.lookup("ID_YES"), Application.texts.lookup("ID_NO"));
        this.setOverlay(new TextBanner(Application.texts.lookup("GAME_TYPE_CHAMPIONSHIPS")));
    }

    @Override
    protected final void onSoftKeyRight() {
        Application.getScreens().setScreen(new MainMenu());
    }

    @Override
    protected final void onSelect() {
        if (this.mode == 1) {
            // The default name is read from the current language's texts.
            PlayerNameDialog.playerName = Application.texts.lookup("EDIT_PLAYERS_DEFAULT_PLAYER");
            Championship.resetChampionship();
            Championship.totalPoints = 0;
            RaceTrack.globalCounter = 0;
            Application.getScreens().setScreen(new CareerScreen());
        } else {
            Application.getScreens().setScreen(new OptionsMenu());
        }
    }
}

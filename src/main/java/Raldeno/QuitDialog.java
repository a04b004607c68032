/*
 * Asks the player to confirm leaving the current game. No returns to the pause menu. Yes saves
 * championship state when gameMode is 3, clears the overlay screen and goes back to the main menu.
 */
package Raldeno;

public final class QuitDialog
extends TextScreen {
    public QuitDialog() {
        super(false);
        this.resetBounds();
        this.setOverlay(new TextBanner(Application.texts.lookup("ID_QUIT")));
        this.setText(Application.texts.lookup("ABORT_GAME_TEXT"));
        this.setSoftKeyLabels(Application.texts.lookup("ID_YES"), Application.texts.lookup("ID_NO"));
        this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.cancelButton);
    }

    @Override
    protected final void onSoftKeyRight() {
        Application.getScreens().setScreen(new PauseMenu());
    }

    @Override
    protected final void onSelect() {
        if (MainMenu.gameMode == 3) {
            Championship.saveState();
        }
        Application.getScreens().setScreen(null);
        Application.returnToMainMenu();
    }
}

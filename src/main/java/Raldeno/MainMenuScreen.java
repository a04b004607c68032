/*
 * Lists the two championship entries, new career and continue. Choosing one opens the reset
 * dialog, or loads the saved championship and shows the career screen; the right soft key goes
 * back to MainMenu.
 */
package Raldeno;

public final class MainMenuScreen extends ListScreen {

    public MainMenuScreen() {
        super();
        this.setOverlay(new TextBanner(Application.texts.lookup("GAME_TYPE_CHAMPIONSHIPS")));
        this.addText(Application.texts.lookup("ID_NEW_CAREER"));
        this.addText(Application.texts.lookup("ID_CONTINUE"));
        this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        this.setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"), Application.texts.lookup("SOFT_BUTTON_BACK"));
    }

    /**
     * Reapplies the constructor's soft-key icons and labels.
     */
    public final void resetState() {
        this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        this.setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"), Application.texts.lookup("SOFT_BUTTON_BACK"));
    }

    public final void onItemSelected(int index) {
        switch (index) {
            case 0:
                // A new career goes through ResetGameDialog in mode 1 instead of being reset here.
                Application.getScreens().setScreen(new ResetGameDialog(1));
                return;
            case 1:
                try {
                    // A failed load is swallowed and the career screen still opens with the
                    // championship state already in memory; globalCounter is copied only if
                    // loadState returns normally.
                    Championship.loadState();
                    RaceTrack.globalCounter = Championship.totalPoints;
                } catch (Exception e) {
                }

                Application.getScreens().setScreen(new CareerScreen());
            default:
        }
    }

    protected final void onSoftKeyRight() {
        Application.getScreens().setScreen(new MainMenu());
    }

    protected final void onSelect() {
        this.onItemSelected(this.selectedIndex);
    }
}

/*
 * Pause menu whose item order fixes the indexes handled in onItemSelected: resume, restart, help,
 * options and main menu. Opening it stops the music. Resume and restart clear the screen layer so
 * the race takes over again, and they restart the track music.
 */
package Raldeno;

public final class PauseMenu extends ListScreen {
    public PauseMenu() {
        addText(Application.texts.lookup("ID_MENU_RESUME"));
        addText(Application.texts.lookup("ID_MENU_RESTART"));
        addText(Application.texts.lookup("ID_HELP"));
        addText(Application.texts.lookup("ID_OPTIONS"));
        addText(Application.texts.lookup("ID_MAIN_MENU"));

        // The constructor shows only the OK icon; resetState adds the back icon.
        setSoftKeyIcons(ImageAssets.okButton, null);
        setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"),
            Application.texts.lookup("SOFT_BUTTON_EXIT"));

        setOverlay(new TextBanner(Application.texts.lookup("ID_PAUSE_MENU")));

        Application.stopMusic();
    }

    protected final void resetState() {
        setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"),
            Application.texts.lookup("SOFT_BUTTON_EXIT"));
    }

    public final void onItemSelected(int index) {
        switch (index) {
        case 0:

            // Clearing the screen manager after resuming hands control back to the running race.
            Championship world = Application.getWorld();
            world.resume();

            Application.getScreens().setScreen(null);
            Application.playMusic("/skiJump.mid");
            break;
        case 1:

            // Reloads the current race for modes 2, 3 and 5; other modes keep the loaded race and
            // only get a new intro screen.
            if (MainMenu.gameMode == 2) {
                Championship.loadBoostRace(0);
            } else if (MainMenu.gameMode == 3) {
                Championship.loadTimeTrialRace(0);
            } else if (MainMenu.gameMode == 5) {
                Championship.loadRace(0);
            }

            world = Application.getWorld();
            // The intro screen is attached to the race world, not to the screen manager, which is
            // cleared below.
            RaceIntroScreen introScreen = new RaceIntroScreen(
                Championship.trackIndex,
                Championship.difficulty,
                Application.renderer.currentPlayer
            );
            world.setScreen(introScreen);
            Application.getWorld().resume();

            Application.getScreens().setScreen(null);
            Application.playMusic("/skiJump.mid");
            break;
        case 2:
            Application.getScreens().setScreen(new HelpMenu());
            break;
        case 3:
            Application.getScreens().setScreen(new OptionsMenu());
            break;
        case 4:
            Application.getScreens().setScreen(new QuitDialog());
            break;
        }
    }

    /**
     * The right soft key does nothing here; leaving goes through the main menu item.
     */
    protected final void onSoftKeyRight() {}

    /**
     * The left soft key acts like choosing the highlighted item.
     */
    protected final void onSelect() {
        onItemSelected(selectedIndex);
    }
}

/*
 * Root menu whose seven entries, added in the constructor, must stay in the same order as the
 * cases in onItemSelected. The three game entries set the static gameMode to 2, 3 or 5 and pass
 * through HintScreen before their next screen. The other entries replace the screen directly.
 * TrackMenu reads gameMode to decide locking, whether the track can change, and where the right
 * soft key leads.
 */
package Raldeno;

public final class MainMenu extends ListScreen
        {

    protected final void onSoftKeyRight()
    {
    }

    protected final void onSelect()
    {
        onItemSelected(selectedIndex);
    }

    public MainMenu()
    {
        addText(Application.texts.lookup("ID_QUICK_START"));
        addText(Application.texts.lookup("GAME_TYPE_CHAMPIONSHIPS"));
        addText(Application.texts.lookup("GAME_TYPE_HOT_SEAT"));
        addText(Application.texts.lookup("ID_OPTIONS"));
        addText(Application.texts.lookup("ID_HELP"));
        addText(Application.texts.lookup("ID_AUTHORS"));
        addText(Application.texts.lookup("ID_QUIT"));
        setSoftKeyIcons(ImageAssets.okButton, null);
        setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"), Application.texts.lookup("SOFT_BUTTON_BACK"));
        setOverlay(new TextBanner(Application.texts.lookup("ID_START")));
    }

    public final void onItemSelected(int idx)
    {
        switch (idx)
        {
            case 0:
                // Quick race always resets the player name to the default, discarding any earlier
                // name.
                gameMode = 2;
                PlayerNameDialog.playerName = Application.texts.lookup("EDIT_PLAYERS_DEFAULT_PLAYER");
                HintScreen.show(new TrackMenu(), HintScreen.HINT_QUICK_RACE, 3);
                break;

            case 1:
                gameMode = 3;
                // With no saved championship, a fresh run starts: default name, reset standings,
                // zero points and counter, then name entry. Otherwise the stored profile name is
                // reused and the championship screen opens.
                if (!Championship.hasSavedState())
                {
                    PlayerNameDialog.playerName = Application.texts.lookup("EDIT_PLAYERS_DEFAULT_PLAYER");
                    Championship.resetChampionship();
                    Championship.totalPoints = 0;
                    RaceTrack.globalCounter = 0;
                    HintScreen.show(new PlayerNameDialog(), HintScreen.HINT_CHAMPIONSHIPS, 3);
                } else
                {
                    PlayerNameDialog.playerName = OptionsMenu.profileName;
                    HintScreen.show(new MainMenuScreen(), HintScreen.HINT_CHAMPIONSHIPS, 3);
                }
                break;

            case 2:
                // Hot seat starts by clearing results kept from earlier races.
                RaceResults.clearAll();
                gameMode = 5;
                HintScreen.show(new PlayerCountMenu(), HintScreen.HINT_HOTSEAT, 3);
                break;

            case 3:
                Application.getScreens().setScreen(new OptionsMenu());
                break;

            case 4:
                Application.getScreens().setScreen(new HelpMenu());
                break;

            case 5:
                Application.getScreens().setScreen(new CreditsScreen());
                break;

            case 6:
                Application.getScreens().setScreen(new QuitMenu());
                break;
        }
    }

    /**
     * Stays 0 until a game entry is chosen; the shown code uses 2 for quick race, 3 for
     * championship and 5 for hot seat.
     */
    public static int gameMode = 0;
}

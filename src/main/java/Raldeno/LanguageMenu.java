/*
 * Lists seven language names from the current text table and lets the player pick one. Picking a
 * language, through onSelect or the fire key handled in MenuScreen, goes to onItemChosen. That
 * method swaps the global text table, records the choice in OptionsMenu.languageIndex and fills in
 * a default player name when none is set. It then returns to the main menu.
 */
package Raldeno;

public final class LanguageMenu extends MenuScreen {

    protected final void onSoftKeyRight() {
    }

    public final void onItemChosen(int index) {
        // Index 0 keeps the table that is already loaded, so nothing is reread; any other index
        // loads that table from /gameTexts.EEE.
        if (index != 0) {
            Application.texts = StringTable.load("/gameTexts.EEE", index);
        }
        OptionsMenu.languageIndex = index;
        Hud.loadHints();
        // This lookup runs after the table swap, so the default name comes out in the newly chosen
        // language.
        if (PlayerNameDialog.playerName == null || PlayerNameDialog.playerName.length() == 0) {
            PlayerNameDialog.playerName = Application.texts.lookup("EDIT_PLAYERS_DEFAULT_PLAYER");
        }
        Application.showMainMenu();
    }

    protected final void onSelect() {
        onItemChosen(selected);
    }

    public LanguageMenu() {
        addItem(Application.texts.lookup("ID_LANGUAGE_ENGLISH"));
        addItem(Application.texts.lookup("ID_LANGUAGE_FRENCH"));
        addItem(Application.texts.lookup("ID_LANGUAGE_GERMAN"));
        addItem(Application.texts.lookup("ID_LANGUAGE_ITALIAN"));
        addItem(Application.texts.lookup("ID_LANGUAGE_SPANISH"));
        addItem(Application.texts.lookup("ID_LANGUAGE_PORTUGUESE"));
        addItem(Application.texts.lookup("ID_LANGUAGE_BRASIL"));
        setSoftKeyIcons(ImageAssets.okButton, null);
        setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"), Application.texts.lookup("SOFT_BUTTON_BACK"));
        setOverlay(new TitleBanner(Application.texts.lookup("GAME_TITLE")));
    }
}

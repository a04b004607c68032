package Raldeno;

/**
 * User input dialog for entering player name.
 */
public final class PlayerNameDialog extends TextEntryScreen {
	/** Saved name. */
	public static String playerName = null;

	public PlayerNameDialog() {
		super(playerName);
		setSoftKeyLabels(Application.strings.get("ID_YES"), Application.strings.get("ID_NO"));
		setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
		setBanner(new TextBanner(Application.strings.get("ID_ENTER_PLAYER_NAME")));
	}

	protected final void onKeyPressed(int key) {
	}

	protected final void onSelect() {
		if (text.length() > 0) {
			OptionsMenu.profileName = playerName = text;
			Championship.resetChampionship();
			Championship.totalPoints = 0;
			RaceTrack.globalCounter = 0;
			Application.getScreens().setScreen(new CareerScreen());
			return;
		} else {
			TextScreen menuElement = new TextScreen(false, this);
			menuElement.setBanner(new TextBanner(Application.strings.get("ID_INFO")));
			menuElement.setSoftKeyIcons(ImageAssets.okButton, null);
			// Empty name: show info message
			String message  = Application.strings.get("ID_EMPTY_STRING_TEXT") + Application.fontSmall.mapText("+");
			menuElement.resetBounds();
			menuElement.wrapText(message, "+");
			Application.getScreens().setScreen(menuElement);
		}
	}

	protected final void onSoftKeyLeft() {
		HintScreen.show(this, HintScreen.FLAG_BACK, 3);
	}

}

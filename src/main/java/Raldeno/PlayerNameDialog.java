/*
 * Collects a player name, passing the last saved name to the inherited text entry screen.
 * Confirming a non-empty name saves it, clears championship progress and opens the career screen;
 * an empty name shows an info screen instead.
 */
package Raldeno;

/**
 * User input dialog for entering player name.
 */
public final class PlayerNameDialog extends TextEntryScreen {
	/** Saved name. */
	public static String playerName = null;

	public PlayerNameDialog() {
		super(playerName);
		setSoftKeyLabels(Application.texts.lookup("ID_YES"), Application.texts.lookup("ID_NO"));
		setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
		setOverlay(new TextBanner(Application.texts.lookup("ID_ENTER_PLAYER_NAME")));
	}

	protected final void onKeyReleased(int key) {
	}

	protected final void onSelect() {
		if (text.length() > 0) {
			// Both static fields get the name, and the constructor passes playerName to the base
			// screen, so reopening this dialog starts from it.
			OptionsMenu.profileName = playerName = text;
			// A new name starts a fresh career with rounds, points and the track counter reset.
			Championship.resetChampionship();
			Championship.totalPoints = 0;
			RaceTrack.globalCounter = 0;
			Application.getScreens().setScreen(new CareerScreen());
			return;
		} else {
			TextScreen menuElement = new TextScreen(false, this);
			menuElement.setOverlay(new TextBanner(Application.texts.lookup("ID_INFO")));
			menuElement.setSoftKeyIcons(ImageAssets.okButton, null);
			// Empty name: show info message
			String message  = Application.texts.lookup("ID_EMPTY_STRING_TEXT") + Application.fontSmall.mapText("+");
			menuElement.resetBounds();
			menuElement.wrapText(message, "+");
			Application.getScreens().setScreen(menuElement);
		}
	}

	protected final void onSoftKeyRight() {
		HintScreen.show(this, HintScreen.HINT_CHAMPIONSHIPS, 3);
	}

}

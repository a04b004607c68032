/*
 * Builds the credits screen: a text screen under a banner with the authors heading, whose body
 * joins the game title, version label, version string and credits text and is handed to setText
 * for wrapping.
 */
package Raldeno;

public final class CreditsScreen extends TextScreen {
    public CreditsScreen() {
        super(false);
        resetBounds();
        setOverlay(new TextBanner(Application.texts.lookup("ID_AUTHORS")));

        String creditsText = Application.texts.lookup("GAME_TITLE");
        creditsText = new StringBuffer().append(creditsText).append(Application.fontSmall.mapText("+")).toString();
        creditsText = new StringBuffer().append(creditsText).append(Application.texts.lookup("GAME_VERSION")).toString();
        creditsText = new StringBuffer().append(creditsText).append(Application.fontSmall.mapText(" ")).toString();
        creditsText = new StringBuffer().append(creditsText).append(Application.fontSmall.mapText(Application.version)).toString();

        creditsText = new StringBuffer().append(creditsText).append(Application.texts.lookup("ID_CREDITS_TEXT")).toString();

        setText(creditsText);
        // Only the right soft key is shown, and it returns to MainMenu through onSoftKeyRight.
        setSoftKeyIcons(null, ImageAssets.backButton);
        setSoftKeyLabels(null, Application.texts.lookup("SOFT_BUTTON_BACK"));
    }

    protected final void onSoftKeyRight() {
        Application.getScreens().setScreen(new MainMenu());
    }

    /**
     * Select does nothing, so the fire key leaves the credits open.
     */
    protected final void onSelect() {
    }
}

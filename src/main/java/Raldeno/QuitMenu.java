/*
 * Confirmation screen for quitting: onSelect calls stopGameLoop, so run() leaves its loop and
 * destroys the MIDlet, while onSoftKeyRight goes back to a new MainMenu.
 */
package Raldeno;

public final class QuitMenu extends TextScreen {

    public QuitMenu()
    {
        super(false);

        resetBounds();
        setOverlay(new TextBanner(Application.texts.lookup("ID_QUIT")));

        setText(Application.texts.lookup("ABORT_APP_TEXT") + Application.fontSmall.mapText("+"));
        setSoftKeyLabels(Application.texts.lookup("ID_YES"), Application.texts.lookup("ID_NO"));
        setSoftKeyIcons(ImageAssets.backButton, ImageAssets.okButton);

    }

    protected final void onSoftKeyRight()
    {
        Application.getScreens().setScreen(new MainMenu());
    }

    protected final void onSelect() {
        Application.stopGameLoop();
    }
}

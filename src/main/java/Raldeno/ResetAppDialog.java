/*
 * Confirms wiping all saved data. Yes deletes four record stores, reloads options from application
 * properties and resets settings, keeping the vibration choice, then reopens the options menu. No
 * returns to the options menu unchanged.
 */
package Raldeno;

import javax.microedition.rms.RecordStore;

public final class ResetAppDialog
extends TextScreen {
    public ResetAppDialog() {
        super(false);
        this.resetBounds();
        this.setOverlay(new TextBanner(Application.texts.lookup("OPTIONS_RESETAPP_DATA")));
        this.setText(Application.texts.lookup("RESET_APPLICATION_TB"));
        this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        this.setSoftKeyLabels(Application.texts.lookup("ID_YES"), Application.texts.lookup("ID_NO"));
    }

    @Override
    protected final void onSoftKeyRight() {
        Application.getScreens().setScreen(new OptionsMenu());
    }

    @Override
    protected final void onSelect() {
        ResetAppDialog.deleteStore("BestResults");
        ResetAppDialog.deleteStore("Configuration");
        ResetAppDialog.deleteStore("Replays");
        ResetAppDialog.deleteStore("GameState");
        // the vibration setting survives the reset
        boolean vibration = OptionsMenu.vibrationEnabled;
        // With the Configuration store gone, this loads options from properties and reloads texts
        // if the language differs.
        OptionsMenu.applyLanguage();
        OptionsMenu.vibrationEnabled = vibration;
        // Settings are reset only after the stores are deleted and options reloaded.
        Application.settings.reset();
        Application.getScreens().setScreen(new OptionsMenu());
    }

    /**
     * Any exception is ignored, so a store that does not exist is skipped and the remaining
     * deletions still run.
     */
    private static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        }
        catch (Exception e) {
        }
    }
}

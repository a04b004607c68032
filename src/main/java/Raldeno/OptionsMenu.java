/*
 * Builds the options list screen and keeps the settings behind it. Rows are sound, vibration and,
 * when the canvas state is 3, reset data plus a language row if more than one language exists.
 * Selecting a row toggles or cycles a value and rebuilds the rows, reloading texts when the
 * language changed. Settings persist as one record in the "Configuration" store, holding gfx,
 * vibration, language and profile name in that order. Loading falls back to application properties
 * on any failure. Leaving with the right soft key always saves first.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsMenu
extends ListScreen {

    /**
     * Row index of the language entry, which only exists when rebuildMenu adds the fourth row.
     */
    private static int languageCommand = 3;
    public static String profileName = new String();
    private static boolean gfxEnabled = true;
    public static boolean vibrationEnabled = false;
    public static int languageIndex = 1;
    /**
     * Entry i is the text key shown for languageIndex i, so rebuildMenu reads it with the current
     * languageIndex.
     */
    private static String[] languageKeys;


    public OptionsMenu() {
        items = new Vector();
        items.addElement(new Column(0x1000L, 1));
        if (Application.canvas.state == 3) {
            this.setOverlay(new TextBanner(Application.texts.lookup("ID_OPTIONS")));
        } else {
            this.setOverlay(new TextBanner(Application.texts.lookup("ID_OPTIONS")));
        }
        this.rebuildMenu();
        this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        this.setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"), Application.texts.lookup("SOFT_BUTTON_BACK"));
    }

    public static void applyLanguage() {
        // Kept so texts and hints reload only when loadOptions actually changes the language.
        int previousLanguage = languageIndex;
        OptionsMenu.loadOptions();
        if (previousLanguage != languageIndex) {
            Application.texts = StringTable.load("/gameTexts.EEE", languageIndex);
            Hud.loadHints();
        }
    }

    public static void loadOptions() {
        // Overwrites all three settings from application properties, so anything read from the
        // record store is replaced.
        gfxEnabled = Application.getInstance().getBooleanProperty("Options_GFXOnOff", false);
        vibrationEnabled = Application.getInstance().getBooleanProperty("Options_Vibration", false);
        // A missing property gives -1, which onItemSelected later wraps to the last language.
        languageIndex = Application.getInstance().getIntProperty("Options_Language", -1);
        Application.getInstance().getStringProperty("netResultsURL", "http://scores.example:8080/");
    }

    public static boolean loadConfiguration() {
        RecordStore recordStore = null;
        try {
            // Opened without creating, so a missing store throws and the catch below loads
            // property defaults instead.
            recordStore = RecordStore.openRecordStore("Configuration", false);
            recordStore.enumerateRecords(null, null, true);
            // Only record 1 is read, and the fields must be read in the same order
            // saveConfiguration writes them.
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1)));
            gfxEnabled = dataInputStream.readBoolean();
            vibrationEnabled = dataInputStream.readBoolean();
            languageIndex = dataInputStream.readInt();
            profileName = dataInputStream.readUTF();
        }
        catch (Exception e) {
            OptionsMenu.loadOptions();
        }
        // Returns true even when opening failed, since recordStore is then still null. It returns
        // false only if closing throws.
        try {
            if (recordStore != null) {
                recordStore.closeRecordStore();
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    public static void saveConfiguration() {
        // Serialises the settings in memory first so the record is written in one call.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeBoolean(gfxEnabled);
            dataOutputStream.writeBoolean(vibrationEnabled);
            dataOutputStream.writeInt(languageIndex);
            dataOutputStream.writeUTF(profileName);
        }
        catch (IOException e) {
            // empty catch block
        }
        byte[] buffer = byteArrayOutputStream.toByteArray();
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("Configuration", true);
            // With any record present, record 1 is overwritten. Otherwise the first record is
            // added, which RMS numbers 1, so loadConfiguration finds it.
            if (recordStore.getNumRecords() != 0) {
                recordStore.setRecord(1, buffer, 0, buffer.length);
            } else {
                recordStore.addRecord(buffer, 0, buffer.length);
            }
        }
        catch (RecordStoreException e) {
            // empty catch block
        }
        // Closing runs even after a failed write. All errors in this method are silently dropped.
        try {
            if (recordStore != null) {
                recordStore.closeRecordStore();
            }
        }
        catch (RecordStoreException e) {
            // empty catch block
        }
    }

    private void rebuildMenu() {
        this.clearRows();
        // When the language differs from the loaded table, the banner, soft-key labels, hints and
        // default player name are rebuilt from the new texts before the rows are added.
        if (languageIndex != StringTable.currentLanguage) {
            Application.texts = StringTable.load("/gameTexts.EEE", languageIndex);
            this.setOverlay(new TextBanner(Application.texts.lookup("ID_OPTIONS")));
            this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
            this.setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"), Application.texts.lookup("SOFT_BUTTON_BACK"));
            Hud.loadHints();
            PlayerNameDialog.playerName = Application.texts.lookup("EDIT_PLAYERS_DEFAULT_PLAYER");
        }
        if (Application.soundOn) {
            this.addText(Application.texts.lookup("OPTIONS_SOUND_ON"));
        } else {
            this.addText(Application.texts.lookup("OPTIONS_SOUND_OFF"));
        }
        if (vibrationEnabled) {
            this.addText(Application.texts.lookup("OPTIONS_VIBRATION_ON"));
        } else {
            this.addText(Application.texts.lookup("OPTIONS_VIBRATION_OFF"));
        }
        if (Application.canvas.state == 3) {
            this.addText(Application.texts.lookup("OPTIONS_RESETAPP_DATA"));
            if (Application.texts.getLangCount() > 1) {
                // The row shows the language label followed by the current language name, e.g.
                // languageIndex 2 looks up "ID_LANGUAGE_GERMAN".
                this.addText(new StringBuffer().append(Application.texts.lookup("ID_LANGUAGE")).append(Application.texts.lookup(languageKeys[languageIndex])).toString());
            }
        }
    }

    public final void onItemSelected(int index) {
        if (index == 0) {
            Application.soundOn = !Application.soundOn;
            if (Application.soundOn) {
                Application.playMusic("/skiJump.mid");
            } else {
                Application.stopMusic();
            }
        } else if (index == 1) {
            vibrationEnabled = !vibrationEnabled;
            if (vibrationEnabled) {
                Application.vibrate(400);
            }
        } else if (index == 2) {
            Application.getScreens().setScreen(new ResetAppDialog());
        } else if (index == languageCommand && Application.multilanguage) {
            ++languageIndex;
        }
        // Wraps the index into 0..langCount-1. With 7 languages, 6 becomes 7 after the increment
        // and wraps to 0, and -1 becomes 6.
        if (languageIndex < 0) {
            languageIndex = Application.texts.getLangCount() - 1;
        }
        if (languageIndex >= Application.texts.getLangCount()) {
            languageIndex = 0;
        }
        this.rebuildMenu();
    }

    @Override
    protected final void onSoftKeyRight() {
        // Saved before leaving so any toggles made on this screen persist. State 3 goes back to
        // the main menu, and any other state goes to the pause menu.
        OptionsMenu.saveConfiguration();
        if (Application.canvas.state != 3) {
            Application.getScreens().setScreen(new PauseMenu());
        } else {
            Application.getScreens().setScreen(new MainMenu());
        }
    }

    @Override
    protected final void onSelect() {
        this.onItemSelected(this.selectedIndex);
    }

    static {
        new String();
        languageKeys = new String[]{"ID_LANGUAGE_ENGLISH", "ID_LANGUAGE_FRENCH", "ID_LANGUAGE_GERMAN", "ID_LANGUAGE_ITALIAN", "ID_LANGUAGE_SPANISH", "ID_LANGUAGE_PORTUGUESE", "ID_LANGUAGE_BRASIL"};
    }
}

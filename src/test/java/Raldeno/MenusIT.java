/*
 * Runs the menu jobs against one game started in French with sound on. JUnit runs the methods in
 * name order, a to f, and each one starts where the one before left off: every method but the last
 * comes back to the main menu, and the last ends the MIDlet, so it must stay last. Rows are picked
 * by counting down from the first, so each menu is expected to show with its first row selected.
 * Texts shown are kept in the font's glyph indices, so each expected string goes through
 * Game.glyphs before comparing.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The menu jobs, from the start of the game: language, sound question, options, help, authors, quit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusIT {
    @BeforeClass
    public static void startInFrenchWithSound() throws Exception {
        // Index 1 picks French at the language menu; true answers yes to sound.
        Game.startToMainMenu(1, true);
    }

    /** The rows of a list screen, as the game draws them. */
    private static Vector rows() throws Exception {
        // Only the first column is read; each cell's text is a glyph-index string.
        Vector columns = (Vector) Game.field(Game.current(), "items");
        Vector cells = (Vector) Game.field(columns.elementAt(0), "cells");
        Vector rows = new Vector();
        for (int i = 0; i < cells.size(); i++) {
            rows.addElement(Game.field(cells.elementAt(i), "text"));
        }
        return rows;
    }

    private static String banner() throws Exception {
        // The title drawn over the screen.
        return (String) Game.field(Game.field(Game.current(), "overlay"), "text");
    }

    private static Vector lines() throws Exception {
        return (Vector) Game.field(Game.current(), "lines");
    }

    @Test
    public void a_theChosenLanguageSpeaksInTheMenus() throws Exception {
        // Language 1 is the French picked at the start.
        assertEquals(1, ((Integer) Game.get("StringTable", "currentLanguage")).intValue());
        // Row 0 is the quick race and row 6 quit: the main menu shows seven rows.
        assertEquals(Game.glyphs("Course rapide"), rows().elementAt(0));
        assertEquals(Game.glyphs("Quitter"), rows().elementAt(6));
        assertEquals(Game.glyphs("Menu principal"), banner());
    }

    @Test
    public void b_theSoundAnswerShowsInOptions() throws Exception {
        assertTrue(((Boolean) Game.get("Application", "soundOn")).booleanValue());
        Game.select(3);
        Game.waitForScreen("OptionsMenu", 2000L);
        assertEquals(Game.glyphs("Son : oui"), rows().elementAt(0));
        // Fire on the sound row flips it; the second press turns sound back on before leaving.
        Game.press(Game.FIRE);
        assertEquals(Game.glyphs("Son : non"), rows().elementAt(0));
        assertFalse(((Boolean) Game.get("Application", "soundOn")).booleanValue());
        Game.press(Game.FIRE);
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("MainMenu", 2000L);
    }

    @Test
    public void c_optionsToggleResetAndCycleTheLanguage() throws Exception {
        Game.select(3);
        Game.waitForScreen("OptionsMenu", 2000L);
        // Row 1 flips the vibration on.
        Game.select(1);
        assertTrue(((Boolean) Game.get("OptionsMenu", "vibrationEnabled")).booleanValue());
        assertEquals(Game.glyphs("Vibreur : oui"), rows().elementAt(1));

        // back saves the options; a new start reads the defaults, then what was saved
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("MainMenu", 2000L);
        // loadOptions puts back the defaults, vibration off, and loadConfiguration then reads what
        // back saved, vibration on and French.
        Game.call(Game.type("OptionsMenu"), "loadOptions");
        assertFalse(((Boolean) Game.get("OptionsMenu", "vibrationEnabled")).booleanValue());
        Game.call(Game.type("OptionsMenu"), "loadConfiguration");
        assertTrue(((Boolean) Game.get("OptionsMenu", "vibrationEnabled")).booleanValue());
        assertEquals(1, ((Integer) Game.get("OptionsMenu", "languageIndex")).intValue());
        Game.select(3);
        Game.waitForScreen("OptionsMenu", 2000L);

        // a track won in a championship is locked again by the reset, the vibration stays
        ((boolean[]) Game.get("ResultsStore", "unlockedLevels"))[5] = true;
        Game.select(2);
        Game.waitForScreen("ResetAppDialog", 2000L);
        // The right soft key declines the reset and nothing changes.
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("OptionsMenu", 2000L);
        assertTrue(((boolean[]) Game.get("ResultsStore", "unlockedLevels"))[5]);
        Game.select(2);
        Game.waitForScreen("ResetAppDialog", 2000L);
        // The left soft key confirms it.
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("OptionsMenu", 2000L);
        assertFalse(((boolean[]) Game.get("ResultsStore", "unlockedLevels"))[5]);
        // Track 2 stays open and the vibration stays on: the reset does not clear those.
        assertTrue(((boolean[]) Game.get("ResultsStore", "unlockedLevels"))[2]);
        assertTrue(((Boolean) Game.get("OptionsMenu", "vibrationEnabled")).booleanValue());
        // the reset brings back the default language
        assertEquals(Game.glyphs("Options"), banner());
        assertEquals(Game.glyphs("Language: English"), rows().elementAt(3));

        // the language row goes through the seven and back to the first
        Game.select(3);
        assertEquals(Game.glyphs("Langue : Français"), rows().elementAt(3));
        // Six more steps from index 1 come back to 0: there are seven languages.
        for (int i = 0; i < 6; i++) {
            Game.press(Game.FIRE);
        }
        assertEquals(0, ((Integer) Game.get("OptionsMenu", "languageIndex")).intValue());
        // Two steps from English reach index 2, German, and the main menu then speaks German too.
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        assertEquals(Game.glyphs("Optionen"), banner());
        assertEquals(Game.glyphs("Sprache: Deutsch"), rows().elementAt(3));
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("MainMenu", 2000L);
        assertEquals(Game.glyphs("Schnelles Rennen"), rows().elementAt(0));
    }

    @Test
    public void d_helpShowsTheControlsAndTheGameModes() throws Exception {
        // Row 4 is help; the texts are German after test c.
        Game.select(4);
        Game.waitForScreen("HelpMenu", 2000L);
        Game.press(Game.FIRE);
        Game.waitForScreen("TextScreen", 2000L);
        assertEquals(Game.glyphs("Unten (8): Start"), lines().elementAt(0));

        // six lines fit the screen, but the last one wraps beside the scroll arrows: the seventh line scrolls into view
        int narrow = ((Integer) Game.get("Application", "screenWidth")).intValue() - 10;
        String last = "Unten (8): Start ";
        while (((Integer) Game.call(Game.type("BaseScreen"), "getStringWidth", Game.glyphs(last), 0)).intValue() < narrow) {
            last += "x";
        }
        // Pieces are split at the plus sign; the new lines replace those shown.
        Game.call(Game.current(), "wrapText", Game.glyphs("1+2+3+4+5+" + last + "+"), "+");
        assertEquals(7, lines().size());
        // Down is held for 500 ms to scroll; a negative scrollPos means the text moved up.
        Game.key("keyPressed", Game.DOWN);
        Thread.sleep(500L);
        Game.key("keyReleased", Game.DOWN);
        assertTrue(((Long) Game.field(Game.current(), "scrollPos")).longValue() < 0L);
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("HelpMenu", 2000L);
        Game.select(1);
        Game.waitForScreen("GameModeMenu", 2000L);
        String[] titles = {"Schnelles Rennen", "Meisterschaft", "Abwechselnd"};
        // The menu is shown again each time with its first row selected, so select counts the
        // mode's row from the top.
        for (int mode = 0; mode < 3; mode++) {
            Game.select(mode);
            Game.waitForScreen("TextScreen", 2000L);
            assertEquals(Game.glyphs(titles[mode]), banner());
            assertFalse(lines().isEmpty());
            Game.press(Game.RIGHT_SOFT);
            Game.waitForScreen("GameModeMenu", 2000L);
        }
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("HelpMenu", 2000L);
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("MainMenu", 2000L);
    }

    @Test
    public void e_authorsShowTheVersion() throws Exception {
        // Row 5 is the authors; their second line carries the version.
        Game.select(5);
        Game.waitForScreen("CreditsScreen", 2000L);
        assertEquals(Game.glyphs("Autoren"), banner());
        assertEquals(Game.glyphs("Version 1.0.0"), lines().elementAt(1));
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("MainMenu", 2000L);
    }

    @Test
    public void f_quitNoGoesBackYesEndsTheGame() throws Exception {
        Game.select(6);
        Game.waitForScreen("QuitMenu", 2000L);
        // The right soft key answers no.
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("MainMenu", 2000L);
        // From the first row, up wraps to the last, the quit row.
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        Game.waitForScreen("QuitMenu", 2000L);
        // Yes ends the MIDlet, which clears Application.instance.
        Game.press(Game.LEFT_SOFT);
        Game.waitFor("the MIDlet to end", new Game.Check() {
            public boolean ok() throws Exception {
                return Game.get("Application", "instance") == null;
            }
        }, 5000L);
    }
}

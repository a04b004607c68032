/*
 * Runs the race jobs against one game started in English with sound off, in name order from a to
 * e. Each method starts from the main menu and returns to it, except that c leaves the
 * championship on its career screen at one round played and d goes on from there. Karts are either
 * raced by Game.race, which steers to the finish, or moved by writing their fields, to reach an
 * outcome or a round directly. Positions, speeds and times are fixed point with 4096 as one.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The race jobs, from the main menu: quick race, championship with the name entry, hot seat, the pause menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RacesIT {
    @BeforeClass
    public static void startInEnglish() throws Exception {
        // Index 0 picks English; false answers no to sound.
        Game.startToMainMenu(0, false);
    }

    private static Object raceScreen() throws Exception {
        return Game.field(Game.get("Application", "world"), "currentScreen");
    }

    private static int rounds() throws Exception {
        // The championship's round counter, a static field the methods also write to jump to a
        // round.
        return ((Integer) Game.get("Championship", "roundsPlayed")).intValue();
    }

    private static int outcome() throws Exception {
        // Waits for the summary first; the assertions read 0 as success, 1 as too slow and 2 as
        // not enough items.
        Game.waitForRaceScreen("RaceSummaryScreen", 10000L);
        return ((Integer) Game.field(raceScreen(), "outcome")).intValue();
    }

    private static long speed() throws Exception {
        // The kart's speed divided by 4096 gives whole units, dropping the fraction.
        return ((Long) Game.call(Game.kart(), "getSpeed")).longValue() / 4096L;
    }

    /** The kart a few metres before the finish line, as if it had raced there. */
    private static void nearTheFinish() throws Exception {
        Object course = Game.call(Game.get("Application", "renderer"), "getCourse");
        // 50 units short of the track's length. Both position and distance are written; the
        // crystals on the skipped stretch are not picked up, which d uses for a round short of
        // crystals.
        long end = ((Long) Game.field(course, "trackLength")).longValue() - 50L * 4096L;
        Game.setField(Game.kart(), "position", Long.valueOf(end));
        Game.setField(Game.kart(), "distance", Long.valueOf(end));
    }

    @Test
    public void a_quickRaceOnAnOpenTrackToItsSummary() throws Exception {
        // Row 0 is the quick race; the left soft key goes past its hint.
        Game.select(0);
        Game.waitForScreen("HintScreen", 2000L);
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("TrackMenu", 2000L);
        // the fourth track is locked: it does not start
        for (int i = 0; i < 3; i++) {
            Game.press(Game.DOWN);
        }
        Game.press(Game.FIRE);
        Thread.sleep(300L);
        assertEquals("TrackMenu", Game.screen());
        // Two steps up from the fourth row reach the second, which is track index 1.
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        Game.waitForRaceScreen("RaceIntroScreen", 5000L);
        assertEquals(1, ((Integer) Game.get("Championship", "trackIndex")).intValue());

        // Raced to the end, then the left soft key goes from the summary to the main menu.
        Game.race();
        assertEquals("success", 0, outcome());
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("MainMenu", 5000L);
    }

    @Test
    public void b_theKartHoldsItsSpeedAndThePauseMenuWorks() throws Exception {
        Game.select(0);
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("TrackMenu", 2000L);
        // Fire on the first row starts the first track.
        Game.press(Game.FIRE);
        Game.waitForRaceScreen("RaceIntroScreen", 5000L);
        Game.press(Game.DOWN);
        Game.waitForRaceScreen("RaceScreen", 10000L);
        // Three seconds to reach cruising speed.
        Thread.sleep(3000L);
        // cruising speed is 564 units a second; knocked down every frame, the kart crawls
        assertTrue("speed " + speed(), speed() > 500L);

        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("PauseMenu", 2000L);
        Object world = Game.get("Application", "world");
        // The race clock must not move while the pause menu is up: the same value 500 ms later.
        long paused = ((Long) Game.field(Game.get("Application", "renderer"), "elapsedTime")).longValue();
        Thread.sleep(500L);
        assertEquals(paused, ((Long) Game.field(Game.get("Application", "renderer"), "elapsedTime")).longValue());
        // Fire on the first row resumes; no menu screen and a moving kart show the race going on.
        Game.press(Game.FIRE);
        Game.waitFor("the race to go on", new Game.Check() {
            public boolean ok() throws Exception {
                return Game.screen().equals("") && speed() > 0L;
            }
        }, 2000L);

        // help and options go back to the pause menu; the options there have no reset and no language
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("PauseMenu", 2000L);
        Game.select(2);
        Game.waitForScreen("HelpMenu", 2000L);
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("PauseMenu", 2000L);
        Game.select(3);
        Game.waitForScreen("OptionsMenu", 2000L);
        Vector columns = (Vector) Game.field(Game.current(), "items");
        // Only two rows in the options reached from the pause menu.
        assertEquals(2, ((Vector) Game.field(columns.elementAt(0), "cells")).size());
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("PauseMenu", 2000L);

        // restart: the intro again, the kart back at the start
        Game.select(1);
        Game.waitForRaceScreen("RaceIntroScreen", 2000L);
        assertEquals("", Game.screen());
        // 2200 units is where the kart starts; the same world object is kept, not built again.
        assertEquals(2200L * 4096L, ((Long) Game.call(Game.kart(), "getPosition")).longValue());
        assertSame(world, Game.get("Application", "world"));

        // main menu asks first: no goes back to the pause menu, yes to the main menu
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("PauseMenu", 2000L);
        Game.select(4);
        Game.waitForScreen("QuitDialog", 2000L);
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("PauseMenu", 2000L);
        Game.select(4);
        Game.waitForScreen("QuitDialog", 2000L);
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("MainMenu", 2000L);
        // Besides the main menu, the canvas's state field must read 3.
        assertEquals(3, ((Integer) Game.field(Game.get("Application", "canvas"), "state")).intValue());
    }

    @Test
    public void c_championshipNewCareerWithANameThenContinue() throws Exception {
        // Row 1 is the championship; the name dialog opens filled with the default player name.
        Game.select(1);
        Game.waitForScreen("HintScreen", 2000L);
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("PlayerNameDialog", 2000L);
        assertEquals(Game.text("EDIT_PLAYERS_DEFAULT_PLAYER"), Game.field(Game.current(), "text"));
        // Six clears empty the field, so the default name must be at most six characters.
        for (int i = 0; i < 6; i++) {
            Game.press(Game.CLEAR);
        }
        // an empty name is not taken
        Game.press(Game.LEFT_SOFT);
        // The empty name brings up a text screen; the left soft key returns to the dialog.
        Game.waitForScreen("TextScreen", 2000L);
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("PlayerNameDialog", 2000L);
        // multi-tap: 2 2 2 is C, 6 is M, 5 5 is K
        for (int code : new int[] {50, 50, 50}) {
            Game.press(code);
        }
        // The 900 ms pause follows the third tap of key 2, before the other keys come.
        Thread.sleep(900L);
        Game.press(54);
        Game.press(53);
        Game.press(53);
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("CareerScreen", 2000L);
        // The name is kept both by the dialog and as the options' profile name.
        assertEquals(Game.glyphs("CMK"), Game.get("PlayerNameDialog", "playerName"));
        assertEquals(Game.glyphs("CMK"), Game.get("OptionsMenu", "profileName"));
        assertEquals(0, rounds());

        // Fire on the career screen starts the next round.
        Game.press(Game.FIRE);
        Game.race();
        assertEquals("success", 0, outcome());
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("CareerScreen", 5000L);
        assertEquals(1, rounds());

        // right picks the ranking: twenty riders, the player marked
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        Game.waitForScreen("RankingScreen", 2000L);
        Vector columns = (Vector) Game.field(Game.current(), "columns");
        Vector names = (Vector) Game.field(columns.elementAt(1), "cells");
        // Twenty riders, and the selected row holds the player's name.
        assertEquals(20, names.size());
        int marked = ((Integer) Game.field(Game.current(), "selectedRow")).intValue();
        assertEquals(Game.glyphs("CMK"), Game.field(names.elementAt(marked), "text"));
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("CareerScreen", 2000L);

        // leaving saves the career; continue goes on from the saved round
        Game.press(Game.RIGHT_SOFT);
        // Leaving the career shows MainMenuScreen, not MainMenu, and the career is saved by then.
        Game.waitForScreen("MainMenuScreen", 2000L);
        assertTrue(((Boolean) Game.call(Game.type("Championship"), "hasSavedState")).booleanValue());
        Game.press(Game.RIGHT_SOFT);
        Game.waitForScreen("MainMenu", 2000L);
        // Zeroed only in memory: continue must read the saved round back.
        Game.set("Championship", "roundsPlayed", Integer.valueOf(0));
        Game.select(1);
        Game.waitForScreen("HintScreen", 2000L);
        Game.press(Game.LEFT_SOFT);
        // With a saved career, the hint leads to MainMenuScreen, where row 1 continues.
        Game.waitForScreen("MainMenuScreen", 2000L);
        Game.select(1);
        Game.waitForScreen("CareerScreen", 2000L);
        assertEquals(1, rounds());
    }

    @Test
    public void d_aFailedRoundIsRepeatedAWonOneUnlocksTheNextAndTheTwelfthEndsIt() throws Exception {
        // the career screen paints after the twelfth round too, with the last world
        Game.set("Championship", "roundsPlayed", Integer.valueOf(12));
        // Painting into an off-screen 176 by 220 image must not throw.
        Game.call(Game.current(), "paint", Image.createImage(176, 220).getGraphics());

        // not enough crystals: the same round again, the next track still locked
        Game.set("Championship", "roundsPlayed", Integer.valueOf(10));
        Game.press(Game.FIRE);
        Game.waitForRaceScreen("RaceIntroScreen", 5000L);
        // Round 10 plays track index 10.
        assertEquals(10, ((Integer) Game.get("Championship", "trackIndex")).intValue());
        Game.press(Game.DOWN);
        Game.waitForRaceScreen("RaceScreen", 10000L);
        // No crystals collected: outcome 2, the round not counted and track 11 still locked.
        nearTheFinish();
        assertEquals("not enough items", 2, outcome());
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("CareerScreen", 5000L);
        assertEquals(10, rounds());
        assertFalse(((boolean[]) Game.get("ResultsStore", "unlockedLevels"))[11]);

        // out of time: the same round again
        Game.press(Game.FIRE);
        Game.waitForRaceScreen("RaceIntroScreen", 5000L);
        Game.press(Game.DOWN);
        Game.waitForRaceScreen("RaceScreen", 10000L);
        // The clock is set to 70 in the 4096-as-one scale before the jump, so the finish sees it
        // already run out.
        Game.setField(Game.get("Application", "renderer"), "elapsedTime", Long.valueOf(70L * 4096L));
        nearTheFinish();
        assertEquals("too slow", 1, outcome());
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("CareerScreen", 5000L);
        assertEquals(10, rounds());

        // a won round unlocks the next track and moves on
        Game.press(Game.FIRE);
        // Winning round 10 counts it and opens track 11.
        Game.race();
        assertEquals("success", 0, outcome());
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("CareerScreen", 5000L);
        assertEquals(11, rounds());
        assertTrue(((boolean[]) Game.get("ResultsStore", "unlockedLevels"))[11]);

        // the twelfth round won, the championship ends with its hint
        Game.press(Game.FIRE);
        // Rounds count from 0, so round 11 is the twelfth: winning it shows hint 101, puts the
        // counter back to 0 and drops the saved career.
        Game.race();
        assertEquals("success", 0, outcome());
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("HintScreen", 5000L);
        assertEquals(101, ((Integer) Game.field(Game.current(), "hintId")).intValue());
        assertEquals(0, rounds());
        assertFalse(((Boolean) Game.call(Game.type("Championship"), "hasSavedState")).booleanValue());
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("MainMenu", 2000L);
    }

    @Test
    public void e_hotSeatTwoPlayersInTurnThenTheResults() throws Exception {
        Game.select(2);
        Game.waitForScreen("HintScreen", 2000L);
        Game.press(Game.LEFT_SOFT);
        // Right raises the player count and left lowers it.
        Game.waitForScreen("PlayerCountMenu", 2000L);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        assertEquals(4, ((Integer) Game.get("PlayerCountMenu", "playerCount")).intValue());
        Game.press(Game.LEFT);
        Game.press(Game.LEFT);
        Game.press(Game.LEFT);
        // From 4, three steps left end at 2 and not 1: the count stops at 2.
        assertEquals(2, ((Integer) Game.get("PlayerCountMenu", "playerCount")).intValue());
        Game.press(Game.FIRE);
        Game.waitForScreen("TrackMenu", 2000L);
        // Fire on the first row starts the first track.
        Game.press(Game.FIRE);

        Game.race();
        // After the first player's race the game goes by itself to an intro for the second, with
        // the round counter at 1.
        Game.waitFor("the second player's intro", new Game.Check() {
            public boolean ok() throws Exception {
                return Game.raceScreen().equals("RaceIntroScreen")
                        && ((Integer) Game.get("RaceResults", "currentRound")).intValue() == 1;
            }
        }, 10000L);
        // Each player is named by the default name and a number.
        assertEquals(Game.text("EDIT_PLAYERS_DEFAULT_PLAYER") + Game.glyphs(" 2"), Game.field(raceScreen(), "playerLabel"));
        Game.race();
        Game.waitForRaceScreen("RaceResults", 10000L);

        // The first row holds both players' times; the lower one wins, and a tie goes to player 1.
        int[] times = (int[]) ((int[][]) Game.field(Game.get("Application", "renderer"), "raceTimes"))[0];
        int winner = times[0] <= times[1] ? 1 : 2;
        Object table = Game.field(raceScreen(), "table");
        Vector columns = (Vector) Game.field(table, "columns");
        Vector names = (Vector) Game.field(columns.elementAt(1), "cells");
        // Two rows, the winner in the first.
        assertEquals(2, names.size());
        assertEquals(Game.text("EDIT_PLAYERS_DEFAULT_PLAYER") + Game.glyphs(" " + winner), Game.field(names.elementAt(0), "text"));

        // The left soft key replaces the table with the congratulations panel; its lines are
        // joined because the winner's name may be wrapped over more than one.
        Game.press(Game.LEFT_SOFT);
        Thread.sleep(300L);
        assertNull(Game.field(raceScreen(), "table"));
        Vector lines = (Vector) Game.field(Game.field(raceScreen(), "congratsPanel"), "lines");
        String all = "";
        for (int i = 0; i < lines.size(); i++) {
            all += lines.elementAt(i);
        }
        assertTrue(all.endsWith(Game.text("EDIT_PLAYERS_DEFAULT_PLAYER") + Game.glyphs(" " + winner)));
        Game.press(Game.LEFT_SOFT);
        Game.waitForScreen("MainMenu", 5000L);
    }
}

/*
 * Starts the game in MicroEmulator and drives it from outside, as a player would. start runs the
 * emulator on its own thread with the jar named by the game.jar system property, then waits until
 * the language menu is up. Every other helper reaches the game through the class loader of the
 * midlet field that start sets, so start must run first. Keys go to the game's canvas by
 * reflection; screen and raceScreen read what is shown, and waitFor polls them. race steers a kart
 * from an intro to the end of a race.
 */
package Raldeno;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game in MicroEmulator, started from the built jar, driven as a player drives it.
 * The game's classes belong to the MIDlet class loader: they are reached by reflection.
 */
final class Game {
    /**
     * The soft keys and clear are the negative key codes the game's canvas reads; the other five
     * are the MIDP codes of the number keys 2, 4, 5, 6 and 8, used as directions and fire.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;
    static final int UP = 50, LEFT = 52, FIRE = 53, RIGHT = 54, DOWN = 56;

    /**
     * Set once by start; type, and every helper built on it, needs it.
     */
    static Object midlet;

    static void start() throws Exception {
        final String jar = System.getProperty("game.jar");
        // Headless.main keeps running the emulator, so it gets a thread of its own; being a
        // daemon, that thread does not keep the JVM alive once the tests end.
        Thread host = new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {jar});
            }
        });
        host.setDaemon(true);
        host.start();
        long end = System.currentTimeMillis() + 30000L;
        // While loading, the bridge can report no MIDlet or another one, so this polls every 100
        // ms for up to 30 seconds.
        while (!isGame(MIDletBridge.getCurrentMIDlet())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet did not start");
            }
            Thread.sleep(100L);
        }
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor("the language menu", new Check() {
            public boolean ok() throws Exception {
                return screen().equals("LanguageMenu");
            }
        }, 20000L);
    }

    private static boolean isGame(Object m) {
        // The game's classes come from another class loader, so a class literal or instanceof from
        // this side would not match; the name is compared instead.
        return m != null && m.getClass().getName().equals("Raldeno.Application");
    }

    /** From the start: the language at the index, the sound answer, the splash frames, the main menu. */
    static void startToMainMenu(int language, boolean sound) throws Exception {
        start();
        // Rows are counted from the first: index 0 is English and 1 is French, as the two test
        // classes use them.
        for (int i = 0; i < language; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitForScreen("TitleScreen", 5000L);
        // The left soft key answers yes to the sound question, the right soft key no.
        press(sound ? LEFT_SOFT : RIGHT_SOFT);
        waitForScreen("SplashScreen2", 5000L);
        // Read as soon as SplashScreen2 is current, so the first frame is seen before the splash
        // moves on.
        if (((Integer) field(current(), "splashIndex")).intValue() != 0) {
            throw new AssertionError("the splash frames start at the first");
        }
        waitForScreen("MainMenu", 20000L);
    }

    static Class<?> type(String name) throws Exception {
        // Loaded and initialised through the MIDlet's loader, so the static fields read here are
        // those of the running game.
        return Class.forName("Raldeno." + name, true, midlet.getClass().getClassLoader());
    }

    /**
     * get and set reach only static fields declared in the named class itself.
     */
    static Object get(String className, String field) throws Exception {
        Field f = type(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    static void set(String className, String field, Object value) throws Exception {
        Field f = type(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    static Object field(Object target, String name) throws Exception {
        // Walks up the superclasses, so fields inherited from a base screen are found; setField
        // below looks only in the exact class.
        for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void setField(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Picks the first declared method that matches on name and argument count, with no check of
     * parameter types. A Class target means a static call. Results come back boxed, hence the
     * Integer and Long casts by callers.
     */
    static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> k = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof Class ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static String text(String key) throws Exception {
        // The text for the key in the game's current language.
        return (String) call(get("Application", "texts"), "lookup", key);
    }

    /** A text in the font's glyph indices, as the game keeps it. */
    static String glyphs(String s) throws Exception {
        return (String) call(get("Application", "fontSmall"), "mapText", s);
    }

    static void key(String method, int code) throws Exception {
        call(get("Application", "canvas"), method, code);
    }

    static void press(int code) throws Exception {
        // The key is held 60 ms; the 200 ms after its release gives the game time to act before
        // the next press or check.
        key("keyPressed", code);
        Thread.sleep(60L);
        key("keyReleased", code);
        Thread.sleep(200L);
    }

    /** Down to the row, then fire. */
    static void select(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    static Object current() throws Exception {
        // The menu screen on top of the game's screen stack, or null while a race screen is shown
        // instead.
        return call(get("Application", "screens"), "getScreen");
    }

    /** The simple name of the menu screen shown, or "" for none. */
    static String screen() throws Exception {
        Object s = current();
        return s == null ? "" : s.getClass().getSimpleName();
    }

    /** The simple name of the race screen of the world, or "" for none. */
    static String raceScreen() throws Exception {
        Object world = get("Application", "world");
        // Race screens live in the world, apart from the menu screens; with no world there is
        // none.
        Object s = world == null ? null : field(world, "currentScreen");
        return s == null ? "" : s.getClass().getSimpleName();
    }

    static Object kart() throws Exception {
        return call(get("Application", "renderer"), "getLeadRider");
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Polls every 50 ms; on timeout the message names both the menu screen and the race screen
        // shown, to tell where the game stopped.
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what + "; screen " + screen() + ", race screen " + raceScreen());
            }
            Thread.sleep(50L);
        }
    }

    static void waitForScreen(final String name, long millis) throws Exception {
        waitFor(name, new Check() {
            public boolean ok() throws Exception {
                return screen().equals(name);
            }
        }, millis);
    }

    static void waitForRaceScreen(final String name, long millis) throws Exception {
        waitFor(name, new Check() {
            public boolean ok() throws Exception {
                return raceScreen().equals(name);
            }
        }, millis);
    }

    /** From a race intro: down starts, then a player steers to the next crystal and around the next gate, boosting, to the finish. */
    static void race() throws Exception {
        waitForRaceScreen("RaceIntroScreen", 5000L);
        press(DOWN);
        waitForRaceScreen("RaceScreen", 10000L);
        // Down stays held for the whole race and is released only after the loop.
        key("keyPressed", DOWN);
        int held = 0;
        long end = System.currentTimeMillis() + 120000L;
        // Loops until the lead kart's state is 2, which the callers take as the race's end, or for
        // at most two minutes.
        while (((Integer) call(kart(), "getState")).intValue() != 2) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the race did not end");
            }
            Object course = call(get("Application", "renderer"), "getCourse");
            long offset = ((Long) call(kart(), "getOffset")).longValue();
            long position = ((Long) call(kart(), "getPosition")).longValue();
            Vector gates = (Vector) field(course, "gates");
            Vector crystals = (Vector) field(course, "crystals");
            int gate = ((Integer) field(course, "nextGate")).intValue();
            int crystal = ((Integer) field(course, "nextCrystal")).intValue();
            // With no crystal left the kart aims for the middle, lateral 0.
            long target = 0L;
            if (crystal < crystals.size()) {
                target = ((Long) field(crystals.elementAt(crystal), "lateral")).longValue();
            }
            if (gate < gates.size()) {
                long lateral = ((Long) field(gates.elementAt(gate), "lateral")).longValue();
                long distance = ((Long) field(gates.elementAt(gate), "distance")).longValue();
                // A gate less than 150 units ahead whose side is within 900 of the crystal wins:
                // the kart aims 1000 toward the middle from the gate's side. Example: gate at
                // 2000, crystal at 1500, difference 500, so the target becomes 1000.
                if (distance - position < 150L * 4096L && Math.abs(target - lateral) < 900L) {
                    target = lateral + (lateral > 0L ? -1000L : 1000L);
                }
            }
            // A dead band of 150 either side of the target, so the kart stops steering when near
            // enough instead of swinging.
            int want = offset < target - 150L ? RIGHT : offset > target + 150L ? LEFT : 0;
            // Keys change only when the wanted direction does, and the old one is released first,
            // so left and right are never both held.
            if (want != held) {
                if (held != 0) {
                    key("keyReleased", held);
                }
                if (want != 0) {
                    key("keyPressed", want);
                }
                held = want;
            }
            Thread.sleep(20L);
        }
        if (held != 0) {
            key("keyReleased", held);
        }
        // let go of down before the next intro can take it for a start
        key("keyReleased", DOWN);
        Thread.sleep(200L);
    }
}

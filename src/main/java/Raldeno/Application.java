/*
 * Runs the MIDlet and holds the shared services in static fields: renderer, world, screens, fonts,
 * texts and settings, which other classes read directly. The first startApp loads frame banks,
 * fonts, options and texts, makes the canvas current, records the screen size, picks the first
 * screen and starts the thread that runs run(). run() is the frame loop: in canvas state 3 it
 * animates the menu backdrop, otherwise it drives the Championship in world, until stopGameLoop
 * clears running. initGame divides by screenHeight, so it needs the size startApp records. The
 * music methods all share one Player.
 */
package Raldeno;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet implements Runnable {

    public boolean loading = false;
    private boolean firstStart = true;
    public boolean paused = false;
    public static boolean soundOn = false;
    public static String version = "";
    /**
     * Cleared while initGame builds the renderer and set again once the track is loaded.
     */
    public static boolean ready = true;
    public static RaceTrack renderer;
    private static Player music;
    /**
     * Loop condition of run(); set just before the thread starts and cleared only by stopGameLoop.
     */
    private boolean running = false;
    public static int screenWidth;
    public static int screenHeight;
    public static BitmapFont fontSmall = null;
    public static BitmapFont fontMedium = null;
    public static BitmapFont fontLarge = null;
    public static StringTable texts = null;
    public static Application instance;
    public static Championship world;
    public static GameRenderer menuRenderer;
    public static GameView canvas = new GameView();
    public static ScreenManager screens = new ScreenManager();
    public static ResultsStore settings;
    public static boolean multilanguage;
    public static int leftSoftKey = 0;
    public static int rightSoftKey = 0;
    /**
     * Timestamp of the previous frame; run() measures each frame's delta from it, and it is reset
     * whenever time must not count.
     */
    private long lastFrameTime;

    public static Application getInstance() {
        return instance;
    }

    public static Championship getWorld() {
        return world;
    }

    public Application() {
        instance = this;
    }

    public static ScreenManager getScreens() {
        return screens;
    }

    /**
     * Builds a new Championship on TrackMenu.chosenTrack and switches the canvas to state 4, so
     * run() stops calling GameRenderer.updateGame and drives world instead.
     */
    public final void startGame() {

        canvas.drawMessage(null, 0, Application.texts.lookup("ID_GAME_LOADING"));
        loading = false;
        screens.setScreen(null);

        world = new Championship(TrackMenu.chosenTrack, 0);
        world.showRoundIntro();
        canvas.state = 4;

    }

    /**
     * Does nothing when the vibration option is off; Display.vibrate takes the duration in
     * milliseconds.
     */
    public static void vibrate(int duration) {

        if (OptionsMenu.vibrationEnabled) {
            Display.getDisplay(instance).vibrate(duration);
        }
    }

    /**
     * Reloads the backdrop track and riders exactly as initGame does, returns to state 3 and
     * restarts the menu music before choosing the next screen.
     */
    public static void returnToCareer()
    {

        renderer.loadTrack("/trck1.tk", 0);
        renderer.screenOffset = 109;
        renderer.initRiders(0);

        screens.setCanvas(canvas);
        canvas.state = 3;

        playMusic("/skiJump.mid");

        // После 12 раундов чемпионат завершается
        if ( ++Championship.roundsPlayed >= 12 )
        {
            Championship.resetChampionship();
            Championship.clearState();

            HintScreen.show(new MainMenu(), 101, 1);

            Championship.resetChampionship();
            return;
        }
        else
        {
            screens.setScreen(new CareerScreen());
        }


    }

    /**
     * Restores the same backdrop as returnToCareer but always lands on a new MainMenu with
     * gameMode 2.
     */
    public static void returnToMainMenu()
    {

        renderer.loadTrack("/trck1.tk", 0);
        renderer.screenOffset = 109;
        renderer.initRiders(0);

        MainMenu.gameMode = 2;
        screens.setCanvas(canvas);

        ListScreen menu = new MainMenu();
        screens.setScreen(menu);
        // Bounds are reset after the menu becomes the current screen.
        menu.resetBounds();

        canvas.state = 3;

        playMusic("/skiJump.mid");

    }

    public static void showMainMenu() {
        screens.setScreen(new TitleScreen());
    }

    /**
     * Must run after startApp has set screenWidth and screenHeight, because screenHeight is a
     * divisor below; ready stays false until the track is loaded.
     */
    public final void initGame() {
        ready = false;
        canvas.state = 3;
        LookupRandom.initTable();
        LookupRandom.reset(0);
        // Both values come from the application descriptor and fall back to the given defaults
        // when absent.
        version = getStringProperty("MIDlet-Version", "1.0.0");
        multilanguage = getBooleanProperty("EnableMultilanguage", true);

        leftSoftKey = -6;
        rightSoftKey = -7;

        getBooleanProperty("NetScores", false);
        settings = new ResultsStore();
        ResultsStore.initDefaults();
        settings.load();


        FixedMath.init();
        SpriteSet.configure(4, 2);
        renderer = new RaceTrack();

        // For a 240x320 screen: i = 38400/320 = 120, j = (240<<12)/240 = 4096, k = 80*320/320 =
        // 80, l = 82. On a screen 10 high, k = 2 and l = 2, so l is raised to 3 to keep l above k.
        int i = 38400 / screenHeight;
        int j = (screenWidth << 12) / 240;
        int k = 80 * screenHeight / 320;
        int l = 82 * screenHeight / 320;
        if (l <= k) {
            l = k + 1;
        }

        renderer.setupTrack(screenWidth, screenHeight, k, l, i, j, 21);
        renderer.initRoad();
        renderer.loadTrack("/trck1.tk", 0);
        renderer.screenOffset = 109;
        renderer.initRiders(0);

        System.out.println("OK OK OK...");

        ready = true;
        playMusic("/skiJump.mid");

        // playMusic has just started the tune; it is paused again if the canvas is not on screen.
        if(!canvas.visible)
                    pauseMusic();

    }

    public static void showIntro() {
        screens.setScreen(new SplashScreen());
    }

    /**
     * Called on every start and every resume; the held-key flags are cleared each time so a key
     * held when the app was paused does not stay pressed.
     */
    public void startApp() {

        GameView.key2Held = false;
        GameView.key4Held = false;
        GameView.key6Held = false;
        GameView.key8Held = false;


        // One-time setup: resources, fonts, options, texts and the render thread are created only
        // on the first call.
        if (firstStart == true) {

            FrameBank.loadFrames("/logo.txt", "/logo.png");
            FrameBank.loadFrames("/font.txt", "/font.png");
            FrameBank.loadFrames("/menu.txt", "/menu.png");
            FrameBank.loadFrames("/trasa.txt", "/trasa.png");


            fontSmall = BitmapFont.load(FontSettings.fontGrey);
            fontMedium = BitmapFont.load(FontSettings.fontRed);
            fontLarge = BitmapFont.load(FontSettings.fontDefault);


            leftSoftKey = -6;
            rightSoftKey = -7;


            OptionsMenu.loadOptions();
            OptionsMenu.loadConfiguration();


                if (OptionsMenu.languageIndex == -1) {
                    OptionsMenu.languageIndex = 1;
                }
                OptionsMenu.languageIndex = 0;
                texts = StringTable.load("/gameTexts.EEE", OptionsMenu.languageIndex);


            // An empty or missing player name is replaced with the localized default.
            if (PlayerNameDialog.playerName == null || PlayerNameDialog.playerName.length() == 0) {
                PlayerNameDialog.playerName = texts.lookup("EDIT_PLAYERS_DEFAULT_PLAYER");
            }

            ImageAssets.loadAll();
            menuRenderer = new GameRenderer();

            screens.setCanvas(canvas);
            // The size is read from the canvas here; initGame depends on these values.
            screenWidth = canvas.getWidth();
            screenHeight = canvas.getHeight();

            Display.getDisplay(this).setCurrent(canvas);

            firstStart = false;

            canvas.state = 3;
            canvas.clearOverlay(null);

            // The language menu is offered only when the text table holds more than one language.
            if (Application.texts.getLangCount() > 1) {
                screens.setScreen(new LanguageMenu());
            } else {
                showMainMenu();
            }


            // Seeding the timestamp just before the thread starts keeps the first frame delta
            // small.
            lastFrameTime = System.currentTimeMillis();
            running = true;

            new Thread(this).start();

        }
        paused = false;
    }

    /**
     * Each direction test is true when either the canvas game-action bit is set or the matching
     * GameView held flag is set.
     */
    public static boolean isLeftPressed() {
        if ((canvas.getKeyStates() & GameCanvas.LEFT_PRESSED) == 0 && !GameView.key4Held) {
            return false;
        }

        return true;
    }

    public static boolean isRightPressed() {
        if ((canvas.getKeyStates() & GameCanvas.RIGHT_PRESSED) == 0 && !GameView.key6Held) {
            return false;
        }

        return true;
    }

    public static boolean isUpPressed() {
        if ((canvas.getKeyStates() & GameCanvas.UP_PRESSED) == 0 && !GameView.key2Held) {
            return false;
        }

        return true;
    }

    public static boolean isDownPressed() {
        if ((canvas.getKeyStates() & GameCanvas.DOWN_PRESSED) == 0 && !GameView.key8Held) {
            return false;
        }

        return true;
    }

    /**
     * Only the exact string "true" yields true; any other present value yields false, and an
     * absent property yields the default.
     */
    public final boolean getBooleanProperty(String s, boolean flag) {

        String s1;

        if ((s1 = readProperty(s)) == null) {
            return flag;
        }
        if (s1.compareTo("true") == 0) {
            return true;
        }

        return false;
    }

    public final int getIntProperty(String s, int i) {

        String s1;

        if ((s1 = readProperty(s)) == null) {
            return i;
        } else {
            // A value that is not a number throws NumberFormatException to the caller.
            return Integer.parseInt(s1);
        }
    }

    public final String getStringProperty(String s, String s1) {

        String s2;

        if ((s2 = readProperty(s)) == null) {
            return s1;
        } else {
            return s2;
        }
    }

    /**
     * Any exception from getAppProperty becomes null, so every getter falls back to its default.
     */
    private String readProperty(String s) {
        try {
            return this.getAppProperty(s);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * run() keeps looping while paused but skips all updates and keeps resetting lastFrameTime, so
     * resuming does not produce one huge delta.
     */
    public void pauseApp() {
          paused = true;
    }

    public void destroyApp(boolean flag) {

        OptionsMenu.saveConfiguration();

        // settings stays null until initGame runs, so it is saved only if it was created.
        if (settings != null) {
            settings.save();
        }
    }

    public static void stopGameLoop() {
        instance.running = false;
    }

    /**
     * Any current tune is always stopped first, so with sound off this simply silences music; the
     * new player loops endlessly, and errors are swallowed, leaving no music.
     */
    public static void playMusic(String s) {
        stopMusic();
        if (!soundOn) {
            return;
        }
        try {
            music = Manager.createPlayer(instance.getClass().getResourceAsStream(s), "audio/midi");
            music.setLoopCount(-1);
            music.start();
            return;
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Closes and drops the player; resumeMusic can do nothing afterwards until playMusic creates a
     * new one.
     */
    public static void stopMusic() {
        try {
            if (music != null) {
                music.stop();
                music.close();
                music = null;
            }
            return;
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Stops playback but keeps the player so resumeMusic can restart it.
     */
    public static void pauseMusic() {
        try {
            if (music != null) {
                music.stop();
            }
            return;
        } catch (Exception _ex) {
            return;
        }
    }

    public static void resumeMusic() {
        try {
            if (music != null) {
                music.start();
            }
            return;
        } catch (Exception _ex) {
            return;
        }
    }

    public void run() {
        long l = 0L;
        long l1 = 0L;


        try {
            do {
                if (!running) {
                    break;
                }
                l = System.currentTimeMillis();
                // The delta in ms is passed on as 4096*delta/1000, i.e. seconds scaled by 4096: a
                // 50 ms frame gives 204.
                long l2 = l - lastFrameTime;
                lastFrameTime = l;

                if (!paused) {
                    // State 3 is the menu/backdrop mode; any other state drives the Championship.
                    if (canvas.state == 3) {
                        GameRenderer.updateGame(4096L * l2 / 1000L);
                        canvas.renderFrame();
                        canvas.flushGraphics();
                    } else {
                        if (!paused && canvas.isShown()) {
                            if (!world.isPaused()) {
                                // The frame is redrawn only when world.update returns true.
                                if (world.update(4096L * l2 / 1000L)) {
                                    canvas.renderFrame();
                                    canvas.flushGraphics();
                                }
                            } else {
                                // While the world is paused, the screen stack (e.g. a pause menu)
                                // is updated and drawn instead of the race.
                                lastFrameTime = System.currentTimeMillis();

                                screens.update(4096L * l2 / 1000L);
                                canvas.renderFrame();
                                canvas.flushGraphics();
                            }
                        } else {
                            // When the canvas is hidden, time is discarded so the race does not
                            // jump forward on return.
                            lastFrameTime = System.currentTimeMillis();
                        }
                    }
                }
                else lastFrameTime = System.currentTimeMillis();

                // at least a phone's frame time, so that each move is long enough for angleOf
                if ((l1 = System.currentTimeMillis() - l) < 50L) Thread.sleep(50L - l1);

            } while (true);
            // Reached only after stopGameLoop: settings are saved, then the MIDlet tells the
            // platform it is finished; an exception instead ends the thread without this.
            instance.destroyApp(true);
            instance.notifyDestroyed();
            instance = null;

            return;

        } catch (Exception _ex) {
        }
    }
}

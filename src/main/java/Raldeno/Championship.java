/*
 * Keeps the championship's static state (per-slot race results, total points, rounds played, the
 * chosen track and difficulty) and drives a race from setup through each frame. The constructor
 * calls initializeCompetition, which branches on MainMenu.gameMode to set up the renderer. It then
 * calls one of loadRace, loadBoostRace or loadTimeTrialRace, each of which loads a track from
 * trackFiles and tunes rider 0. Each frame, update passes key releases to the current GameScreen,
 * advances that screen, turns held keys into lead rider actions and calls updateAndRender; paint
 * draws that screen and then the overlay screens. saveState, loadState, hasSavedState and
 * clearState keep the results in the "GameState" record store, and writeState and readState must
 * keep the same field order.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public  final  class Championship
{

    public static final int []positionPoints = {5,3,1,0};

    /**
     * Per-slot accumulated scores in twenty slots, all cleared by resetChampionship and saved and
     * restored as one block by writeState and readState.
     */
    public static int []raceResults  = new int[20];
    /**
     * Slot indices ordered by falling raceResults, filled by computeRankOrder, so rankOrder[0] is
     * the slot with the highest score.
     */
    public static int []rankOrder    = new int[20];

    /**
     * Twelve track paths indexed by trackIndex; the second half repeats tracks six down to two,
     * and isChampionshipFinished expects exactly twelve rounds.
     */
    private static String[] trackFiles = {"/trck1.tk", "/trck2.tk", "/trck3.tk", "/trck4.tk", "/trck5.tk", "/trck6.tk",
            "/trck7.tk", "/trck6.tk", "/trck5.tk", "/trck4.tk", "/trck3.tk", "/trck2.tk"};
    
    /* Statics */
    public  static  int lapCount =0;
    
    /**
     * Index into trackFiles, so it must lie between 0 and 11; set by initializeCompetition and
     * read by the loaders and by Hud.
     */
    public static  int trackIndex           = 0;
    public static  int difficulty           = 0;//0 - easy, 1 - hard
    /**
     * Count of completed rounds, persisted with the results; the championship counts as finished
     * when it equals 12.
     */
    public static  int roundsPlayed         = 0;
    public static  int totalPoints          = 0;
    public static  int stage                = 1;

    /**
     * Instance pause flag; while it is set, update returns false without reading input or
     * advancing the race.
     */
    private boolean paused                   = false;
    
    /**
     * Screen that receives key releases, updates and paint calls; it is replaced through setScreen
     * so the old screen gets reset.
     */
    public GameScreen currentScreen       = null;

  
    public static boolean boostEnabled      = false;
    public static boolean hotSeatMode       = false;
    public static boolean careerMode        = false;
    public static boolean tutorialShown     = false;
  

    public static void resetChampionship ()
    {
        // Clear accumulated points and results

        totalPoints = 0;
        // Resetting roundsPlayed makes isChampionshipFinished report false again.
        roundsPlayed = 0;
        // Clears all twenty result slots; rankOrder keeps its old contents until computeRankOrder
        // runs again.
        for (int i=0;i<20;i++)
            raceResults[i] = 0;
    }
    
    public static boolean isChampionshipFinished()
    {
        System.out.println ("isChampionshipsFinished: "+roundsPlayed+" == "+12);
        // Finished only on an exact match with twelve, the number of entries in trackFiles.
        if (roundsPlayed==12)
            return true;
        else
            return false;
    }
    
  
    /**
     * Selection sort over a copy of raceResults, so the stored results are not changed.
     */
    public static void computeRankOrder ()
    {
        int[] points  = new int[20];
        
        /* Copy results to temp. */
        for (int i=0;i<20;i++)
            points[i] = raceResults[i];
        
        // A fresh array is built on each call, so a caller still holding the old rankOrder
        // reference keeps the old order.
        rankOrder = new int[20];
        int temp;
        for ( int i=0;i<20;i++)
        {
            temp = 0;
            // The scan starts with slot 0 as the candidate, and the strict greater-than keeps the
            // lowest index among equal scores; for example, results {3,5,5,0,...} give a rankOrder
            // that starts 1, 2, 0.
            int max = points[0];
            
            for (int j=1;j<20;j++)
            {
                if (points[j]>max)
                {
                     max = points[j];
                     temp = j;
                }
            }
            rankOrder[i] = temp;
            // Marks the chosen slot with a value below any score so later passes skip it; this
            // relies on scores staying above -10.
            points[temp] = -10;
        }
        
    
        System.out.println ("End sort...");
    }

  
    /**
     * Restores saved results from record 1 of the "GameState" store and creates an empty store if
     * none exists; when there are no records, the static fields keep their values.
     */
    public static void loadState()
    {
        ByteArrayInputStream byteArrayInputStream;
        DataInputStream dataInputStream;
        RecordStore recordStore = null;

        try
        {
            recordStore = RecordStore.openRecordStore("GameState", true);
            if(recordStore != null)
            {
                if (recordStore.getNumRecords() != 0)
                {
                    byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
                    dataInputStream = new DataInputStream(byteArrayInputStream);
                    readState(dataInputStream);
                }
            }
        }
        catch(Throwable _ex)
        {
            // Any failure, checked or not, reaches the caller unchanged through rethrow, after the
            // finally block has closed the store.
            throw rethrow(_ex);
        }
        finally
        {
            // Close errors are ignored so they never hide the original exception.
            try
            {
                if (recordStore != null)
                    recordStore.closeRecordStore();
            }
            catch(Exception exception)
            {
            }
        }
    }

    /**
     * Record layout is totalPoints, roundsPlayed, then the twenty raceResults, each a 4-byte int,
     * 88 bytes in all; readState reads in the same order.
     */
    private static  void writeState(DataOutputStream dos) throws IOException
    {
        dos.writeInt(Championship.totalPoints);
        dos.writeInt(Championship.roundsPlayed);
        
        for (int i=0;i<20;i++)
            dos.writeInt(raceResults[i]);
       
    }

    /**
     * Reads fields in the order writeState wrote them; a short record makes readInt throw
     * EOFException, which is rethrown unchecked after the earlier fields are already assigned.
     */
    private static  void readState(DataInputStream dis)
    {
        try
        {
            Championship.totalPoints    = dis.readInt();
            Championship.roundsPlayed   = dis.readInt();
            
            for (int i=0;i<20;i++)
                raceResults[i]  = dis.readInt();
            
        }
        catch(Throwable _ex)
        {
            throw rethrow(_ex);
        }
    }

    /**
     * Stores difficulty and track, then sets up the renderer for the current game mode. Modes 2
     * and 3 use one player and times taken from RaceTrack.riderTimes for the track. Mode 5 takes
     * the player count from PlayerCountMenu and uses fixed times 50000 and 70000.
     */
    private void initializeCompetition (int trackIndex, int mode)
    {
        try
        {
            difficulty = mode;
            // trackIndex is static, so this assignment changes the track for every later load and
            // for the Hud lookups.
            this.trackIndex = trackIndex;
    
            switch (MainMenu.gameMode)
            {
                case 2:
                  // The second bound is ten thousand above the track's entry in
                  // RaceTrack.riderTimes.
                  Application.renderer.buildRaceTimes(RaceTrack.riderTimes[ Championship.trackIndex] , RaceTrack.riderTimes[ Championship.trackIndex]+10000);
                  Application.renderer.playerCount  = 1;
                  Application.renderer.extraCounter2 = 0;
                  Application.renderer.currentPlayer  = 0 ;
                  
                  // Argument 1 makes loadBoostRace load the track file instead of only resetting
                  // the camera.
                  loadBoostRace(1);
                     
                  break;
                  
                case 3:
                  Application.renderer.buildRaceTimes(RaceTrack.riderTimes[ Championship.trackIndex] , RaceTrack.riderTimes[ Championship.trackIndex]+10000);
                  Application.renderer.playerCount  = 1;
                  Application.renderer.extraCounter2 = 0;
                  Application.renderer.currentPlayer  = 0 ;
                  
                  loadTimeTrialRace(1);
                     
                  break;
                  
                case 5:
                   Application.renderer.buildRaceTimes(50000, 70000);
                   Application.renderer.playerCount  = PlayerCountMenu.playerCount;
                   Application.renderer.currentPlayer  = 0;
                   // Round counter restarts at 0, which RaceIntroScreen shows as player 1.
                   RaceResults.currentRound         = 0;
                   Application.renderer.extraCounter2 = 0;
                   
                   loadRace (1);
                   
                   break;
                   
                   
                // Any other mode leaves the renderer unconfigured and only logs.
                default:
                    System.out.println ("Error in initializeCompetition...");
            }
        }
        catch (Exception e)
        {
            // Exceptions during setup are swallowed, and any state already applied stays in place.
            return;
        }
    }


    /**
     * A segment ID above zero loads trackFiles[trackIndex] through the renderer; zero or less only
     * resets the camera on the track already loaded. The three loaders share this shape and differ
     * in rider tuning.
     */
    public static void loadRace(int segmentID)
    {
        lapCount                      = 1;

        /* Init track */
        if (segmentID>0)
            Application.renderer.loadTrack(trackFiles[ trackIndex], trackIndex);
        else
            Application.renderer.resetCamera();
        
        Application.renderer.screenOffset             = 0;


        // Riders are reinitialised before rider 0 is tuned, so the three setters below must come
        // after initRiders.
        Application.renderer.initRiders(0);
        Application.renderer.getRider(0).setSpeedScale  (  6144L);
        Application.renderer.getRider(0).setBoostFactor (  6962L);
        Application.renderer.getRider(0).setSteerScale  (  9011L);
        
        // Lap count is always 1 here and in the other two loaders.
        Application.renderer.setLapCount (lapCount);
    }
    
    public static void loadBoostRace(int segmentID)
    {
        lapCount                      = 1;

        /* Initialize track */
        if (segmentID>0)
            Application.renderer.loadTrack( trackFiles[ trackIndex], trackIndex);
        else
            Application.renderer.resetCamera();
        
        Application.renderer.screenOffset             = 0;
        Application.renderer.initRiders(0);
        
        // Hard difficulty gives rider 0 lower speed and boost values than easy; the steering value
        // is the same for both and higher than in loadRace and loadTimeTrialRace.
        if (difficulty==1)
        {
            Application.renderer.getRider(0).setSpeedScale  (  4915L);
            Application.renderer.getRider(0).setBoostFactor (  4914L);
            Application.renderer.getRider(0).setSteerScale  (  24576L);
        }
        else
        {
            Application.renderer.getRider(0).setSpeedScale  (  6144L);
            Application.renderer.getRider(0).setBoostFactor (  6962L);
            Application.renderer.getRider(0).setSteerScale  (  24576L);
        }
        
        Application.renderer.setLapCount (lapCount);
    }


    public static void loadTimeTrialRace(int segmentID)
    {
        lapCount                      = 1;

        /* Initialize track */
        if (segmentID>0)
            Application.renderer.loadTrack( trackFiles[ trackIndex], trackIndex);
        else
            Application.renderer.resetCamera();
        
        Application.renderer.screenOffset             = 0;
        Application.renderer.initRiders(0);
        
        Application.renderer.getRider(0).setSpeedScale  (  6144L);
        Application.renderer.getRider(0).setBoostFactor (  6962L);
        Application.renderer.getRider(0).setSteerScale  (  9011L);
        
        Application.renderer.setLapCount (lapCount);
    }

  
    public final void pause ()
    {
        paused = true;
    }

 
    public final void resume ()
    {
        paused = false;
    }

 
    public final boolean isPaused ()
    {
        return paused;
    }
 
    
    /**
     * Mode 5 always passes 1 as the player argument; other modes pass the renderer's current
     * player.
     */
    public final void showRoundIntro ()
    {
        if (MainMenu.gameMode==5)
            setScreen( new RaceIntroScreen (trackIndex, difficulty, 1));
        else
            setScreen( new RaceIntroScreen (trackIndex, difficulty, Application.renderer.currentPlayer));
    }

   
    /**
     * A negative track skips setup, leaving the static race state as it was; otherwise setup
     * errors are printed, not thrown.
     */
    public Championship (int track,int Difficulty)
    {
        if (track>=0)
        {
            try
            {
                /* Define World */
                this.initializeCompetition (track,Difficulty);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

 
    /**
     * The outgoing screen is reset before the new one is shown, and gamescreen must not be null
     * because onShow is called on it.
     */
    public final void setScreen (GameScreen gamescreen)
    {
        if(currentScreen != null)
            currentScreen.reset();
        
        gamescreen.onShow();
        currentScreen = gamescreen;
    }

  
    /**
     * Returns false and does nothing while paused; otherwise it handles input, advances the
     * current screen and the renderer by frameDeltaMs, and returns true.
     */
    public final boolean update(long frameDeltaMs)
    {
        if(paused)
            return false;
        
        KeyEvent keyevent = null;
        try
        {
            
            // Takes every queued key event; pressed events are dropped and only releases reach the
            // screen, so an exception from a screen's handler stops the loop for this frame.
            while ((keyevent = GameView.pollKeyEvent()) != null)
            {
                if(keyevent.pressed) 
                {
                }
                else
                {
                     /* Only key releases are forwarded to the screen */
                     if (currentScreen != null)
                        currentScreen.keyReleased(keyevent.keyCode);
                   
                }
            }
        }
        catch(Exception exception)
        {
            
        }
        
        
        if (currentScreen != null)
            currentScreen.update(frameDeltaMs);
        
        /* Don't forget timestep */
        Application.renderer.frameDelta = frameDeltaMs;
        

        // While up is not held and the race state is 1, down starts a boost, and the lead rider
        // then cruises in the same frame.
        if (!Application.isUpPressed() && Application.renderer.getRaceState ()==1)
            {
                if (Application.isDownPressed())
                   Application.renderer.getLeadRider().startBoost ();
                 
                 Application.renderer.getLeadRider().cruise    ();
            }
     
        
          // Steering is read every frame whatever the race state; left wins when both sides are
          // held, and holding neither resets steering.
          if (Application.isLeftPressed()) 
                  Application.renderer.getLeadRider().turnLeft  (); 
            else if (Application.isRightPressed()) 
                  Application.renderer.getLeadRider().turnRight ();
            else  Application.renderer.getLeadRider().resetSteer (0); 
         
        // Rendering comes last so it uses the frameDelta and rider input set above.
        Application.renderer.updateAndRender ();
       
        return true;
    }

    
    /**
     * Sets the world's pause flag directly, so Championship.update stops at its first check, and
     * puts a PauseMenu on the overlay screens.
     */
    public static void showPauseMenu()
    {
        Application.world.paused = true;
        Application.getScreens().setScreen(new PauseMenu());
    }

 
  
    /**
     * Serialises through writeState into record 1 of "GameState", creating the store and the
     * record when they are absent; errors are ignored and not reported.
     */
    public static void saveState()
    {
        ByteArrayOutputStream byteArrayOutputStream;
        DataOutputStream dataOutputStream;
        RecordStore recordStore = null;

        try
        {
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            writeState(dataOutputStream);
            recordStore = RecordStore.openRecordStore("GameState", true);

            final byte[] data = byteArrayOutputStream.toByteArray();
            if (recordStore.getNumRecords() != 0)
            {
                recordStore.setRecord(1, data, 0, data.length);
            }
            else
            {
                recordStore.addRecord(data, 0, data.length);
            }
        }
        catch(Exception exception)
        {
        }

        // Closing runs after the catch, so the store is closed even when writing failed.
        try
        {
            if (recordStore != null)
                recordStore.closeRecordStore();
        }
        catch(Exception exception)
        {
        }
    }

    /**
     * Opens the store without creating it, so a missing store throws and the result stays false;
     * the one-element array only holds the flag.
     */
    public static boolean hasSavedState()
    {
        final boolean flag[] =
        {
            false
        };

        try
        {
            final RecordStore recordStore;
            if ((recordStore = RecordStore.openRecordStore("GameState", false)) != null)
            {
                if (recordStore.getNumRecords() != 0)
                {
                    flag[0] = true;
                }
            }
            recordStore.closeRecordStore();
        }
        catch (Exception exception)
        {
        }
        return flag[0];
    }

    /**
     * Deletes the whole store; a missing store, or one still open, makes the call throw, and that
     * is ignored.
     */
    public static void clearState()
    {
        try
        {
            RecordStore.deleteRecordStore("GameState");
        }
        catch(Exception exception)
        {
        }
    }

    /**
     * Overlay screens are painted after the current screen so they appear on top of it.
     */
    public final void paint(Graphics g)
    {
        /* Draw current screen if any */
        if (currentScreen != null)
            currentScreen.paint(g);
        
        /* Draw overlay screens */
        Application.getScreens().paint(g);
    }

    /* Rethrows any throwable without declaring it */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass through
        // without a throws clause; the return type lets callers write throw rethrow(...) so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}

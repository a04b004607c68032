/*
 * Draws the in-race head-up display from static state: remaining time, crystal count, a boost
 * gauge with blinking hints, and the start countdown. loadImages and initTimeWidth must run before
 * drawHud, which reads timerIcon, crystalIcon and timeWidth. loadRoundTimes copies the lead
 * rider's lap time and boost gauge into timeOffset and boostGauge for drawHud to show, and
 * resetRound clears them. formatTime turns milliseconds into mm:ss:hh text.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hud
{  

    /**
     * Countdown step read by drawCountdown; 0 or less shows 3 and 3 or more shows GO.
     */
    private static int           countdownValue      = 0;


    private static Image         timerIcon           = null;
    private static SpriteSet          boostIcon           = null;
    private static SpriteSet          crystalIcon         = null;

    /**
     * Wrapped lines of the start hint, built in loadHints and read by RaceIntroScreen.
     */
    public static Vector startHintLines    = new Vector();
    private static Vector boostHintLines = new Vector ();


    /**
     * Boost charge in 4096ths of a full bar; drawHud clamps it to 4096.
     */
    private static long  boostGauge              = 0;
    /**
     * Lap time taken from the lead rider and subtracted from the track's time limit for the timer.
     */
    private static long  timeOffset              = 0;

  
  
    /**
     * Pixel width of a sample time string, used to place the timer from the right edge.
     */
    private static int           timeWidth           = 0;


    /**
     * Shared by every formatTime call, so each call overwrites the previous contents; the returned
     * String is a separate object.
     */
    private static StringBuffer  timeBuffer          = new StringBuffer();

    private static boolean       boostArmed          = false;
    private static boolean       hintShown           = false;

    private static long  roundTimer          = 0;


  
    public static void setCountdown (int count )
    {
        countdownValue = (count);
    }

  
    public static void resetRound ( )
    {
        // Zeroing these makes the next drawHud show the full time limit and an empty bar until
        // loadRoundTimes runs.
        boostGauge           = 0;
        timeOffset           = 0;
        roundTimer           = 0;
        
        String s =  Application.texts.lookup("ID_ROUND_OF_COMPETITION") + Application.fontSmall.mapText(" "+(1)+" / 2");
    }
 
  
    public static void loadRoundTimes()
    {
        // Before the lead rider reaches state 2 the running lap time is used; from state 2 on, the
        // last completed lap time is used.
        if (Application.renderer.getLeadRider().getState()<2)
        {    
            timeOffset = (Application.renderer.getLeadRider().currentLapTime());
        }
        else
         timeOffset = (Application.renderer.getLeadRider().lastLapTime());
         
         boostGauge = Application.renderer.getLeadRider().getBoostGauge ();
    }
   

    /**
     * Each line is centred on x, and line i is placed i large-font line heights below y.
     */
    public static void drawLines (Graphics g, Vector data, int x, int y)
    {
        /* NOTE: y coordinate is for the first line */
        int lineheight =  (Application.fontLarge.getLineHeight()) ;
        
        
        /* Render existing data */
        for (int i=0;i<data.size() ; i++)
        {
            BaseScreen.drawString (g, (String)data.elementAt(i), x, y+(lineheight*(i)), Graphics.HCENTER|Graphics.TOP , 0);
        }
    }


    public static void loadHints ()
    {
           // Both hints are split on "+" and wrapped to the screen width with flags 0.
           boostHintLines = RaceIntroScreen.splitText (Application.texts.lookup("ID_PRESS_KEY_TO_BOOST"), "+", Application.screenWidth, 0); 

        startHintLines = RaceIntroScreen.splitText (Application.texts.lookup("ID_PRESS_KEY_TO_START"), "+", Application.screenWidth, 0); 
    }



  
   public  static void loadImages ()
   {
   
        // A loading failure here is ignored and leaves timerIcon as it was; the two textures below
        // are loaded outside this guard.
        try
        {
            FrameBank.getImage ("/hud_diod.png");
            timerIcon           = FrameBank.getImage ("/hud_time.png");
        }
        catch (Exception r)
        {}
        
        boostIcon            = RaceTrack.getImageLoader().loadTexture("/boost.png",0,0, null, null);
        
        crystalIcon          = RaceTrack.getImageLoader().loadTexture("/crystal_i.png",0,0,null,null);
        
        loadHints ();
   }
    
 
  
    /****************************************************************************
    * Initialize level map HUD
    */
    public  static void initTimeWidth()
    {
      // Measured with padding spaces so the timer keeps a margin on both sides.
      timeWidth     = BaseScreen.getStringWidth(Application.fontSmall.mapText(" 00:00:00 "),0);
    }

  

 
    public static  void drawHud (Graphics graphics)
    {
        graphics.setClip(0,0,Application.screenWidth, Application.screenHeight);
        /***************************************** MAP  INFO ********************************************/
        graphics.drawImage (timerIcon,Application.screenWidth-(12*timeWidth)/10,   1,24);
        // Remaining time is the track's limit minus timeOffset, floored at zero; for example, a
        // limit of 60000 with an offset of 61000 draws 0.
        long e = RaceTrack.timeLimits[Championship.trackIndex]-timeOffset;
        if (e<0)
            e = 0;
        BaseScreen.drawNumber   (graphics, e,Application.screenWidth-timeWidth, timerIcon.getHeight()/3,6,0);
         graphics.drawImage (crystalIcon.image,0,1,20);
        // Crystal counter shown as collected / limit, placed right of the crystal icon at 1.2
        // times its width.
        BaseScreen.drawString   (graphics, Application.fontSmall.mapText(" "+Application.renderer.getLeadRider().getCrystalsCollected()+" / "+RaceTrack.crystalLimits[Championship.trackIndex]), (12*crystalIcon.image.getWidth())/10,  timerIcon.getHeight()/2, 6,0);

        graphics.setClip(0,0,Application.screenWidth, Application.screenHeight);
        /************************************     BOOST GAUGE   ****************************************/
        if (Application.renderer.getRider(0).getState() == 1)
        {
            // The clamp writes back to the static field, so the gauge stays at 4096 until
            // loadRoundTimes replaces it.
            if (boostGauge>4096L)
                boostGauge = 4096L;
            
            /* Draw boost border first */
            int borderX,borderY;
            
            // The gauge box sits at 27/30 of the width, starts at height/6 and is a third of the
            // height tall. On a 240x320 screen that is x 216, y 54 and 8 by 106 pixels, inside a
            // 2-pixel white border.
            borderX = 27*Application.screenWidth/30;
            borderY = Application.screenHeight/2- Application.screenHeight/3;
            
            int barWidth, barHeight, gaugeHeight;
        
            barWidth  = Application.screenWidth/30;
            barHeight = Application.screenHeight/3;
            
            graphics.setColor(0x00ffffff);
       
            graphics.fillRect (borderX-2,borderY-2,barWidth+4, barHeight+4);
       
            // Bar height is proportional to the charge; 2048 on a 106-pixel bar gives 53, drawn
            // from y 107 so the bar grows up from the bottom.
            gaugeHeight = (int)boostGauge*barHeight/4096;
            /* Draw progress */
            if (boostGauge<4096L && Application.renderer.getRider(0).getBoost() == null)
                graphics.setColor(0x000571a0);
            else
                graphics.setColor(0x00e3a308);
       
        
            graphics.fillRect (borderX,borderY  +(barHeight-gaugeHeight), barWidth, gaugeHeight);
        
       
            // A full gauge blinks the boost marker and hint lines, visible during the first 200 ms
            // of every 400 ms of system time.
            if (boostGauge>=4096L)
            {
                if (System.currentTimeMillis()%400<200)
                {
                    // A missing boost texture falls back to the word BOOST drawn in the small
                    // font.
                    if (boostIcon==null)
                        BaseScreen.drawString (graphics, Application.fontSmall.mapText("BOOST"), (29*Application.screenWidth)/30, Application.screenHeight/2 +3, 24,0);
                    else
                        graphics.drawImage (boostIcon.image, Application.screenWidth, (Application.screenHeight)/2   +3,24);
                  
                 drawLines (graphics, boostHintLines , Application.screenWidth/2, 1*Application.screenHeight/4);
                }
            }
            else
                if (Application.renderer.getRider(0).getBoost() != null)
                {
                    // An active boost with a part-filled gauge shows the marker steadily, without
                    // the hint lines.
                    if (boostIcon==null)
                        BaseScreen.drawString (graphics, Application.fontSmall.mapText("BOOST"), (29*Application.screenWidth)/30, Application.screenHeight/2 +3,24,0);
                    else
                        graphics.drawImage (boostIcon.image, Application.screenWidth, (Application.screenHeight)/2   +3,24);
                  
                }
        }
    }

  
    /* ****************************
    * name: formatTime
    * args: time in milliseconds
    * desc: format time as mm:ss:hh
    */
    public static String formatTime (long time)
    {
        // The buffer is cleared first because all calls share it.
        timeBuffer.delete(0,timeBuffer.length());

        long seconds = time/1000;
        long mins    = seconds/60;
        seconds = seconds % 60;
        // Hundredths come from the millisecond remainder; for example, 83456 ms gives 1 minute, 23
        // seconds and 45 hundredths, formatted as 01:23:45.
        long minTenths = time%1000;
        minTenths = minTenths/10;
        // Padding only reaches two digits, so 100 minutes or more print with three digits.
        if (mins < 10)
            timeBuffer.append(0);
        
        timeBuffer.append (mins);
        timeBuffer.append (":");
        
        if (seconds < 10)
            timeBuffer.append(0);
        
        timeBuffer.append(seconds);
        timeBuffer.append(":");
        if (minTenths<10)
            timeBuffer.append (0);
        
        timeBuffer.append(minTenths);
      
        return (timeBuffer.toString());
    }
   
  public static void drawCountdown (Graphics g)
  {
        // Values map to text in reverse order: 0 or less shows 3, 1 shows 2, 2 shows 1, and 3 or
        // more shows GO.
        if (countdownValue<=0)
        {
            BaseScreen.drawString (g, Application.fontSmall.mapText("3"), Application.screenWidth>>1,Application.screenHeight/3, Graphics.HCENTER|Graphics.TOP, 0);
      
        }
        else if (countdownValue>=3)
        {
            BaseScreen.drawString (g, Application.fontSmall.mapText("GO"), Application.screenWidth>>1,Application.screenHeight/3, Graphics.HCENTER|Graphics.TOP, 0);
        }
        else if (countdownValue==1)
        {
           BaseScreen.drawString (g, Application.fontSmall.mapText("2"),Application.screenWidth>>1,Application.screenHeight/3, Graphics.HCENTER|Graphics.TOP, 0);
        }
        else if (countdownValue==2)
        {
           BaseScreen.drawString (g, Application.fontSmall.mapText("1"), Application.screenWidth>>1,Application.screenHeight/3, Graphics.HCENTER|Graphics.TOP, 0);
        }
  }

}

/*
 * Pre-race screen that shows a blinking start hint until the down key starts loading the race; in
 * game mode 5 it also shows the label of the player whose turn it is. It also holds shared
 * helpers: bilinear image scaling in 12-bit fixed point, and text splitting on a delimiter
 * followed by word wrapping to a pixel width, which Hud uses for its hint lines.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RaceIntroScreen implements GameScreen
{
    private int   track;
    private int   difficulty;
    /**
     * Three times the summed frame time; it drives the hint blink in paint.
     */
    private long  elapsedTime = 0;
    private String playerLabel;

  
    /**
     * Never reports done; the screen is changed through keyReleased instead.
     */
    public final boolean isDone()
    {
        return false;
    }
    
    public final void update(final long timeStep)
    {
        // With millisecond steps, each blink phase of 4096 units lasts about 1365 ms, so the hint
        // is visible for about 2731 ms out of every 5461 ms.
        elapsedTime  += timeStep*3;
    }
    
    
    public final void paint(Graphics g)
    {
        // Nothing is drawn while the world is paused, so only the overlay screens painted by
        // Championship.paint appear.
        if (!Application.getWorld().isPaused())
        {
            g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
            // setColor ignores the high byte, so this is a near-black fill of the bottom strip,
            // whose height is the renderer's screenOffset.
            g.setColor(0xff070707);
            g.fillRect(0, Application.screenHeight-Application.renderer.screenOffset,Application.screenWidth, Application.renderer.screenOffset);
           
            if (MainMenu.gameMode==5)
                BaseScreen.drawString   (g,  playerLabel,  Application.screenWidth>>1, Application.screenWidth>>3, Graphics.HCENTER|Graphics.VCENTER, 0);
            
            /* Blinking start hint */
            if ((int)(elapsedTime/4096L)%4<2)
                Hud.drawLines(g, Hud.startHintLines, Application.screenWidth/2, 1*Application.screenHeight/4);
            
            KeyEvent.drawSideImages(g, null, ImageAssets.pauseButton);
        }
    }
    
    
    public final void keyReleased(int i)
    {
        // The right soft key opens the pause menu and is not treated as a game key.
        if (i==Application.rightSoftKey )
        {
            Championship.showPauseMenu ();
        
        }
        
        else
        {
        
            // Number keys 2, 8, 4, 6 and 5 override the device mapping with up, down, left, right
            // and fire.
            int gameAction = Application.canvas.getGameAction(i);

            if (i == Canvas.KEY_NUM2)
                gameAction = Canvas.UP;
            else if (i == Canvas.KEY_NUM8)
                gameAction = Canvas.DOWN;
            else if (i == Canvas.KEY_NUM4)
                gameAction = Canvas.LEFT;
            else if (i == Canvas.KEY_NUM6)
                gameAction = Canvas.RIGHT;
            else if (i == Canvas.KEY_NUM5)
                gameAction = Canvas.FIRE;
            
            /* DOWN proceeds to loading the race */
            if (gameAction==Canvas.DOWN)
            {
                // The new screen is set on the world, so this screen is reset and replaced by a
                // LoadingScreen for the same track and difficulty.
                Application.getWorld().setScreen(new LoadingScreen(track, difficulty));
            }
       }   
    }
    
    public final void onShow()
    {
    }
    
    
    public final void reset()
    {
    
    }
    
    /**
     * Resets Championship.stage to 1 and builds the player label from RaceResults.currentRound
     * plus one, so round 0 reads as player 1.
     */
    public RaceIntroScreen(int track, int difficulty, int player)
    {
        this.track = track;
        this.difficulty = difficulty;
        Championship.stage = 1;
         
        playerLabel = Application.texts.lookup("EDIT_PLAYERS_DEFAULT_PLAYER") + Application.fontSmall.mapText(" "+(RaceResults.currentRound+1));
        
        
    }

    public RaceIntroScreen()
    {
    }
    
    
     /**
      * Returns the image itself when the size already matches, and null when its pixels cannot be
      * read; otherwise it builds a new alpha-processed RGB image.
      */
     public static Image scaleImage (Image image, int newWidth, int newHeight,  boolean alphaChannel)
    {
        int[] outData = new int[newWidth*newHeight];
        int[] srcData = new int[image.getWidth() * image.getHeight()];

        if (image.getWidth() == newWidth && image.getHeight() == newHeight)
            return image;
       
        try
        {
           image.getRGB(srcData, 0,  image.getWidth(),0 , 0, image.getWidth(), image.getHeight());
        }
        catch (Exception e)
        {
            return null;
        }
        
         
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();
        int dstHeight = newHeight;
        int dstWidth  = newWidth;
        int[] inData  = srcData;
        
        int  m,  j;
       
        long kh,      kw;
        
        /* Source step per destination pixel, 4096 is fixed point one */
        kw = srcWidth*4096/dstWidth;
        // kw and kh are source pixels per destination pixel in 4096ths; scaling 50 pixels wide to
        // 100 gives kw 2048, so each destination column moves half a source pixel.
        kh = srcHeight*4096/dstHeight;
          
        long a, b;
        
         long a_sub;
         long b_sub;
          
        for (j = 0;j<dstWidth;j++)
        {
            for(m = 0;m<dstHeight;m++)
            {
                long ch, cw;

                   ch = m*kh;
                   cw = j*kw;
           
                   // b and a keep only the whole-pixel part of the source position, still scaled
                   // by 4096; a_sub and b_sub below hold the fraction.
                   b = ch/4096L<<12;
                   a = cw/4096L<<12;
                   
         
                   // For example, with kw 2048, column 3 gives cw 6144, a 4096 and a_sub 2048, so
                   // source columns 1 and 2 are blended equally.
                   a_sub = cw - a;
                   b_sub = ch - b;

                   /* Neighbour pixels, clamped at the right and bottom edges */
                   long a_next, b_next;
                   // On the last column or row the neighbour is the pixel itself, so no index goes
                   // past the source edge.
                   if (a+4096L>=srcWidth*4096)
                       a_next = a;
                   else
                       a_next = a+4096L;
                   
                   if (b+4096L>=srcHeight*4096)
                       b_next = b;
                   else
                       b_next = b+4096L;

                   // Because a and b are multiples of 4096, dividing the combined offset by 4096
                   // gives x + y*srcWidth.
                   int topLeft     = inData[(int)((a+b*srcWidth)/4096L)];
                   int topRight    = inData[(int)(a_next+b*srcWidth)/4096];
                   int bottomRight = inData[(int)(a_next+b_next*srcWidth)/4096];
                   int bottomLeft  = inData[(int)(a+b_next*srcWidth)/4096];
           
                   /* Bilinear interpolation per channel, alpha taken from the top left pixel */
                   long blue  = (((topLeft&0xff)*(4096L-a_sub)+(topRight&0xff)*a_sub)/4096L*(4096L-b_sub)
                               + ((bottomLeft&0xff)*(4096L-a_sub)+(bottomRight&0xff)*a_sub)/4096L*b_sub)/4096L;
                   long green = ((((topLeft>>8)&0xff)*(4096L-a_sub)+((topRight>>8)&0xff)*a_sub)/4096L*(4096L-b_sub)
                               + (((bottomLeft>>8)&0xff)*(4096L-a_sub)+((bottomRight>>8)&0xff)*a_sub)/4096L*b_sub)/4096L;
                   long red   = ((((topLeft>>16)&0xff)*(4096L-a_sub)+((topRight>>16)&0xff)*a_sub)/4096L*(4096L-b_sub)
                               + (((bottomLeft>>16)&0xff)*(4096L-a_sub)+((bottomRight>>16)&0xff)*a_sub)/4096L*b_sub)/4096L;

                   // Channels are packed back as ARGB; topLeft>>24 is sign-extended, but shifting
                   // it back by 24 drops the extra bits. The index j + m*dstWidth is row m, column
                   // j.
                   outData[j+ m*dstWidth ] = (int)blue + ((int)green<<8) + ((int)red<<16) + ((topLeft>>24)<<24);
            }
          
        }
            
            return Image.createRGBImage (outData, newWidth, newHeight,true);
      
    }
    
    /**
     * Splits s at each occurrence of dstr, after mapping dstr through the small font, then wraps
     * each piece with wrapLines; only text followed by a delimiter becomes a piece.
     */
    public static Vector splitText(String s,String dstr, int width, int flags)
    {
        int fd=0;
        int f_inc=1,sz;
        Vector vectVal = new Vector();
        
        String rdiv  = Application.fontSmall.mapText(dstr);
       
        
        while ((sz=s.indexOf(rdiv,fd))!=-1)
        {
            vectVal.addElement (s.substring(fd,sz));
            // Moves one character past the match, which skips a delimiter one character long.
            fd = sz + f_inc;
            
        }
        
   
      
            return wrapLines (vectVal, width, flags);
    }
    
    
    /**
     * Greedy word wrap: each input line is split on a mapped space, and words keep their trailing
     * space. Words are added to the current line until it reaches width, and then the line as it
     * was before that word is emitted.
     */
    public static Vector wrapLines (Vector text, int width, int flags)
    {
        
        
        int   ind   =0;
        int    split_ind   = 0;
        
        Vector returnVec = new Vector ();
        
        String firsttoken,prevtoken,delim;
        
        firsttoken        =  new String();
        delim   = Application.fontSmall.mapText(" ");
        
        int tokensize = text.size();
        for (int i=0;i<tokensize;i++)
        {
            String s = (String)text.elementAt(i);
            ind = 0;
            firsttoken = new String();
            while ((split_ind=s.indexOf(delim,ind))!=-1)
            {
        
                prevtoken = firsttoken;
                firsttoken += s.substring(ind, split_ind+1);
                // When the width reaches or exceeds the limit, the line without the new word is
                // emitted and a new line starts with that word.
                if (BaseScreen.getStringWidth(firsttoken,flags)>=width)
                {
                    returnVec.addElement(prevtoken);
                    firsttoken = s.substring(ind, split_ind+1);
                }
        
                ind = split_ind + 1;
        
            }
        
            // The last word has no trailing space; for example, if "one two " plus "three"
            // measures at least width they become two lines, otherwise one.
            if (BaseScreen.getStringWidth(firsttoken+s.substring(ind),flags)>= width)
            {
                /* if one word overflows */
                returnVec.addElement (firsttoken);
                returnVec.addElement (s.substring(ind));
            }
            else
                returnVec.addElement (firsttoken+s.substring(ind));
        }
         
        return returnVec  ;
    }

      /**
       * Returns null instead of throwing when FrameBank cannot supply the image.
       */
      static public Image loadImage (String file)
    {
    
        try
        {
             
            return FrameBank.getImage (file);
        }
    
        catch (Exception e)
        {
            return null;
        }
    }
    
}

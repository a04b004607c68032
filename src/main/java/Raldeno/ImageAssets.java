/*
 * Loads the game's menu, scroll and HUD images in one pass through RaceIntroScreen.loadImage and
 * keeps some of them in static fields for other code to read. loadAll first calls
 * Hud.initTimeWidth, then loads the images in a fixed sequence, calling Hud.loadImages partway
 * through. Several loads keep no reference here, and the arrays hold numbered image series. Any
 * Exception during loading makes loadAll return false; fields assigned before the failure keep
 * their images and the rest stay as they were.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

public final class ImageAssets {
    private static Image[] mainMenuIcons = new Image[6];
    public static Image menuHighlight = null;
    public static Image whiteSquare = null;
    public static Image backButton = null;
    public static Image okButton = null;
    public static Image cancelButton = null;
    public static Image pauseButton = null;
    private static Image[] smallMenuIcons = new Image[6];
    private static Image[] menuScrollArrows = new Image[2];
    private static Image[] mainMenuSides = new Image[2];
    public static Image scrollDown = null;
    public static Image scrollUp = null;
    public static Image scrollLeft = null;
    public static Image scrollRight = null;
    public static Image[] lapArrows = new Image[2];
    public static Image lockIcon = null;
    public static Image[] miscFrames = new Image[2];
    /**
     * Four slots for three images, with the last slot reusing the second image.
     */
    private static Image[] redDots = new Image[4];

    /**
     * Returns false on any Exception; Errors are not caught and propagate to the caller.
     */
    public static boolean loadAll() {
        try {
            Hud.initTimeWidth();

            miscFrames[0] = RaceIntroScreen.loadImage("/misc_frame_01.png");
            miscFrames[1] = RaceIntroScreen.loadImage("/misc_frame_02.png");
            scrollUp = RaceIntroScreen.loadImage("/scrollUp.png");
            scrollDown = RaceIntroScreen.loadImage("/scrollDown.png");
            scrollLeft = RaceIntroScreen.loadImage("/scroll_left.png");
            scrollRight = RaceIntroScreen.loadImage("/scroll_right.png");

            // These results are not stored in any field here.
            RaceIntroScreen.loadImage("/flag_double.png");
            RaceIntroScreen.loadImage("/green_lights.png");
            RaceIntroScreen.loadImage("/red_lights.png");
            lockIcon = RaceIntroScreen.loadImage("/lock.png");

            Hud.loadImages();
            RaceIntroScreen.loadImage("/gradient.png");

            int i;
            // Fills indices 0 to 5 from main_menu_1.png through main_menu_6.png.
            for (i = 0; i < 6; i++) {
                mainMenuIcons[i] = RaceIntroScreen.loadImage("/main_menu_" + (i + 1) + ".png");
            }

            RaceIntroScreen.loadImage("/raldeno3d.png");
            RaceIntroScreen.loadImage("/line.png");
            RaceIntroScreen.loadImage("/footerImage.png");
            menuHighlight = RaceIntroScreen.loadImage("/menu_highlight.png");
            RaceIntroScreen.loadImage("/menu_mask.png");

            // Same numbering as the main icons: index i holds menuSmall_(i+1).png.
            for (i = 0; i < 6; i++) {
                smallMenuIcons[i] = RaceIntroScreen.loadImage("/menuSmall_" + (i + 1) + ".png");
            }

            menuScrollArrows[0] = RaceIntroScreen.loadImage("/menu_scroll_left.png");
            menuScrollArrows[1] = RaceIntroScreen.loadImage("/menu_scroll_right.png");
            mainMenuSides[0] = RaceIntroScreen.loadImage("/main_menu_left.png");
            mainMenuSides[1] = RaceIntroScreen.loadImage("/main_menu_right.png");
            RaceIntroScreen.loadImage("/menu_redSquare.png");
            whiteSquare = RaceIntroScreen.loadImage("/menu_whiteSquare.png");
            backButton = RaceIntroScreen.loadImage("/sb_back.png");
            okButton = RaceIntroScreen.loadImage("/sb_ok.png");
            cancelButton = RaceIntroScreen.loadImage("/sb_cancel.png");
            pauseButton = RaceIntroScreen.loadImage("/sb_pause.png");
            RaceIntroScreen.loadImage("/selKart_bottomBar.png");
            RaceIntroScreen.loadImage("/selTrack_bckg.png");
            RaceIntroScreen.loadImage("/selTrack_length.png");
            RaceIntroScreen.loadImage("/selTrack_record.png");
            RaceIntroScreen.loadImage("/selTrack_weather.png");
            lapArrows[0] = RaceIntroScreen.loadImage("/selTrack_lapArrows1.png");
            lapArrows[1] = RaceIntroScreen.loadImage("/selTrack_lapArrows2.png");
            redDots[0] = RaceIntroScreen.loadImage("/redDot_1.png");
            redDots[1] = RaceIntroScreen.loadImage("/redDot_2.png");
            redDots[2] = RaceIntroScreen.loadImage("/redDot_3.png");
            // Index 3 points to the same Image as index 1, so stepping through indices 0 to 3
            // shows dots 1, 2, 3, 2.
            redDots[3] = redDots[1];
            RaceIntroScreen.loadImage("/yellowDot.png");
            RaceIntroScreen.loadImage("/menu_scroll_Down.png");
            RaceIntroScreen.loadImage("/menu_scroll_Up.png");

            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}

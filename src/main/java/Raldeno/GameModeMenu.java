/*
 * Lists the three game modes as help topics and shows the help text for the one chosen.
 * onItemSelected builds a TextScreen whose banner is the mode name and whose body is the matching
 * help text split on "+", then makes it the active screen. The right soft key returns to HelpMenu
 * when Application.canvas.state is 3 and to PauseMenu otherwise.
 */
package Raldeno;

public final class GameModeMenu extends ListScreen
{

  
    public GameModeMenu()
    {
        addText(Application.texts.lookup("HELP_MENU_SINGLE_RACE"));
        addText(Application.texts.lookup("HELP_MENU_CAREER"));
        addText(Application.texts.lookup("HELP_MENU_HOT_SEAT"));
     
        setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"), Application.texts.lookup("SOFT_BUTTON_BACK"));
        
        if (Application.canvas.state==3)
            setOverlay(new TextBanner(Application.texts.lookup("ID_HELP")));
        else
            setOverlay(new TextBanner(Application.texts.lookup("ID_HELP")));
    }


    /**
     * The item index picks both the banner and the body; an index outside 0 to 2 gives a screen
     * with no banner and an empty body.
     */
    public final void onItemSelected(int i)
    {
        TextScreen textScreen = new TextScreen(true, this);
        String s = "";
      
        switch(i)
        {
            case 0:
                textScreen.setOverlay(new TextBanner(Application.texts.lookup("HELP_MENU_SINGLE_RACE")));
            break;
            
            case 1:
                textScreen.setOverlay(new TextBanner(Application.texts.lookup("HELP_MENU_CAREER")));
            break;
            
            case 2:
                textScreen.setOverlay(new TextBanner(Application.texts.lookup("HELP_MENU_HOT_SEAT")));
            break;

            default:
            break;
        }
        
        switch(i)
        {
            case 0:
                  s =  Application.texts.lookup("HELP_SINGLE_RACE");
               break;
               
            case 1:
                s =  Application.texts.lookup("HELP_CAREER");
            break;
               
             case 2:
                  s =  Application.texts.lookup("HELP_HOT_SEAT");
               break;

            default:
            break;
        }
        textScreen.setSoftKeyIcons(null, ImageAssets.backButton);
        textScreen.setSoftKeyLabels("", Application.texts.lookup("SOFT_BUTTON_BACK"));
        textScreen.resetBounds();
        // Body text uses "+" as its line break marker, the same marker Hud uses for its hint
        // strings.
        textScreen.wrapText(s, "+");
        Application.getScreens().setScreen(textScreen);
    }

   
    protected final void onSoftKeyRight()
    {
        if (Application.canvas.state == 3)
            Application.getScreens().setScreen(new HelpMenu());
        else
            Application.getScreens().setScreen(new PauseMenu());
    }

   
    /**
     * Selecting opens the help page for the highlighted item.
     */
    protected final void onSelect()
    {
        onItemSelected(selectedIndex);
    }

 
}

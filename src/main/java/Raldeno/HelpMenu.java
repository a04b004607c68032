/*
 * Top-level help list with a controls entry and a game modes entry. Index 1 opens GameModeMenu,
 * and index 0 shows the controls text in a TextScreen. The right soft key leads to MainMenu when
 * Application.canvas.state is 3 and to PauseMenu otherwise.
 */
package Raldeno;

public final class HelpMenu extends ListScreen
{
    public HelpMenu()
    {
        addText(Application.texts.lookup("HELP_MENU_CONTROLS"));
        addText(Application.texts.lookup("HELP_MENU_GAME_MODES"));
     
        setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_SELECT"), Application.texts.lookup("SOFT_BUTTON_BACK"));
        
        
        if (Application.canvas.state==3)
            setOverlay(new TextBanner(Application.texts.lookup("ID_HELP")));
        else
            setOverlay(new TextBanner(Application.texts.lookup("ID_HELP")));
    }

    public final void onItemSelected(int i)
    {
    
        // Game modes open a submenu instead of a text page, so this branch returns before any
        // TextScreen is built.
        if (i==1)
        {
             Application.getScreens().setScreen(new GameModeMenu ());
             return;
        }
      
        
        final TextScreen textScreen = new TextScreen(true, this);
        String s = "";
        switch(i)
        {
            case 0:
                textScreen.setOverlay(new TextBanner(Application.texts.lookup("HELP_MENU_CONTROLS")));
            break;

            default:
            break;
        }
        
        switch(i)
        {
            case 0:
                  s =  Application.texts.lookup("HELP_CONTROLS");
               break;

            default:
            break;
        }
        textScreen.setSoftKeyIcons(null, ImageAssets.backButton);
        textScreen.setSoftKeyLabels("", Application.texts.lookup("SOFT_BUTTON_BACK"));
        textScreen.resetBounds();
        textScreen.wrapText(s, "+");
        Application.getScreens().setScreen(textScreen);
    }

    
    /**
     * GameModeMenu's back key returns here in state 3, so in that state going back from help ends
     * at the main menu.
     */
    protected final void onSoftKeyRight()
    {
        if (Application.canvas.state != 3)
            Application.getScreens().setScreen(new PauseMenu());
        else
            Application.getScreens().setScreen(new MainMenu());
    }

 
    protected final void onSelect()
    {
        onItemSelected(selectedIndex);
    }

}

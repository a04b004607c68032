/*
 * Shows the championship standings for 20 riders as a table of position, name and credits, in the
 * order given by Championship.computeRankOrder. Rider id 0 is the player, whose row takes the name
 * from PlayerNameDialog and is selected. Selecting returns to the screen passed to the
 * constructor, if one was given.
 */
package Raldeno;

import java.util.Vector;

public final class RankingScreen extends TableScreen {

    private BaseScreen returnScreen;

    public RankingScreen(BaseScreen rs) {
        super();
        this.returnScreen = rs;
        this.initResults();
    }

    public RankingScreen() {
        super();
        this.initResults();
    }

    private void initResults() {
        this.columns = new Vector<>();
        // The three columns follow the header order below: position, nickname and credits.
        this.columns.addElement(new Column(614L, 4));
        this.columns.addElement(new Column(1638L, 4));
        this.columns.addElement(new Column(1843L, 1));
        this.headers.addElement(Application.fontSmall.mapText(""));
        this.headers.addElement(Application.texts.lookup("ID_RESULTS_NICK"));
        this.headers.addElement(Application.texts.lookup("ID_RESULTS_CREDITS"));
        this.showHeaders = true;
        this.showScrollbar = false;
        this.setOverlay(new TextBanner(Application.texts.lookup("ID_CHAMPIONSHIPS_RESULTS")));
        this.addRiderRows();
        this.setSoftKeyIcons(ImageAssets.okButton, null);
        this.setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_EXIT"), Application.texts.lookup("SOFT_BUTTON_NEXT"));
    }

    private void addRiderRows() {
        this.clearColumns();
        int playerRow = -1;
        Championship.computeRankOrder();
        int i = 0;
        while (i < 20) {
            int riderId = Championship.rankOrder[i];
            // Names come from a key built from RaceTrack.globalCounter and the rider id; for
            // example, globalCounter 2 and rider 5 give RIDER_NAME_2_5. Rider 0 uses the player's
            // name instead.
            String riderName = new String(Application.texts.lookup(new StringBuffer().append("RIDER_NAME_").append(RaceTrack.globalCounter).append("_").append(riderId).toString()));

            if (riderId == 0) {
                riderName = PlayerNameDialog.playerName;
                playerRow = i;
            }

            int credits = Championship.raceResults[riderId];
            // Positions are 1-based and written with a leading space, for example " 3. ".
            this.addCell(new TextCell(Application.fontSmall.mapText(new StringBuffer().append(" ").append(i + 1).append(". ").toString())), 0);
            this.addCell(new TextCell(riderName), 1);
            this.addCell(new TextCell(Application.fontSmall.mapText(new StringBuffer().append("").append(credits).toString())), 2);
            ++i;
        }

        // If rider 0 is not among the 20 rows, setSelectedRow receives -1.
        this.setSelectedRow(playerRow);
    }

    protected final void onSelect() {
        // The no-argument constructor leaves returnScreen null, so selecting does nothing on such
        // a screen.
        if (this.returnScreen != null) {
            Application.getScreens().setScreen(this.returnScreen);
        }
    }

    protected final void onSoftKeyRight() {
    }
}

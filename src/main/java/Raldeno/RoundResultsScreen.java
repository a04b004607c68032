/*
 * Shows one round's results as a table of position, nickname and a third column whose header key
 * the caller supplies. The banner joins the round-of-competition text, a mapped " 1/2 " and the
 * round-results text. Rows arrive through addRows as two parallel vectors of strings.
 */
package Raldeno;

import java.util.Vector;

public final class RoundResultsScreen extends TableScreen {

    private boolean showResults = false;

    public RoundResultsScreen(String bannerKey) {
        super();
        this.columns = new Vector<>();
        this.columns.addElement(new Column(614L, 4));
        this.columns.addElement(new Column(1638L, 4));
        this.columns.addElement(new Column(1843L, 1));
        this.headers.addElement(Application.fontSmall.mapText(""));
        this.headers.addElement(Application.texts.lookup("ID_RESULTS_NICK"));
        this.headers.addElement(Application.texts.lookup(bannerKey));
        this.showHeaders = true;
        this.showScrollbar = false;
        // The round shown in the title is always 1 of 2.
        String title = new StringBuffer().append(Application.texts.lookup("ID_ROUND_OF_COMPETITION")).append(Application.fontSmall.mapText(new StringBuffer().append(" ").append(1).append("/2 ").toString())).append(Application.texts.lookup("ID_ROUND_RESULTS")).toString();
        this.setOverlay(new TextBanner(title));
        this.setSoftKeyIcons(ImageAssets.okButton, ImageAssets.backButton);
        this.setSoftKeyLabels(Application.texts.lookup("SOFT_BUTTON_EXIT"), Application.texts.lookup("SOFT_BUTTON_NEXT"));
    }

    /**
     * Replaces all rows: v1 supplies the names and v2 the matching third-column values, both cast
     * to String. v2 needs at least as many elements as v1, and an empty v1 leaves the table empty.
     */
    public final void addRows(Vector v1, Vector v2) {
       this.clearColumns();
       int i = 0;

       while (i < v1.size()) {
          this.addCell(new TextCell(Application.fontSmall.mapText(new StringBuffer().append(" ").append(i + 1).append(". ").toString())), 0);
          this.addCell(new TextCell((String) v1.elementAt(i)), 1);
          this.addCell(new TextCell((String) v2.elementAt(i)), 2);
          ++i;
       }

    }

    /**
     * Neither select nor the right soft key does anything on this screen.
     */
    protected final void onSelect() {
    }

    protected final void onSoftKeyRight() {
    }
}

/*
 * Base for single-column text menus. Subclasses add labels with addItem and receive the chosen row
 * through onItemChosen. render fills the background, draws the overlay, draws bouncing scroll
 * arrows on screens wider than 128 pixels, then calls paint. paint lays rows 12 pixels apart and
 * refreshes visibleCount and itemCount. onKeyReleased uses those two counts to keep the scroll
 * window on the selection, so key handling depends on a paint having run. Cells live in Vector
 * columns, each with a 4096-based width weight.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class MenuScreen extends BaseScreen {

    /**
     * Puts the selection and the scroll window back on the first row.
     */
    protected final void resetState() {
        selected = 0;
        scrollTop = 0;
    }

    public MenuScreen() {
        showScrollbar = true;
        columns = new Vector();
        // A single column across the full width, where weight 4096 means 1.0.
        Column col = new Column(4096L, 1);
        columns.addElement(col);
        selected = 0;
        scrollTop = 0;
    }

    private Column getColumn(int idx) {
        return (Column) columns.elementAt(idx);
    }

    protected final void onKeyPressed(int keyCode) {
    }

    protected final void drawScrollArrows(Graphics g) {
        // The index advances 4 steps per 4096 units of animTime and walks the 8 offsets 0..4..1,
        // so the arrows drift up to 4 pixels and back.
        int arrowIdx = bounceFrames[(int) ((animTime << 2) / 4096L)
                % bounceFrames.length];
        // Anchor 24 is TOP|RIGHT, so each arrow's right edge sits a quarter of its width in from
        // the screen edge. The two arrows sit a tenth of the screen height above and below centre
        // and move apart as the offset grows.
        g.drawImage(ImageAssets.scrollUp,
                Application.screenWidth - ImageAssets.scrollUp.getWidth() / 4,
                Application.screenHeight / 2 - Application.screenHeight / 10
                        - arrowIdx + indicatorOffset, 24);
        g.drawImage(ImageAssets.scrollDown,
                Application.screenWidth - ImageAssets.scrollUp.getWidth() / 4,
                Application.screenHeight / 2 + Application.screenHeight / 10
                        + arrowIdx + indicatorOffset, 24);
    }

    public abstract void onItemChosen(int index);

    public final void addItem(String label) {
        // Items always go into column 0; other columns would need a cell for each row, which paint
        // reads.
        getColumn(0).cells.addElement(new TextCell(label));
    }

    protected final void onKeyReleased(int keyCode) {
        int action = canvas.getGameAction(keyCode);
        // Keypad digits override the device game action, so 2/8/4/6/5 act as
        // up/down/left/right/fire.
        if (keyCode == Canvas.KEY_NUM2) action = Canvas.UP;
        else if (keyCode == Canvas.KEY_NUM8) action = Canvas.DOWN;
        else if (keyCode == Canvas.KEY_NUM4) action = Canvas.LEFT;
        else if (keyCode == Canvas.KEY_NUM6) action = Canvas.RIGHT;
        else if (keyCode == Canvas.KEY_NUM5) action = Canvas.FIRE;

        if (navigable) {
            switch (action) {
                case Canvas.UP: // navigate up
                    int a1 = getColumn(0).cells.size();
                    if (selected > 0) {
                        selected--;
                        // Moving above the window pulls scrollTop up to the new selection.
                        if (itemCount > visibleCount && scrollTop > selected) {
                            scrollTop = selected;
                        }
                    } else {
                        // Up on the first row wraps to the last; for example, with 10 items and 6
                        // visible, scrollTop becomes 4 to show the final page.
                        selected = a1 - 1;
                        if (itemCount > visibleCount) {
                            scrollTop = itemCount - visibleCount;
                        }
                    }
                    break;

                case Canvas.DOWN: // navigate down
                    int a2 = getColumn(0).cells.size();
                    if (selected < a2 - 1) {
                        selected++;
                        // Moving past the bottom of the window scrolls one row; for example, with
                        // 6 visible, scrollTop 0 and selected becoming 6, scrollTop becomes 1.
                        if (itemCount > visibleCount
                                && selected >= scrollTop + visibleCount) {
                            scrollTop = selected - visibleCount + 1;
                        }
                    } else {
                        // Down on the last row wraps to the top and resets scrolling.
                        selected = 0;
                        scrollTop = 0;
                    }
                    break;

                case Canvas.FIRE: // select
                    if (selected != -1) {
                        onItemChosen(selected);
                    }
                    break;
            }
        }
    }

    public final void render(Graphics g) {
        scrollY = 0;
        top = 0;
        clipWidth = Application.screenWidth;
        clipHeight = Application.screenHeight;
        g.setColor(0xFF0074A4);
        g.fillRect(0, 0, Application.screenWidth, Application.screenHeight);
        if (overlay != null) {
            overlay.paint(g);
        }
        updateLayout();
        if (showScrollbar && Application.screenWidth > 128) {
            drawScrollArrows(g);
        }
        paint(g);
    }

    public final void paint(Graphics g) {
        scrollY = 0;
        top = 0;
        clipWidth = Application.screenWidth;
        clipHeight = Application.screenHeight;
        g.setClip(0, 0, clipWidth, clipHeight);
        // Rows are 12 pixels high; for example, a 160-pixel clip fits 13 rows.
        visibleCount = clipHeight / 12;
        Column col = getColumn(0);
        itemCount = col.cells.size();
        int drawY = top + 3;
        // A list shorter than the window is centred vertically and never scrolls; for example, 7
        // items in 160 pixels give drawY 80 - 42 = 38.
        if (itemCount < visibleCount) {
            int totalH = itemCount * 12;
            drawY = top + clipHeight / 2 - totalH / 2;
            scrollTop = 0;
        }
        int end = visibleCount;
        if (end > itemCount) {
            end = itemCount;
        }
        // Draws at most visibleCount rows, starting at scrollTop.
        for (int i = scrollTop; i < scrollTop + end; i++) {
            int y = drawY + (i - scrollTop) * 12;
            // The highlight image is drawn three times, at the centre and one sixth of its width
            // to each side, to form a wider bar. Anchor 1|16 is HCENTER|TOP, placed 3 pixels above
            // the text.
            if (i == selected) {
                g.drawImage(ImageAssets.menuHighlight,
                        Application.screenWidth / 2
                                - ImageAssets.menuHighlight.getWidth() / 6,
                        y - 3, 1 | 16);
                g.drawImage(ImageAssets.menuHighlight,
                        Application.screenWidth / 2
                                + ImageAssets.menuHighlight.getWidth() / 6,
                        y - 3, 1 | 16);
                g.drawImage(ImageAssets.menuHighlight,
                        Application.screenWidth / 2, y - 3, 1 | 16);
            }
            int x = 0;
            for (int c = 0; c < columns.size(); c++) {
                Column column = getColumn(c);
                // The column width is clipWidth * weight / 4096, and the next column starts after
                // that width plus spacing.
                long w = clipWidth * column.widthWeight;
                // Row i is read from every column, so each column must hold at least as many cells
                // as column 0.
                Cell cell = (Cell) column.cells.elementAt(i);
                if (cell.isVisible()) {
                    cell.drawCell(g, x, y, (int) (w / 4096L),
                            column.alignment);
                }
                x = (int) (x + (w / 4096L + MenuScreen.spacing));
            }
        }
        // Restores the full-screen clip for whatever draws next.
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
    }

    public final void resetBounds() {
        clipX = 0;
        clipWidth = width;
        clipY = 0;
        clipHeight = height;
    }

    protected void onSelect() {
    }

    protected void onSoftKeyRight() {
    }

    private static int spacing = 4;
    private Vector columns = null;
    private Vector rows = new Vector();
    private boolean navigable = true;
    protected int selected = 0;
    /**
     * Index of the first row drawn; it stays between 0 and itemCount - visibleCount when
     * scrolling.
     */
    private int scrollTop = 0;
    /**
     * Set by paint from the clip height; key handling uses the last painted value.
     */
    private int visibleCount = 0;
    private int itemCount = 0;
    private boolean unusedFlag = false;
    private int[] bounceFrames = new int[]{0, 1, 2, 3, 4, 3, 2, 1};
}

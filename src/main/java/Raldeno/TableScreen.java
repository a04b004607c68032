/*
 * Shows a multi-column table that scrolls by pixel rather than by selection: columns holds one
 * Column with its cells per table column, and headers holds one title per column. paint recomputes
 * the scroll limit, polls the up and down keys to move scroll, draws rows 12 pixels apart under an
 * optional header line and shows the scroll arrows when the content overflows. Key releases only
 * forward fire to onSelect, and selectedRow only highlights a row.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class TableScreen extends BaseScreen {
    private static int columnGap;
    private int pendingOffset;
    private int maxScroll;
    private int scroll;
    protected Vector columns;
    protected Vector headers;
    private int selectedRow;
    public boolean showHeaders;

    final void setSelectedRow(int index) {
        // Out-of-range indexes clear the highlight by storing -1, which matches no row in paint.
        if (index < 0 || index >= getColumn(0).cells.size()) {
            selectedRow = -1;
        } else {
            selectedRow = index;
        }
    }

    public TableScreen() {
        columns = null;
        headers = new Vector();
        showHeaders = false;
        showScrollbar = true;
        columns = new Vector();
        columns.addElement(new Column(4096L, 1));
        pendingOffset = 0;
        maxScroll = 0;
        scroll = 0;
        selectedRow = -1;
    }

    private Column getColumn(int index) {
        return (Column) columns.elementAt(index);
    }

    protected final void onKeyPressed(int key) {
    }

    public final void paint(Graphics g) {
        int size, rowY;

        // There is one extra row of slack: 10 rows in a 94-pixel clip give (10 + 1) * 12 - 94 = 38
        // pixels of scroll, and shorter content clamps to 0.
        if ((maxScroll = (getColumn(0).cells.size() + 1) * 12 - clipHeight) < 0) {
            maxScroll = 0;
        }

        // Scrolling moves 5 pixels per paint while a key is held, so its speed follows the repaint
        // rate.
        if (Application.isDownPressed()) {
            if ((scroll += 5) > maxScroll) {
                scroll = maxScroll;
            }
        } else if (Application.isUpPressed()) {
            if ((scroll -= 5) < 0) {
                scroll = 0;
            }
        }

        // Rows are clipped 9 pixels below the band top, so they scroll under the header line
        // instead of over it.
        g.setClip(clipX + 0, top + clipY + 9, clipWidth, clipHeight - 9);

        int count = size = getColumn(0).cells.size();
        final int n = count - 1;
        rowY = top;
        // Headers take the first 12 pixels, so the rows start one row lower.
        if (showHeaders) {
            rowY += 12;
        }
        for (int rows = 0; rows <= n; rows++) {
            int rowIndex = rows;
            if (rowIndex < 0) {
                rowIndex += count;
            }
            if (rowIndex >= count) {
                rowIndex -= count;
            }

            int columnX = 0 + (0);
            int columnY = rowY + rows * 12 - (scroll);

            if (rows == selectedRow) {
                // The highlight band starts 3 pixels above the row's y, like ListScreen's
                // highlight.
                g.setColor(-16757395);
                g.fillRect(0, columnY - 3, Application.screenWidth, 12);
            }

            for (int col = 0; col < columns.size(); col++) {
                Column column;
                long colWidth;
                // Each column needs as many cells as column 0, and headers needs one entry per
                // column, or elementAt throws.
                Cell cell = (Cell) (column = getColumn(col)).cells.elementAt(rowIndex);
                colWidth = clipWidth * column.widthWeight / 4096L;
                if (cell.isVisible()) {
                    cell.drawCell(g, columnX, columnY, (int) colWidth, column.alignment);
                }
                columnX = (int) (columnX + (colWidth + columnGap));
            }
        }
        g.setClip(clipX + 0, top + clipY, clipWidth, clipHeight);

        if (showHeaders) {
            int headerX = 0 + (clipX) + (0);
            int actualWidth = 0;

            for (int col = 0; col < columns.size(); col++) {
                Column column = getColumn(col);
                long colWidth = clipWidth * column.widthWeight;
                if (column.alignment == 1) {
                    // Alignment 1 centres the title over its column with TOP|HCENTER (0x11); other
                    // alignments left-align it with TOP|LEFT (0x14).
                    drawString(g, (String) headers.elementAt(col), headerX + (int) (colWidth / 4096L) / 2, top + clipY, 0x11, 0);
                } else {
                    drawString(g, (String) headers.elementAt(col), headerX, top + clipY, 0x14, 0);
                }
                actualWidth = (int) (headerX + colWidth / 4096L);
                headerX = actualWidth + columnGap;
            }
        }
        // The clip returns to the whole canvas, so the arrows drawn next are not cut off.
        if (canvas != null) {
            g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        } else {
            g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        }
        if (maxScroll > 0 && Application.screenWidth > 128) {
            drawScrollArrows(g);
        }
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

    public final void clearColumns() {
        for (int i = 0; i < columns.size(); i += 1) {
            getColumn(i).clearCells();
        }
    }

    public final void addCell(Cell cell, int column) {
        getColumn(column).cells.addElement(cell);
    }

    protected final void onKeyReleased(int k) {
        int i = canvas.getGameAction(k);
        // Number keys 2, 8, 4, 6 and 5 act as up, down, left, right and fire
        if (k == Canvas.KEY_NUM2) {
            i = Canvas.UP;
        } else if (k == Canvas.KEY_NUM8) {
            i = Canvas.DOWN;
        } else if (k == Canvas.KEY_NUM4) {
            i = Canvas.LEFT;
        } else if (k == Canvas.KEY_NUM6) {
            i = Canvas.RIGHT;
        } else if (k == Canvas.KEY_NUM5) {
            i = Canvas.FIRE;
        }
        // Scrolling comes from polling in paint, so a released key only matters when it maps to
        // fire.
        if (i == Canvas.FIRE) {
            onSelect();
        }
    }

    static {
        columnGap = 4;
    }
}

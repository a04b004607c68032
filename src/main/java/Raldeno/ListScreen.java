/*
 * Shows a scrollable single-column menu: rows of Cell objects live in the Column at index 0 of
 * items and are drawn 12 pixels apart inside the clip rectangle set by resetBounds. paint derives
 * visibleRows and itemCount and draws the window of rows starting at topIndex. onKeyReleased moves
 * selectedIndex with wrap-around, adjusts topIndex to keep it visible and passes fire to
 * onItemSelected. visibleRows and itemCount are only set in paint, so key handling relies on at
 * least one paint having happened.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class ListScreen extends BaseScreen {
    private static int cellGap;
    protected Vector items;
    private Vector pendingItems;
    private boolean enabled;
    protected int selectedIndex;
    private int topIndex;
    private int visibleRows;
    private int itemCount;
    private boolean dirty;

    /**
     * Called when a screen is shown again (see TextScreen) so the list starts from its first row.
     */
    protected void resetState() {
        selectedIndex = 0;
        topIndex = 0;
    }

    public ListScreen() {
        items = null;
        pendingItems = new Vector();
        enabled = true;
        selectedIndex = 0;
        topIndex = 0;
        visibleRows = 0;
        itemCount = 0;
        dirty = false;
        showScrollbar = true;
        items = new Vector();
        // Weight 4096 is 1.0 in fixed point, so the single column spans the full clip width.
        items.addElement(new Column(4096L, 1));
        selectedIndex = 0;
        topIndex = 0;
    }

    private Column getItem(int index) {
        return (Column) items.elementAt(index);
    }

    protected final void onKeyPressed(int key) {
    }

    public final void paint(Graphics g) {
        g.setClip(clipX + 0, top + clipY, clipWidth, clipHeight);
        visibleRows = clipHeight / 12;
        itemCount = getItem(0).cells.size();
        int rowY = top + 3;
        // With fewer rows than fit, the block is centred vertically and scrolling resets; for
        // example 3 rows in a 94-pixel clip start at top + 47 - 18 = top + 29.
        if (itemCount < visibleRows) {
            final int contentHeight = itemCount * 12;
            rowY = top + clipHeight / 2 - contentHeight / 2;
            topIndex = 0;
        }
        int rowCount;
        if ((rowCount = visibleRows) > itemCount) {
            rowCount = itemCount;
        }
        int topRow = topIndex;
        final int index = topIndex + rowCount;
        for (int rows = topRow; rows < index; ++rows) {
            int rowIndex = rows;
            int columnX = 0 + (0);
            final int columnY = rowY + (rows - topIndex) * 12;
            if (rows == selectedIndex) {
                // Anchor 17 is TOP|HCENTER; three copies, at the centre and a sixth of the image
                // width either side, widen the highlight bar, which starts 3 pixels above the row.
                g.drawImage(ImageAssets.menuHighlight, Application.screenWidth / 2 - ImageAssets.menuHighlight.getWidth() / 6, columnY - 3, 17);
                g.drawImage(ImageAssets.menuHighlight, Application.screenWidth / 2 + ImageAssets.menuHighlight.getWidth() / 6, columnY - 3, 17);
                g.drawImage(ImageAssets.menuHighlight, Application.screenWidth / 2, columnY - 3, 17);
            }
            for (int col = 0; col < items.size(); col += 1) {
                Column column;
                long colWidth;
                // Every column must hold at least as many cells as column 0, or elementAt throws.
                Cell cell = (Cell) (column = getItem(col)).cells.elementAt(rowIndex);
                // The width is multiplied by the fixed-point weight before dividing by 4096, e.g.
                // 240 * 4096 / 4096 = 240 pixels; the next column starts cellGap (4) pixels after
                // it.
                colWidth = clipWidth * column.widthWeight;
                if (cell.isVisible()) {
                    cell.drawCell(g, columnX, columnY, (int) (colWidth / 4096L), column.alignment);
                }
                columnX = (int) (columnX + (colWidth / 4096L + cellGap));
            }
        }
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

    public abstract void onItemSelected(int index);

    public final void clearRows() {
        int i = 0;
        final int size = items.size();
        while (i < size) {
            getItem(i).clearCells();
            ++i;
        }
    }

    public final void addCell(Cell cell, int column) {
        getItem(0).cells.addElement(cell);
    }

    public final void addText(String text) {
        getItem(0).cells.addElement(new TextCell(text));
    }

    protected final void onKeyReleased(int key) {
        int i = canvas.getGameAction(key);
        // Number keys 2, 8, 4, 6 and 5 act as up, down, left, right and fire
        if (key == Canvas.KEY_NUM2) {
            i = Canvas.UP;
        } else if (key == Canvas.KEY_NUM8) {
            i = Canvas.DOWN;
        } else if (key == Canvas.KEY_NUM4) {
            i = Canvas.LEFT;
        } else if (key == Canvas.KEY_NUM6) {
            i = Canvas.RIGHT;
        } else if (key == Canvas.KEY_NUM5) {
            i = Canvas.FIRE;
        }
        if (enabled) {
            switch (i) {
                case Canvas.UP:
                    int size = getItem(0).cells.size();
                    if (selectedIndex > 0) {
                        --selectedIndex;
                        // Moving above the window's first row pulls the window up to the
                        // selection.
                        if (itemCount > visibleRows && topIndex > selectedIndex) {
                            topIndex = selectedIndex;
                        }
                        break;
                    } else {
                        // Up from the first row wraps to the last and scrolls so the last
                        // visibleRows rows show.
                        selectedIndex = size - 1;
                        if (itemCount > visibleRows) {
                            topIndex = itemCount - visibleRows;
                        }
                    }
                    break;
                case Canvas.DOWN:
                    size = getItem(0).cells.size();
                    if (selectedIndex < size - 1) {
                        ++selectedIndex;
                        // Example: 10 items, 5 visible, topIndex 0; moving down from row 4 to row
                        // 5 gives topIndex 5 - 5 + 1 = 1.
                        if (itemCount > visibleRows && selectedIndex >= topIndex + visibleRows) {
                            topIndex = selectedIndex - visibleRows + 1;
                        }
                        break;
                    } else {
                        // Down from the last row wraps to the first and scrolls back to the top.
                        selectedIndex = 0;
                        topIndex = 0;
                    }
                    break;
                case Canvas.FIRE:
                    if(selectedIndex != -1) {
                        onItemSelected(selectedIndex);
                    }
                    break;
            }
        }
    }

    static {
        cellGap = 4;
    }
}

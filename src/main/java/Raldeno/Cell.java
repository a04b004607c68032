/*
 * Abstract base for table cells: each draws itself given a position, column width and alignment,
 * and starts visible.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public abstract class Cell {
    private boolean visible;

    public final boolean isVisible() {
        return visible;
    }

    public abstract void drawCell(Graphics g, int x, int y, int columnWidth, int alignment);

    public Cell() {
        // Visibility is set only here.
        visible = true;
    }
}

/*
 * Holds one table column: its cells, a width weight and the alignment code each cell receives when
 * drawn.
 */
package Raldeno;

import java.util.Vector;

public final class Column {
    public Vector cells;
    public long widthWeight;
    public int alignment;

    public Column(long weight, int alignment) {
        cells = new Vector();
        widthWeight = 4096L;
        widthWeight = weight;
        this.alignment = alignment;
    }

    public final void clearCells() {
        // Assigns a new Vector instead of emptying the old one, so earlier references still see
        // the old cells.
        cells = new Vector();
    }
}

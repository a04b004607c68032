/*
 * Cell that draws one fixed string through BaseScreen.drawString.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class TextCell extends Cell {
    private String text;

    public TextCell(String s) {
        text = s;
    }

    public final void drawCell(Graphics g, int x, int y, int columnWidth, int alignment) {
        // Alignment 1 centres on the column midpoint (x=10, width 60 gives 40) with anchor 0x11,
        // equal to HCENTER|TOP. Other values draw from x with 0x14, equal to LEFT|TOP.
        if (alignment == 1) {
            BaseScreen.drawString(g, text, x + columnWidth / 2, y, 0x11, 0);
        } else {
            BaseScreen.drawString(g, text, x, y, 0x14, 0);
        }
    }
}

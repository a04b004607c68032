/*
 * Contract a game screen fulfils: show, reset, timed update, paint, key release and completion
 * check.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public interface GameScreen {
    public void onShow();

    public void reset();

    public void update(long deltaTimeUs);

    public void paint(Graphics g);

    public void keyReleased(int keyCode);

    public boolean isDone();
}

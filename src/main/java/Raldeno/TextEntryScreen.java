/*
 * Multi-tap text entry. Repeated presses of one digit key cycle its letters. A letter is committed
 * when another key is pressed or when more than 700 ms pass after the last press. onKeyPressed and
 * advanceTime share lastKey, pressCount and lastPressTime. advanceTime also sets preview, which
 * paint draws right after the centred text: either the pending letter or a blinking underscore
 * cursor. Subclasses read the result from text.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class TextEntryScreen extends BaseScreen {

    public final void resetBounds() {
        clipX = 0;
        clipWidth = width;
        clipY = 0;
        clipHeight = height;
    }

    public final void paint(Graphics g) {
        int lineH = Application.fontSmall.getLineHeight();
        // Centres the line vertically within the clip height.
        int textY = (clipHeight - lineH) / 2;
        g.setClip(0, top, width, height);
        int screenY = top + clipY + textY;
        drawString(g, text, 0 + width / 2,
                screenY, 17 | 16, 0);
        int hw = getStringWidth(text, 0);
        // The preview starts one pixel past half the text width right of centre, anchored
        // TOP|LEFT, so it follows the last committed letter.
        drawString(g, Application.fontSmall.mapText(preview),
                1 + hw / 2 + width / 2, screenY, 16 | 4, 0);
    }

    protected final void onKeyPressed(int keyCode) {
        // Key code -8 deletes the last committed character and drops any pending letter.
        if (keyCode == -8) { // backspace
            lastKey = -1;
            pressCount = 0;
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        } else {
            // A different key first commits the previous key's pending letter. When lastKey is -1,
            // charForKey returns 0 and nothing is added.
            if (lastKey != keyCode) {
                appendChar(lastKey, pressCount);
                lastKey = keyCode;
                pressCount = 0;
            } else {
                pressCount++;
            }
        }
        lastPressTime = System.currentTimeMillis();
    }

    public final void advanceTime(long timeMs) {
        long now = System.currentTimeMillis();
        // Timeout commit. After it lastKey is -1, so later ticks append nothing until a new key is
        // pressed.
        if (now - lastPressTime > 700L) {
            appendChar(lastKey, pressCount);
            lastKey = -1;
            pressCount = 0;
        }
        if (lastKey != -1) {
            char c = charForKey(lastKey, pressCount);
            if (c == 0) {
                preview = "";
            } else {
                preview = new String("" + c);
            }
        } else {
            // With no pending letter, the cursor toggles once per advanceTime call.
            cursorOn = !cursorOn;
            preview = cursorOn ? "_" : " ";
        }
    }

    private void appendChar(int keyCode, int count) {
        char c = charForKey(keyCode, count);
        if (c != 0) {
            // At maxLength the last character is replaced, not appended; for example, ABCDEFGH
            // plus Z becomes ABCDEFGZ.
            if (text.length() < maxLength) {
                text += Application.fontSmall.mapText("" + c);
            } else {
                text = text.substring(0, maxLength - 1)
                        + Application.fontSmall.mapText("" + c);
            }
        }
    }

    /**
     * The press count wraps over the key's letters; for example, key 2 pressed four times (count
     * 3) gives A. Keys 7 and 9 cycle four letters. Any key not listed returns 0, meaning no
     * letter.
     */
    private static char charForKey(int keyCode, int count) {
        switch (keyCode) {
            case Canvas.KEY_NUM2: return keysFor2[count % 3];
            case Canvas.KEY_NUM3: return keysFor3[count % 3];
            case Canvas.KEY_NUM4: return keysFor4[count % 3];
            case Canvas.KEY_NUM5: return keysFor5[count % 3];
            case Canvas.KEY_NUM6: return keysFor6[count % 3];
            case Canvas.KEY_NUM7: return keysFor7[count % 4];
            case Canvas.KEY_NUM8: return keysFor8[count % 3];
            case Canvas.KEY_NUM9: return keysFor9[count % 4];
            default: return 0;
        }
    }

    private static char[] keysFor2 = new char[]{'A', 'B', 'C'};
    private static char[] keysFor3 = new char[]{'D', 'E', 'F'};
    private static char[] keysFor4 = new char[]{'G', 'H', 'I'};
    private static char[] keysFor5 = new char[]{'J', 'K', 'L'};
    private static char[] keysFor6 = new char[]{'M', 'N', 'O'};
    private static char[] keysFor7 = new char[]{'P', 'Q', 'R', 'S'};
    private static char[] keysFor8 = new char[]{'T', 'U', 'V'};
    private static char[] keysFor9 = new char[]{'W', 'X', 'Y', 'Z'};

    protected String text;
    private int maxLength = 8;
    private int lastKey = -1;
    private int pressCount = 0;
    private long lastPressTime = 0L;
    private String preview = "";
    private boolean cursorOn = true;

    public TextEntryScreen(String str) {
        text = str;
    }
}

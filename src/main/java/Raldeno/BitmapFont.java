package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font renderer.
 */
public final class BitmapFont {
	// Image font details.
	private short[] glyphCodes = null;			// Character codes.
	private int[] glyphX = null, glyphY = null; // Coordinates in font image.
	private int[] glyphAdvances = null;         // Advances (widths) of letters.
	private Image image;		                // Image with letter glyphs.
	private int imageWidth;	                    // Image width.
	private int cellWidth, cellHeight;          // Glyph size.
	private int columns, rows;		            // Sprite sheet size.
	private char[] timeDigits = new char[8];

	/**
	 * @return the line height of the bitmap font.
	 */
	public final int getLineHeight() {
		return cellHeight + 2;
	}

	/**
	 * Any failure while reading, including a missing resource, returns null instead of a partly
	 * filled font.
	 */
	public static BitmapFont load(String fnt) {
		BitmapFont font = new BitmapFont();
		try {
			// Open stream and read data.
			InputStream is = Application.getInstance().getClass().getResourceAsStream(fnt);
			DataInputStream dis = new DataInputStream(is);
			font.readData(dis);
			dis.close();
		} catch (Exception e) {
			return null;
		}
		return font;
	}
	
	/**
	 * Load font data.
	 */
	private BitmapFont readData(DataInputStream dis) throws IOException {
		// Font image path bytes.
		byte[] data = new byte[dis.readInt()];
		dis.readFully(data, 0, data.length);
		String path = new String(data);
		image = FrameBank.getImage("/" + path);
		imageWidth = dis.readInt();
		// Cells are square and the grid has the same count on both sides, e.g. a 128-px image with
		// 16 per side gives 8-px cells and 256 glyphs. A count of zero throws, so load returns
		// null.
		cellWidth = cellHeight = imageWidth / (columns = rows = dis.readInt());

		// Read glyphs.
		int nrOfGlyphs = columns * rows;
		glyphCodes = new short[nrOfGlyphs];
		glyphX = new int[nrOfGlyphs];
		glyphY = new int[nrOfGlyphs];
		glyphAdvances = new int[nrOfGlyphs];

		// Each glyph record is a short code followed by three ints, in file order. The array index
		// becomes the glyph index used for drawing.
		for (int i = 0; i < nrOfGlyphs; i++) {
			// Write glyph info.
			glyphCodes[i] = dis.readShort();
			glyphX[i] = dis.readInt();
			glyphY[i] = dis.readInt();
			glyphAdvances[i] = dis.readInt();
		}


		return null;
	}

	/**
	 * Change the string to bitmap font char indices
	 */
	public final String mapText(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			// Characters with no glyph become (char)-1, which advanceOf treats as zero width.
			sb.append((char) indexOfCode((short) s.charAt(i)));
		}
		return sb.toString();
	}

	/**
	 * Get internal glyph index for character code.
	 * 
	 * @param fileCode
	 *            Unicode character code of the glyph. (font .txt file)
	 * @return Glyph index in glyphs array.
	 */
	public final int indexOfCode(short fileCode) {
		// Find glyph index.
		for (int i = 0; i < glyphCodes.length; i++) {
			if (fileCode == glyphCodes[i]) {
				return i;
			}
		}
		// Glyph not found.
		return -1;
	}

	/**
	 * Determine width of string.
	 */
	private int measureRange(String s, int begin, int length) {
		int extent = 0;
		for (int i = begin; i < begin + length; i++) {
			extent += advanceOf(s.charAt(i));
		}
		return extent;
	}

	/**
	 * Determine width of glyph advancement.
	 */
	private int advanceOf(char index) { 
		// This guard covers unmapped characters and any index past the glyph table.
		if (index >= glyphAdvances.length) {
			return 0;
		}
		return glyphAdvances[index];
	}

	/**
	 * Determine width of string.
	 */
	public final int getTextWidth(String s) {
		return measureRange(s, 0, s.length());
	}

	/**
	 * Draw rendered char glyph.
	 * 
	 * @param g
	 *            Graphics context to render to.
	 * @param index
	 *            Index in glyphs array.
	 * @param x, y
	 *            Coordinates to draw to.
	 * @param anchor
	 *            Anchor for drawing image.
	 * @see Graphics#drawImage
	 */
	private void drawGlyph(Graphics g, char index, int x, int y, int anchor) {
		// Clip values.
		int cx = g.getClipX(), cy = g.getClipY();
		int cw = g.getClipWidth(), ch = g.getClipHeight();

		// Get sample point of glyph in image.
		int imgX = (index % columns) * cellWidth;
		int imgY = (index / columns) * cellHeight;

		// The clip is narrowed to the cell and then intersected with the caller's clip. The whole
		// sheet is then drawn offset so that only this glyph shows.
		g.setClip(x, y, cellWidth, cellHeight);
		g.clipRect(cx, cy, cw, ch);
        g.drawImage(image, x - imgX, y - imgY, Graphics.TOP | Graphics.LEFT);

		// Reset clip rectangle.
		g.setClip(cx, cy, cw, ch);

	}

	/**
	 * Draw string characters (preferable static strings) using glyphs.
	 * 
	 * @param g
	 *            Graphics context to render to.
	 * @param s
	 *            String to draw.
	 * @param x, y
	 *            Coordinates to draw to.
	 * @param anchor
	 *            Anchor for drawing the string.
	 */
	public final void drawString(Graphics g, String s, int x, int y, int anchor) {
		// Text length, string anchoring points.
		int end = s.length();
		// The text must already be mapped to glyph indices. Horizontal and vertical positions
		// default to LEFT and TOP when neither flag is set.
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= measureRange(s, 0, end);
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= measureRange(s, 0, end) / 2;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= cellHeight;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= cellHeight / 2;
		}
		// Write characters.
		for (int i = 0; i < end; i++) {
			char idx = s.charAt(i + 0);
			drawGlyph(g, idx, x, y, Graphics.TOP | Graphics.LEFT);
			x += advanceOf(idx);
		}
	}
	
	public final void drawTime(Graphics g, long millisec, int x, int y, int anchor) {
		// Example: 83456 ms gives 1, 23 and 45, drawn as glyph indices 16,17,26,18,19,26,20,21.
		// Digit glyphs are taken to start at index 16.
		long dsec = (millisec / 1000) / 60;
		long sec  = (millisec / 1000) % 60;
		long msec = (millisec % 1000) / 10;
		timeDigits[0] = (char)(16 +  dsec / 10);
		timeDigits[1] = (char)(16 +  dsec % 10);
		timeDigits[2] = (char)26;
		timeDigits[3] = (char)(16 +  sec / 10);
		timeDigits[4] = (char)(16 +  sec % 10);
		timeDigits[5] = (char)26;
		timeDigits[6] = (char)(16 +  msec / 10);
		timeDigits[7] = (char)(16 +  msec % 10);
		// Write characters.
		for (int i = 0; i < 8; i++) {
			char idx = timeDigits[i];
			drawGlyph(g, idx, x, y, Graphics.TOP | Graphics.LEFT);
			x += advanceOf(idx);
		}
	}
}

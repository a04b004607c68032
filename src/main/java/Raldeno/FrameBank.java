/*
 * Keeps one static list of sprite frames cut from sprite sheets, shared by every caller.
 * loadFrames reads a text descriptor and turns each line into a SpriteFrame with a lookup path and
 * a rectangle. It then crops those rectangles out of a single sheet image. Frames from repeated
 * calls build up in the list, and getImage and removeFrame search it by path, stopping at the
 * first match.
 */
package Raldeno;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class FrameBank {
    /**
     * Null until the first loadFrames call; both lookups treat null as an empty list.
     */
    private static Vector frames = null;

    /**
     * Creating an instance clears the shared list, discarding every loaded frame.
     */
    FrameBank() {
        frames = null;
    }

    public static void loadFrames(String descriptorPath, String imagePath) {
        // Index where this call's frames begin, so only they are cropped from this call's sheet
        // and earlier frames keep their images.
        int firstNew = 0;
        if (frames != null) {
            firstNew = frames.size();
        }
        StringBuffer content = new StringBuffer();
        // Bytes are widened one at a time to chars, so the descriptor is read as single-byte text.
        InputStream inputStream = content.getClass().getResourceAsStream(descriptorPath);
        try {
            int read;
            while ((read = inputStream.read()) != -1) {
                content.append((char)read);
            }
        }
        catch (IOException e) {
            // empty catch block
        }
        try {
            inputStream.close();
        }
        catch (IOException e) {
            // empty catch block
        }
        Vector lines = new Vector();
        StringBuffer token = new StringBuffer();
        int contentLength = content.length();
        for (int i = 0; i < contentLength; ++i) {
            char c = content.charAt(i);
            if (c == '\r' || c == '\n') {
                lines.addElement(token.toString());
                token.delete(0, content.length());
                // skip the character following the line break
                ++i;
                continue;
            }
            token.append(c);
        }
        // Keeps a final line that has no trailing break.
        if (token.length() > 0) {
            lines.addElement(token.toString());
            token.delete(0, content.length());
        }
        if (frames == null) {
            frames = new Vector();
        }
        // each line: name, then offsetX, offsetY, width and height separated by spaces
        for (int i = 0; i < lines.size(); ++i) {
            String line = (String)lines.elementAt(i);
            int lineLength = line.length();
            SpriteFrame spriteFrame = new SpriteFrame();
            int pos = 0;
            for (int j = 0; j < lineLength; ++j) {
                char c = line.charAt(j);
                if (c == ' ') {
                    // The name before the first space becomes the key, e.g. "hero" gives
                    // "/hero.png".
                    spriteFrame.path = new StringBuffer().append(new String("/")).append(token.toString()).append(new String(".png")).toString();
                    // Parsing resumes three characters past the space, so the two characters after
                    // it are not read; in "hero ab16 0 8 8" offsetX is 16.
                    pos = j + 3;
                    token.delete(0, token.length());
                    break;
                }
                token.append(c);
            }
            // Each field loop collects characters up to the next space in the shared token; a
            // non-numeric field makes parseInt throw, leaving frames from earlier lines already
            // added.
            for (int j = pos; j < lineLength; ++j) {
                char c = line.charAt(j);
                if (c == ' ') {
                    String value = token.toString();
                    pos = j + 1;
                    spriteFrame.offsetX = Integer.parseInt(value);
                    token.delete(0, token.length());
                    break;
                }
                token.append(c);
            }
            for (int k = pos; k < lineLength; ++k) {
                char c = line.charAt(k);
                if (c == ' ') {
                    String value = token.toString();
                    pos = k + 1;
                    spriteFrame.offsetY = Integer.parseInt(value);
                    token.delete(0, token.length());
                    break;
                }
                token.append(c);
            }
            for (int k = pos; k < lineLength; ++k) {
                char c = line.charAt(k);
                if (c == ' ') {
                    String value = token.toString();
                    pos = k + 1;
                    spriteFrame.width = Integer.parseInt(value);
                    token.delete(0, token.length());
                    break;
                }
                token.append(c);
            }
            // Everything after the width's space, up to the end of the line, is taken as the
            // height.
            for (int k = pos; k < lineLength; ++k) {
                token.append(line.charAt(k));
            }
            spriteFrame.height = Integer.parseInt(token.toString());
            token.delete(0, token.length());
            frames.addElement(spriteFrame);
        }
        Image image = null;
        try {
            image = Image.createImage(imagePath);
        }
        catch (Exception e) {
            // empty catch block
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        // Copies the whole sheet into one ARGB array whose stride equals the sheet width.
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        int count = frames.size();
        for (int i = firstNew; i < count; ++i) {
            SpriteFrame spriteFrame = (SpriteFrame)frames.elementAt(i);
            spriteFrame.image = FrameBank.cropImage(pixels, width, spriteFrame.offsetX, spriteFrame.offsetY, spriteFrame.width, spriteFrame.height);
        }
    }

    /**
     * Copies the rectangle row by row; with stride 64, x 16 and y 8, the crop's first pixel is
     * pixels[8*64+16] = pixels[528].
     */
    private static Image cropImage(int[] pixels, int stride, int x, int y, int width, int height) {
        int[] cropped = new int[width * height];
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                cropped[i * width + j] = pixels[(y + i) * stride + (x + j)];
            }
        }
        // Passing true keeps the alpha channel, so transparent sheet pixels stay transparent.
        Image image = Image.createRGBImage(cropped, width, height, true);
        return image;
    }

    /**
     * Removes only the first frame with a matching path and returns 1, or returns 0 when none
     * matches or nothing is loaded.
     */
    public static int removeFrame(String path) {
        if (frames == null) {
            return 0;
        }
        int count = frames.size();
        for (int i = 0; i < count; ++i) {
            if (!path.equals(((SpriteFrame)frames.elementAt(i)).path)) continue;
            // Returning right away means the loop never uses indices that shifted after the
            // removal.
            frames.removeElementAt(i);
            return 1;
        }
        return 0;
    }

    /**
     * Returns the first matching frame's image, or null when nothing matches or nothing is loaded.
     */
    public static Image getImage(String path) {
        if (frames == null) {
            return null;
        }
        int count = frames.size();
        for (int i = 0; i < count; ++i) {
            SpriteFrame spriteFrame = (SpriteFrame)frames.elementAt(i);
            if (!path.equals(spriteFrame.path)) continue;
            return spriteFrame.image;
        }
        return null;
    }
}

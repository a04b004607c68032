/*
 * Describes one roadside track object: its position and size in 12-bit fixed point, a solid flag,
 * an animation state and a SpriteSet of pre-scaled frames. An object is built either from a track
 * stream through readFrom or from a built-in kind number through create, which reads the static
 * tables. Both paths compute one frame size per SpriteSet quality step and pass them to the image
 * loader.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;

public final class TrackObject {
    /**
     * These are parallel tables with one entry per built-in kind. create reads entry index - 1, so
     * kinds run from 1 to 14.
     */
    private static int[] widths;
    private static int[] heights;
    private static int[] solidFlags;
    private static int[] animatedFlags;
    private static String[] texturePaths;
    public long posX;
    public long posY;
    public long posZ;
    public long sizeY;
    public long sizeX;
    public long viewX;
    public long viewZ;
    public int state = 0;
    public int solid;
    public long extra;
    public SpriteSet sprite;

    public final void readFrom(DataInputStream stream) throws IOException {
        // The name is a length-prefixed run of single bytes, each widened to a char, and a leading
        // slash turns it into a resource path.
        int length = stream.readInt();
        char[] chars = new char[length];

        for (int index = 0; index < length; ++index) {
            chars[index] = (char) stream.readByte();
        }

        String name = new String(chars);
        String path = "/" + name;
        // Shifting left by 12 makes 4096 equal one unit. Fields are read in the order x, z, width,
        // height, y, then solid and state.
        this.posX = stream.readInt() << 12;
        this.posZ = stream.readInt() << 12;
        this.sizeX = stream.readInt() << 12;
        this.sizeY = stream.readInt() << 12;
        this.posY = stream.readInt() << 12;
        this.solid = stream.readInt();
        this.state = stream.readInt();
        // Any positive state is normalised to 2, so every animated object ends up in the same
        // state.
        if (this.state > 0) {
            this.state = 2;
        }

        SpriteSet.maxFrames = SpriteSet.quality;
        long farScale = Application.renderer.getFarScale();
        // Frame scales rise linearly from farScale at frame 0 to about 4096 at the last frame.
        // Quality must be at least 2 for this division. For example, farScale 1024 with quality 4
        // gives a step of 1024 and scales of 1024, 2048, 3072 and 4096. Pixel size is scaleFactor
        // × size in whole units × frame scale / 2^24.
        long step = (4096L - farScale) / (SpriteSet.maxFrames - 1);
        int[] frameWidths = new int[SpriteSet.maxFrames];
        int[] frameHeights = new int[SpriteSet.maxFrames];

        for (int i = 0; i < SpriteSet.maxFrames; ++i) {
            frameWidths[i] = (int) (Application.renderer.projector.scaleFactor
                    * (this.sizeX / 4096L)
                    * (farScale + i * step) / 16777216L);
            frameHeights[i] = (int) (Application.renderer.projector.scaleFactor
                    * (this.sizeY / 4096L)
                    * (farScale + i * step) / 16777216L);
        }

        this.sprite = RaceTrack.getImageLoader().loadTexture(path, 0, 1, frameWidths, frameHeights);
    }

    /**
     * Coordinates arrive already in fixed point, so unlike readFrom only the table sizes are
     * shifted by 12.
     */
    public static TrackObject create(int index, long posX, long posY, long posZ) {
        TrackObject object = new TrackObject();
        object.posX = posX;
        object.posY = posY;
        object.posZ = posZ;
        object.sizeX = widths[index - 1] << 12;
        object.sizeY = heights[index - 1] << 12;
        object.solid = solidFlags[index - 1];
        object.state = animatedFlags[index - 1];
        String path = texturePaths[index - 1];
        // Kind 1 has no texture path, so its sprite stays null and no frame sizes are built.
        if (path != null) {
            if (object.state > 0) {
                object.state = 2;
            }

            SpriteSet.maxFrames = SpriteSet.quality;
            // The scales start at 1.3 times the far scale, making the smallest frame 30% larger
            // than the one readFrom would build. The last frame still ends near 4096.
            long start = 13L * Application.renderer.getFarScale() / 10L;
            long step = (4096L - start) / (SpriteSet.maxFrames - 1);
            int[] frameWidths = new int[SpriteSet.maxFrames];
            int[] frameHeights = new int[SpriteSet.maxFrames];

            for (int i = 0; i < SpriteSet.maxFrames; ++i) {
                frameWidths[i] = (int) (Application.renderer.projector.scaleFactor
                        * (object.sizeX / 4096L)
                        * (start + i * step) / 16777216L);
                frameHeights[i] = (int) (Application.renderer.projector.scaleFactor
                        * (object.sizeY / 4096L)
                        * (start + i * step) / 16777216L);
            }

            object.sprite = RaceTrack.getImageLoader().loadTexture(path, 0, 1, frameWidths, frameHeights);
        }

        return object;
    }

    static {
        widths = new int[]{360, 60, 60, 60, 60, 16, 16, 17, 17, 30, 30, 30, 30, 18};
        heights = new int[]{196, 85, 85, 85, 85, 24, 24, 23, 23, 42, 42, 42, 42, 18};
        solidFlags = new int[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        animatedFlags = new int[]{0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0};
        texturePaths = new String[]{
                null,
                "/tree_1.png",
                "/tree_1.png",
                "/tree_1.png",
                "/tree_1.png",
                "/supporter1.png",
                "/supporter1.png",
                "/elk_can.png",
                "/elk_can.png",
                "/blue_gate_a.png",
                "/red_gate_a.png",
                "/blue_stick_a.png",
                "/red_stick_a.png",
                "/crystal.png"};
    }
}

/*
 * Caches SpriteSet objects by name in a Vector. loadTexture returns an earlier entry with an equal
 * name. Otherwise it builds and loads a new set and caches it only when loading succeeds. A failed
 * load returns null and is not cached, so the next call with that name tries again.
 */
package Raldeno;

import java.util.Vector;

public final class TextureCache {

    public final SpriteSet loadTexture(String name, int keepPixels, int makeFrames, int[] widths, int[] heights) {
        System.out.println("TextureManager Find: " + name);
        SpriteSet existing = findTexture(name);
        if (existing != null) {
            return existing;
        }
        FrameBank.getImage(name);
        SpriteSet sprite = new SpriteSet();
        sprite.name = name;
        boolean loaded = false;
        try {
            // A zero result and an exception both count as a failed load.
            loaded = sprite.loadSprite(name, 0, makeFrames, widths, heights) != 0;
        } catch (Exception e) {
            // loaded stays false
        }
        if (!loaded) {
            return null;
        }
        textures.addElement(sprite);
        System.out.println("TextureManager Add: " + name);
        return sprite;
    }

    private SpriteSet findTexture(String name) {
        int size = textures.size();
        // Linear scan with String.equals; the first match wins, and duplicates cannot arise
        // because entries are only added after a failed lookup.
        for (int i = 0; i < size; i++) {
            SpriteSet s = (SpriteSet) textures.elementAt(i);
            if (s.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    private Vector textures;

    public TextureCache() {
        // Starts with room for 3 entries and grows by 2.
        textures = new Vector(3, 2);
    }
}

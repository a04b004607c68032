/*
 * Loads a localised string resource for one language and answers lookups by text key. load reads
 * the whole stream through readTable, which keeps the key list for every id but only the strings
 * of the chosen language, skipping the others by their stored lengths. The three static buffers
 * are shared scratch space for all reads. Language strings are mapped through the small font,
 * which must therefore be ready before loading.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class StringTable {
    private int idCount;
    private int[] idKeys = null;
    private String[] langNames;
    private int langCount;
    private Vector keys;
    private Vector values;
    private Vector altValues;
    private int[] idValues = null;
    /**
     * Set only after a table loads fully; unchanged when loading fails.
     */
    public static int currentLanguage = -1;
    private static char[] charBuf = new char[1024];
    private static byte[] byteBuf = new byte[1024];
    private static byte[] rawBuf = new byte[2048];

    public final int getLangCount() {
        return this.langCount;
    }

    /**
     * Returns null on any read error, including a missing resource.
     */
    public static StringTable load(String path, int language) {
        StringTable table = new StringTable();

        try {
            InputStream stream = Application.getInstance().getClass().getResourceAsStream(path);
            DataInputStream input = new DataInputStream(stream);

            table.readTable(input, language);
            input.close();
            StringTable.currentLanguage = language;
        } catch (Exception ex) {
            table = null;
        }

        return table;
    }

    /**
     * Linear search over the keys that returns the value at the same index; an unknown key yields
     * a marker text instead of null.
     */
    public final String lookup(String key) {
        for (int i = 0; i < this.keys.size(); i++) {
            String current = (String)this.keys.elementAt(i);

            if (current.compareTo(key) == 0) {
                return (String)this.values.elementAt(i);
            }
        }

        return "NO_STRING_FOUND";
    }

    // only the strings of the requested language are kept, the others are skipped
    private void readTable(DataInputStream input, int language) throws IOException {
        // Layout: the id count, then for each id an int, a length-prefixed byte-string key and
        // another int.
        this.idCount = input.readInt();
        this.idKeys = new int[this.idCount];
        this.keys = new Vector();
        this.idValues = new int[this.idCount];

        int i;
        for (i = 0; i < this.idCount; i++) {
            this.idKeys[i] = input.readInt();
            this.keys.addElement(readUtf(input));
            this.idValues[i] = input.readInt();
        }

        // Then for each language a name, one string per id, and a count of extra length-prefixed
        // byte strings.
        this.langCount = input.readInt();
        this.langNames = new String[this.langCount];
        this.values = null;
        this.altValues = null;

        for (int lang = 0; lang < this.langCount; lang++) {
            String langName = readAsciiString(input);
            this.langNames[lang] = langName;

            if (language == lang) {
                this.values = new Vector();
            }

            for (i = 0; i < this.idCount; i++) {
                if (language == lang) {
                    String str = readMappedString(input);
                    this.values.addElement(str);
                } else {
                    // Skipped strings store their length in characters of two bytes each, so a
                    // length of 7 skips 14 bytes.
                    input.skipBytes(input.readInt() << 1);
                }
            }

            int altCount = input.readInt();
            if (language == lang) {
                this.altValues = new Vector();
            }

            for (int j = 0; j < altCount; j++) {
                if (language == lang) {
                    String altValue = readUtf(input);
                    this.altValues.addElement(altValue);
                } else {
                    input.skipBytes(input.readInt());
                }
            }
        }
    }

    private static String readUtf(DataInputStream input) throws IOException {
        int length = input.readInt();
        // Lengths over 1024 bytes do not fit the shared buffer and throw; bytes are decoded with
        // the platform default charset.
        input.readFully(byteBuf, 0, length);
        return new String(byteBuf, 0, length);
    }

    // two bytes per character, only the low byte is used
    private static String readAsciiString(DataInputStream input) throws IOException {
        int length = input.readInt();
        // Example: length 3 reads 6 bytes and keeps bytes 1, 3 and 5, the low bytes of the
        // big-endian pairs.
        input.readFully(rawBuf, 0, length << 1);

        for (int i = 0; i < length; i++) {
            byteBuf[i] = rawBuf[(i << 1) + 1];
        }

        return new String(byteBuf, 0, length);
    }

    private static String readMappedString(DataInputStream input) throws IOException {
        int length = input.readInt();

        for (int i = 0; i < length; i++) {
            // Each value is an index into the small font's character set, turned back into a
            // character code.
            short index = input.readShort();
            charBuf[i] = (char)Application.fontSmall.indexOfCode(index);
        }

        return new String(charBuf, 0, length);
    }
}

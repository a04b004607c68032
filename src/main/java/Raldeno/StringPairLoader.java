/*
 * Reads a count-prefixed list of key/value string pairs from a data stream and appends each one as
 * a LabelPair to an internal Vector.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class StringPairLoader {
    private Vector pairs = new Vector(3, 2);

    public final void loadPairs(DataInputStream input) throws IOException {
        int count = input.readInt();

        // Pairs are appended in stream order, after any pairs already loaded.
        for (int i = 0; i < count; i++) {
            int keyLen = input.readInt();
            char[] keyChars = new char[keyLen];

            for (int j = 0; j < keyLen; j++) {
                // Each byte becomes one char; a negative byte widens with sign extension, so -1
                // becomes char 65535.
                keyChars[j] = (char)input.readByte();
            }

            String key = new String(keyChars);
            int valueLen = input.readInt();
            char[] valueChars = new char[valueLen];

            for (int j = 0; j < valueLen; j++) {
                valueChars[j] = (char)input.readByte();
            }

            String value = new String(valueChars);
            LabelPair pair = new LabelPair(key, value);
            this.pairs.addElement(pair);
        }
    }
}

/*
 * Keeps a 12-entry level-unlock table in memory and persists it as a single record of 12 booleans
 * in the RecordStore named BestResults. load and save each open the store, creating it if it is
 * absent. Both use only record 1, close the store afterwards, and silently ignore storage errors.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ResultsStore {
    public static boolean[] unlockedLevels = new boolean[12];

    /**
     * Unlocks the level after the given one. Passing the last level, 11, changes nothing because
     * index 12 is out of range.
     */
    public static void unlockLevel(int level) {
        if (level + 1 < unlockedLevels.length) {
            unlockedLevels[level + 1] = true;
        }
    }

    public static void initDefaults() {
        for (int i = 0; i < 12; ++i) {
            // Defaults leave only levels 0, 1 and 2 unlocked.
            unlockedLevels[i] = i < 3;
        }
    }

    public final void load() {
        RecordStore store = null;

        try {
            store = RecordStore.openRecordStore("BestResults", true);
            if (store != null && store.getNumRecords() != 0) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream stream = new DataInputStream(byteStream);
                // Reads the booleans in the order writeUnlocks writes them. A short record stops
                // with EOFException, and the entries already read keep their new values.
                readUnlocks(stream);
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }

        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
    }

    public final void reset() {
        initDefaults();
        this.save();
    }

    public final void save() {
        RecordStore store = null;

        try {
            store = RecordStore.openRecordStore("BestResults", true);
        } catch (RecordStoreException e) {
        }

        if (store != null) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(byteStream);

            try {
                writeUnlocks(stream);
            } catch (IOException e) {
            }

            byte[] data = byteStream.toByteArray();

            try {
                // In a fresh store the first addRecord gets record ID 1, so every later save
                // overwrites that same record.
                if (store.getNumRecords() != 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } catch (RecordStoreException e) {
            }

            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }

    }

    private static void readUnlocks(DataInputStream stream) throws IOException {
        for (int i = 0; i < 12; ++i) {
            unlockedLevels[i] = stream.readBoolean();
        }
    }

    private static void writeUnlocks(DataOutputStream stream) throws IOException {
        for (int i = 0; i < 12; ++i) {
            stream.writeBoolean(unlockedLevels[i]);
        }
    }
}

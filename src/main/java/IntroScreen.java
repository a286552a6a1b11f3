/*
 * Keeps up to ten scores, best first, in parallel arrays and stores them as one record of the
 * "scores" store: the count, then each name as UTF and its score as an int. open reads the table
 * in, addEntry changes it only in memory, and save writes it back and closes the store.
 * startNameEntry, update and paint run screen 10, where the arrow keys set three letters and the
 * accepted name is left in enteredName.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The high-score table, best first, kept in one record (the count, then each name and score), and
 * the screen where a new entry's three-letter name is chosen.
 */
public final class IntroScreen {
    /**
     * Ten slots each; only the first entryCount slots hold entries.
     */
    public static String[] entryNames;
    public static int[] entryValues;
    public static int entryCount;

    /**
     * 0 while letters are being chosen, 3 once fire or the left soft key accepts the name.
     */
    public static int state;
    public static String enteredName;
    private static char[] name;
    /**
     * Index, 0 to 2, of the letter being changed.
     */
    private static int letter;

    // opens the record store and reads the table
    public static void open() {
        try {
            Game.recordStore = RecordStore.openRecordStore("scores", true);
        } catch (Exception ignored) {
        }
        loadEntries();
    }

    public static void close() {
        try {
            Game.recordStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }

    // an empty or unreadable store gives an empty table
    public static void loadEntries() {
        // New arrays on every load, so a reload drops whatever the old arrays held.
        entryNames = new String[10];
        entryValues = new int[10];
        entryCount = 0;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(Game.recordStore.getRecord(1)));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                entryNames[i] = in.readUTF();
                entryValues[i] = in.readInt();
            }
            // Set only after every entry is read, so a short record or a count above ten leaves
            // the count at 0.
            entryCount = count;
        } catch (Exception ignored) {
        }
    }

    // puts the entry above equal scores; an eleventh entry drops off the end
    public static void addEntry(int score, String entryName) {
        int place = 0;
        // Walks past strictly higher scores only, so an equal score stops it. In a full table of
        // 100 down to 10, a new 55 stops at place 5 and a new 10 at place 9.
        while (place < entryCount && entryValues[place] > score) {
            place++;
        }
        if (place == 10) return;
        // Shifts from the last kept slot down to place: in a full table slot 9 takes slot 8, which
        // drops the old tenth entry; in a shorter one the table grows by one.
        for (int i = Game.min(entryCount, 9); i > place; i--) {
            entryNames[i] = entryNames[i - 1];
            entryValues[i] = entryValues[i - 1];
        }
        entryNames[place] = entryName;
        entryValues[place] = score;
        entryCount = Game.min(entryCount + 1, 10);
    }

    // writes the table to the store and closes it
    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(entryCount);
            for (int i = 0; i < entryCount; i++) {
                out.writeUTF(entryNames[i]);
                out.writeInt(entryValues[i]);
            }
            byte[] data = bytes.toByteArray();
            // Opens the store itself instead of using the one from open; in an empty store
            // addRecord makes record 1, the ID that loadEntries and setRecord use.
            Game.recordStore = RecordStore.openRecordStore("scores", true);
            if (Game.recordStore.getNumRecords() == 0) {
                Game.recordStore.addRecord(data, 0, data.length);
            } else {
                Game.recordStore.setRecord(1, data, 0, data.length);
            }
        } catch (Exception ignored) {
        }
        // Closes even when writing failed.
        close();
    }

    // the name entry screen
    public static void startNameEntry() {
        name = new char[] { 'A', 'A', 'A' };
        letter = 0;
        state = 0;
        Game.screen = 10;
    }

    public static void update() {
        int keys = GameCanvas.keysPressed;
        if ((keys & 2) != 0) {
            // Up steps forward through the alphabet and wraps from Z to A; down steps back and
            // wraps from A to Z. From AAA, up, right, down and fire give BZA.
            name[letter] = (name[letter] == 'Z') ? 'A' : (char) (name[letter] + 1);
        }
        if ((keys & 64) != 0) {
            name[letter] = (name[letter] == 'A') ? 'Z' : (char) (name[letter] - 1);
        }
        if ((keys & 4) != 0 && letter > 0) letter--;
        if ((keys & 32) != 0 && letter < 2) letter++;
        // 0x300 is fire (0x100) or the left soft key (0x200).
        if ((keys & 0x300) != 0) {
            enteredName = new String(name);
            state = 3;
        }
    }

    public static void paint(Graphics g) {
        int w = GameCanvas.width;
        int y = GameCanvas.height / 3;
        g.drawString(Game.strings[20], w / 2, y, Graphics.TOP | Graphics.HCENTER);
        g.drawString(Game.strings[18] + " " + Scene.score, w / 2, y + 20, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < 3; i++) {
            // Letters sit 20 pixels apart around the centre: on a 176-wide screen at x 68, 88 and
            // 108.
            int x = w / 2 + (i - 1) * 20;
            g.setColor(i == letter ? 0xFFFF99 : 0xFFFFFF);
            g.drawChar(name[i], x, y + 50, Graphics.TOP | Graphics.HCENTER);
            if (i == letter) {
                g.fillRect(x - 6, y + 52 + Game.font.getHeight(), 12, 2);
            }
        }
        // The loop can end with the highlight colour still set.
        g.setColor(0xFFFFFF);
        g.drawString(Game.strings[21], w / 2, y + 90, Graphics.TOP | Graphics.HCENTER);
    }
}

/*
 * Keeps progress for three save slots side by side: a cursor, twenty slot values, ten unlock
 * flags, a taken selection with its kill count, and a few booleans. Most accessors index by
 * SaveManager.getCurrentSlot(), so switching slots redirects them, while getCursorAt reads a named
 * slot. The cursor and that cursor's slot value pick a code from codeTable, and that code indexes
 * the GameData mail tables that the get methods return.
 */
package unnamed;

import game.soullight.GameData;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SlotData {

    static public final SlotData create(int id) {
        return new SlotData(id);
    }

    static public final SlotData load(DataInputStream in) throws IOException {
        return new SlotData(in);
    }

    /**
     * Every slot starts alike, with entry 0 unlocked, the selection at -1 and the cursor at id *
     * 10, so id 1 gives cursor 10 in all three slots.
     */
    private SlotData(int id) {
        for (int i = 0; i < cursors.length; ++i) {
            unlocked[i][0] = true;
            current[i] = -1;
            cursors[i] = id * 10;
        }
    }

    /**
     * Fields must be read in the exact order save() writes them. Per slot that is 1 cursor byte,
     * 20 slot bytes, 10 unlocked booleans, then current, dirty, started, enabled and the kills short:
     * 37 bytes per slot, 111 in all.
     */
    private SlotData(DataInputStream in) throws IOException {
        for (int i = 0; i < cursors.length; ++i) {
            cursors[i] = in.readByte();
            for (int j = 0; j < slots[i].length; ++j) {
                slots[i][j] = in.readByte();
            }
            for (int j = 0; j < unlocked[i].length; ++j) {
                unlocked[i][j] = in.readBoolean();
            }
            current[i] = in.readByte();
            dirty[i] = in.readBoolean();
            started[i] = in.readBoolean();
            enabled[i] = in.readBoolean();
            kills[i] = in.readShort();
        }
    }

    /**
     * writeByte keeps only the low 8 bits of each int, so cursors and slot values must fit in
     * -128..127 to read back unchanged through readByte.
     */
    public final void save(DataOutputStream out) throws IOException {
        for (int i = 0; i < cursors.length; ++i) {
            out.writeByte(cursors[i]);
            for (int j = 0; j < slots[i].length; ++j) {
                out.writeByte(slots[i][j]);
            }
            for (int j = 0; j < unlocked[i].length; ++j) {
                out.writeBoolean(unlocked[i][j]);
            }
            out.writeByte(current[i]);
            out.writeBoolean(dirty[i]);
            out.writeBoolean(started[i]);
            out.writeBoolean(enabled[i]);
            out.writeShort(kills[i]);
        }
    }

    public final int getCursorAt(int slot) {
        return cursors[slot];
    }

    public final int getCursor() {
        return cursors[SaveManager.getCurrentSlot()];
    }

    /**
     * The cursor also indexes the slot array, so it must be below 20 here.
     */
    public final int getSlot() {
        return slots[SaveManager.getCurrentSlot()][cursors[SaveManager.getCurrentSlot()]];
    }

    public final void setCursor(int step) {
        cursors[SaveManager.getCurrentSlot()] = step;
    }

    public final void setSlot(int index, int value) {
        slots[SaveManager.getCurrentSlot()][index] = value;
    }

    /**
     * The cursor picks the codeTable row and that cursor's slot value picks the column: cursor 3
     * with slot value 2 gives code 27; the cursor must stay below 18 and the value must lie inside
     * its row.
     */
    public final int getCode() {
        return codeTable[cursors[SaveManager.getCurrentSlot()]][slots[SaveManager.getCurrentSlot()][cursors[SaveManager.getCurrentSlot()]]];
    }

    /**
     * These four getters share getCode(), so they all follow the same cursor and slot value.
     */
    public final int getQuestCount() {
        return GameData.instance.mailLevels[getCode()];
    }

    public final byte getSelectedId() {
        return GameData.instance.mailFlags[getCode()];
    }

    public final byte getSelectedSlot() {
        return GameData.instance.mailTypes[getCode()];
    }

    public final byte getHealthBonus() {
        return GameData.instance.mailIcons[getCode()];
    }

    public final byte getSelected() {
        return current[SaveManager.getCurrentSlot()];
    }

    /**
     * The byte cast wraps values outside -128..127. Taking or clearing a bounty starts its kills at 0.
     */
    public final void setSelected(int index) {
        current[SaveManager.getCurrentSlot()] = (byte) index;
        kills[SaveManager.getCurrentSlot()] = 0;
    }

    /**
     * Counts one kill toward the taken bounty and returns the kills so far.
     */
    public final int addKill() {
        // The short counter wraps to -32768 after 32767.
        return ++kills[SaveManager.getCurrentSlot()];
    }

    public final boolean isUnlocked(int index) {
        return unlocked[SaveManager.getCurrentSlot()][index];
    }

    public final void unlock(int index) {
        unlocked[SaveManager.getCurrentSlot()][index] = true;
    }

    public final void setEnabled(boolean value) {
        enabled[SaveManager.getCurrentSlot()] = value;
    }

    public final boolean isEnabled() {
        return enabled[SaveManager.getCurrentSlot()];
    }

    /**
     * Item codes indexed by cursor row and slot value; rows 7, 8, 9 and 17 are empty.
     */
    private static final byte[][] codeTable = new byte[][] {
                    { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 12 },
                    { 13, 14, 15, 16, 17, 18 },
                    { 19, 20, 21, 22, 23, 24 },
                    { 25, 26, 27, 28, 29, 30, 31, 32 },
                    { 33, 34, 35, 36, 37 },
                    { 38, 39, 40, 41 },
                    { 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 106, 107 },
                    {},
                    {},
                    {},
                    { 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 65 },
                    { 66, 67, 68, 69, 70, 71 },
                    { 72, 73, 74, 75, 76, 77 },
                    { 78, 79, 80, 81, 82, 83, 84, 85 },
                    { 86, 87, 88, 89, 90 },
                    { 91, 92, 93, 94 },
                    { 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 108, 109 },
                    {}
    };

    /**
     * One entry per save slot; the first index of every array here is the slot number from
     * SaveManager.getCurrentSlot().
     */
    private int[] cursors = new int[3];
    private int[][] slots = new int[3][20];

    private boolean[][] unlocked = new boolean[3][10];
    private byte[] current = new byte[3];

    /**
     * dirty and started are only loaded and saved in this class; no accessor here reads or sets
     * them.
     */
    private boolean[] dirty = new boolean[3];
    private boolean[] started = new boolean[3];
    private boolean[] enabled = new boolean[3];
    private short[] kills = new short[3];
}

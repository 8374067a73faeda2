/*
 * Holds a kind byte and a list of mixed values that are read back by index as an int or a String,
 * plus a static helper that sums three weighted table entries.
 */
package unnamed;

import game.soullight.GameData;

public class ItemData {
    public byte kind;
    public Object[] values;
    public boolean flag;
    public int delay;

    public ItemData() {
    }

    public ItemData(byte kind, Object[] data) {
        this.kind = kind;
        // The values are copied element by element into a new array of the same length.
        values = new Object[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = data[i];
        }
    }

    public final int getInt(int index) {
        if (values[index] instanceof Integer) {
            return ((Integer) values[index]);
        }
        return -1;
    }

    public final String getString(int index) {
        if (values[index] instanceof String) {
            return ((String) values[index]);
        }
        return "";
    }

    public static int weightedSum(int base, int[] weighted) {
        int total = 0;
        for (int step = 0; step < 3; step++) {
            // Reads indices base, base + 44 and base + 88; for example, base 3 reads entries 3, 47
            // and 91 of both arrays. weighted must therefore have at least base + 89 entries.
            total += weighted[base] * (GameData.instance.affectValues[base]);
            base += 44;
        }
        return total;
    }
}

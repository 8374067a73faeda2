/*
 * Reads the armorset.dat resource into parallel GameData arrays indexed by record number:
 * titleNames, titleDescriptions and the four-column titleBonuses. A big-endian short count comes
 * first, then that many records of 12+n bytes each, where n is the encoded length of the UTF
 * string.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ArmorSetTable {
    /**
     * Public record count; it keeps its earlier value if the header read fails.
     */
    public static short count;

    public static final void loadArmorSets() {
        InputStream res = "/res/access/armorset.dat".getClass().getResourceAsStream("/res/access/armorset.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            count = in.readShort();
            // Arrays are replaced before reading, so a file cut short leaves zeros and nulls in
            // the unread slots.
            GameData.instance.titleNames = new short[count];
            GameData.instance.titleDescriptions = new String[count];
            GameData.instance.titleBonuses = new short[count][4];

            for (int index = 0; index < count; index++) {
                GameData.instance.titleNames[index] = in.readShort();
                GameData.instance.titleDescriptions[index] = in.readUTF();
                GameData.instance.titleBonuses[index][0] = in.readShort();
                GameData.instance.titleBonuses[index][1] = in.readShort();
                GameData.instance.titleBonuses[index][2] = in.readShort();
                GameData.instance.titleBonuses[index][3] = in.readShort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

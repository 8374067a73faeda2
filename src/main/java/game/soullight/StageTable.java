/*
 * Reads stage.dat into twelve GameData arrays, from monsterNames through npcLevels, all indexed by
 * record number after a leading big-endian short count. Fields are read in a fixed order with no
 * markers between them, so the order here must match the file exactly; each record is two UTF
 * strings plus eleven single bytes, 15+a+b bytes for strings of a and b encoded bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StageTable {
    /**
     * Public, so other code can read the number of records without touching the arrays.
     */
    public static short count;

    public static final void loadStages() {
        InputStream res = "/res/access/stage.dat".getClass().getResourceAsStream("/res/access/stage.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            // A count of 0 gives empty arrays and no loop iterations.
            count = in.readShort();
            GameData.instance.monsterNames = new String[count];
            GameData.instance.monsterDescriptions = new String[count];
            GameData.instance.monsterTypes = new byte[count];
            GameData.instance.monsterElements = new byte[count];
            GameData.instance.monsterRanks = new byte[count];
            // Two columns, filled by the pair of readByte calls after monsterRanks.
            GameData.instance.monsterDrops = new byte[count][2];
            GameData.instance.monsterDefense = new byte[count];
            GameData.instance.mapLevels = new byte[count];
            GameData.instance.mapWeathers = new byte[count];
            GameData.instance.npcTypes = new byte[count];
            GameData.instance.npcIcons = new byte[count];
            GameData.instance.npcLevels = new byte[count];

            for (int index = 0; index < count; index++) {
                GameData.instance.monsterNames[index] = in.readUTF();
                GameData.instance.monsterDescriptions[index] = in.readUTF();
                GameData.instance.monsterTypes[index] = in.readByte();
                GameData.instance.monsterElements[index] = in.readByte();
                GameData.instance.monsterRanks[index] = in.readByte();
                GameData.instance.monsterDrops[index][0] = in.readByte();
                GameData.instance.monsterDrops[index][1] = in.readByte();
                GameData.instance.monsterDefense[index] = in.readByte();
                GameData.instance.mapLevels[index] = in.readByte();
                GameData.instance.mapWeathers[index] = in.readByte();
                GameData.instance.npcTypes[index] = in.readByte();
                GameData.instance.npcIcons[index] = in.readByte();
                GameData.instance.npcLevels[index] = in.readByte();
            }
        } catch (Exception e) {
            // Failures are printed only; the finally block still closes the stream.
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

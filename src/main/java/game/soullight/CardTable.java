/*
 * Reads card.dat into the GameData mountNames, mountBonuses, mountSpeeds, guildLevels and
 * guildRanks arrays, one slot per record after a leading short count. Each record takes 12+n
 * bytes: a UTF string (2-byte length plus n bytes), two shorts, an int and two bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CardTable {
    private static short count;

    public static final void loadCards() {
        InputStream res = "/res/access/card.dat".getClass().getResourceAsStream("/res/access/card.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            count = in.readShort();
            GameData.instance.mountNames = new String[count];
            // The second dimension is fixed at 2 to match the two shorts read per record.
            GameData.instance.mountBonuses = new short[count][2];
            GameData.instance.mountSpeeds = new int[count];
            GameData.instance.guildLevels = new byte[count];
            GameData.instance.guildRanks = new byte[count];

            for (int index = 0; index < count; index++) {
                GameData.instance.mountNames[index] = in.readUTF();
                GameData.instance.mountBonuses[index][0] = in.readShort();
                GameData.instance.mountBonuses[index][1] = in.readShort();
                GameData.instance.mountSpeeds[index] = in.readInt();
                GameData.instance.guildLevels[index] = in.readByte();
                GameData.instance.guildRanks[index] = in.readByte();
            }
        } catch (Exception e) {
            // A missing resource makes the first read fail, so no arrays are replaced and count
            // keeps its old value.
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

/*
 * Reads player.dat into the GameData questNames, questLevels, questTypes, questExp, questFlags and
 * questRequirements arrays, one index per record after a big-endian short count. Each record is a
 * UTF string, a short, a byte, a short, a byte and four bytes, 12+n bytes in all for a string of n
 * encoded bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PlayerTable {
    private static short count = 0;

    public static final void loadPlayers() {
        InputStream res = "/res/access/player.dat".getClass().getResourceAsStream("/res/access/player.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            count = in.readShort();
            GameData.instance.questNames = new String[count];
            GameData.instance.questLevels = new short[count];
            GameData.instance.questTypes = new byte[count];
            GameData.instance.questExp = new short[count];
            GameData.instance.questFlags = new byte[count];
            // Four columns, filled by the four readByte calls at the end of each record.
            GameData.instance.questRequirements = new byte[count][4];

            for (int index = 0; index < count; index++) {
                GameData.instance.questNames[index] = in.readUTF();
                GameData.instance.questLevels[index] = in.readShort();
                GameData.instance.questTypes[index] = in.readByte();
                GameData.instance.questExp[index] = in.readShort();
                GameData.instance.questFlags[index] = in.readByte();
                GameData.instance.questRequirements[index][0] = in.readByte();
                GameData.instance.questRequirements[index][1] = in.readByte();
                GameData.instance.questRequirements[index][2] = in.readByte();
                GameData.instance.questRequirements[index][3] = in.readByte();
            }
        } catch (Exception e) {
            // Errors are only printed; a truncated file leaves the arrays allocated with zeros and
            // nulls past the last complete field.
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

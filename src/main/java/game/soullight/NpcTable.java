/*
 * Reads NPC.dat into GameData.sceneNames, sceneTypes and the two-column dialogOptions after a
 * leading short count. Each record is a UTF string, a byte and two more UTF strings, so strings of
 * a, b and c encoded bytes make a record of 7+a+b+c bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NpcTable {
    private static short count = 0;

    public static final void loadNpcs() {
        InputStream res = "/res/access/NPC.dat".getClass().getResourceAsStream("/res/access/NPC.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            count = in.readShort();
            GameData.instance.sceneNames = new String[count];
            GameData.instance.sceneTypes = new byte[count];
            // Inner length 2 matches the two strings read for each record.
            GameData.instance.dialogOptions = new String[count][2];

            for (int index = 0; index < count; index++) {
                GameData.instance.sceneNames[index] = in.readUTF();
                GameData.instance.sceneTypes[index] = in.readByte();
                GameData.instance.dialogOptions[index][0] = in.readUTF();
                GameData.instance.dialogOptions[index][1] = in.readUTF();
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

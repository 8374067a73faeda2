/*
 * Reads scene.dat into GameData.monsterLevels, monsterHp and monsterAttack after a big-endian
 * short count. Each record is a fixed 5 bytes (byte, short, short), so a file with 10 records is
 * 2+10×5 = 52 bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SceneTable {
    /**
     * Private; only set here, from the file header.
     */
    private static short count;

    public static final void loadScenes() {
        InputStream res = "/res/access/scene.dat".getClass().getResourceAsStream("/res/access/scene.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            count = in.readShort();
            GameData.instance.monsterLevels = new byte[count];
            GameData.instance.monsterHp = new short[count];
            GameData.instance.monsterAttack = new short[count];

            for (int index = 0; index < count; index++) {
                GameData.instance.monsterLevels[index] = in.readByte();
                GameData.instance.monsterHp[index] = in.readShort();
                GameData.instance.monsterAttack[index] = in.readShort();
            }
        } catch (Exception e) {
            // Read failures are printed and swallowed, leaving later indexes at zero.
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

/*
 * Reads door.dat into the GameData sceneIds, sceneX, sceneY, sceneTimes and sceneFlags arrays
 * after a big-endian short record count. Records have no strings, so each is a fixed 8 bytes
 * (byte, three shorts, byte); a file holding 3 records is 2+3×8 = 26 bytes long.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DoorTable {
    /**
     * Public count; stays at its previous value if the header read throws.
     */
    public static short count = 0;

    public static final void loadDoors() {
        InputStream res = "/res/access/door.dat".getClass().getResourceAsStream("/res/access/door.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            count = in.readShort();
            GameData.instance.sceneIds = new byte[count];
            GameData.instance.sceneX = new short[count];
            GameData.instance.sceneY = new short[count];
            GameData.instance.sceneTimes = new short[count];
            GameData.instance.sceneFlags = new byte[count];

            for (int index = 0; index < count; index++) {
                GameData.instance.sceneIds[index] = in.readByte();
                GameData.instance.sceneX[index] = in.readShort();
                GameData.instance.sceneY[index] = in.readShort();
                GameData.instance.sceneTimes[index] = in.readShort();
                GameData.instance.sceneFlags[index] = in.readByte();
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

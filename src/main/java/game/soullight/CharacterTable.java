/*
 * Reads CH.dat into three GameData arrays, questHints, badgeNames and badgeValues, after a
 * big-endian short record count. Each record is two UTF strings followed by a short, so a record
 * with strings of a and b encoded bytes occupies 6+a+b bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CharacterTable {
    /**
     * Public; set from the file header each time loadCharacters runs.
     */
    public static short count = 0;

    public static final void loadCharacters() {
        InputStream res = "/res/access/CH.dat".getClass().getResourceAsStream("/res/access/CH.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            count = in.readShort();
            GameData.instance.questHints = new String[count];
            GameData.instance.badgeNames = new String[count];
            GameData.instance.badgeValues = new short[count];

            for (int index = 0; index < count; index++) {
                GameData.instance.questHints[index] = in.readUTF();
                GameData.instance.badgeNames[index] = in.readUTF();
                GameData.instance.badgeValues[index] = in.readShort();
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

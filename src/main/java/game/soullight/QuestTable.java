/*
 * Reads quest.dat into GameData.hintTexts, tipTexts, mailFlags, mailTypes, mailIcons and
 * mailLevels, one slot per record after a leading short count. A record is two UTF strings and
 * four single bytes, so strings of a and b encoded bytes give 8+a+b bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class QuestTable {
    /**
     * Private record count, overwritten on every load.
     */
    private static short count = 0;

    public static final void loadQuests() {
        InputStream res = "/res/access/quest.dat".getClass().getResourceAsStream("/res/access/quest.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            count = in.readShort();
            // All six arrays are created before the loop, so earlier contents are dropped even if
            // reading then fails.
            GameData.instance.hintTexts = new String[count];
            GameData.instance.tipTexts = new String[count];
            GameData.instance.mailFlags = new byte[count];
            GameData.instance.mailTypes = new byte[count];
            GameData.instance.mailIcons = new byte[count];
            GameData.instance.mailLevels = new byte[count];

            for (int index = 0; index < count; index++) {
                GameData.instance.hintTexts[index] = in.readUTF();
                GameData.instance.tipTexts[index] = in.readUTF();
                GameData.instance.mailFlags[index] = in.readByte();
                GameData.instance.mailTypes[index] = in.readByte();
                GameData.instance.mailIcons[index] = in.readByte();
                GameData.instance.mailLevels[index] = in.readByte();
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

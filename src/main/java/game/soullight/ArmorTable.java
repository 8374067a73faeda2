/*
 * Loads the armor.dat resource into fourteen parallel GameData arrays, petNames through petValues,
 * all sized by the leading big-endian short count and indexed by record number. Each record is
 * read field by field in a fixed order that must match the file byte for byte, since
 * DataInputStream has no field markers. Any exception is printed and the load simply stops.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ArmorTable {
    /**
     * Private, so the count is only visible through the lengths of the arrays it sizes.
     */
    private static short count;

    public static final void loadArmors() {
        InputStream res = "/res/access/armor.dat".getClass().getResourceAsStream("/res/access/armor.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            // A count of 0 yields empty arrays and skips the loop; a header above 32767 reads as
            // negative, so array creation throws, which is caught below.
            count = in.readShort();
            GameData.instance.petNames = new String[count];
            GameData.instance.petTypes = new byte[count];
            GameData.instance.petLevels = new byte[count];
            GameData.instance.petHp = new short[count];
            GameData.instance.petAttack = new short[count];
            GameData.instance.petDefense = new short[count];
            GameData.instance.petSpeed = new short[count];
            GameData.instance.petSkills = new byte[count];
            GameData.instance.petRarities = new byte[count];
            GameData.instance.petTimes = new int[count];
            GameData.instance.petDescriptions = new String[count];
            GameData.instance.petIcons = new byte[count];
            GameData.instance.petFlags = new byte[count];
            GameData.instance.petValues = new short[count];

            for (int index = 0; index < count; index++) {
                // Record size is 24+a+b bytes: two UTF strings of a and b encoded bytes with
                // 2-byte length prefixes, six bytes, five shorts and one int.
                GameData.instance.petNames[index] = in.readUTF();
                GameData.instance.petTypes[index] = in.readByte();
                GameData.instance.petLevels[index] = in.readByte();
                GameData.instance.petHp[index] = in.readShort();
                GameData.instance.petAttack[index] = in.readShort();
                GameData.instance.petDefense[index] = in.readShort();
                GameData.instance.petSpeed[index] = in.readShort();
                GameData.instance.petSkills[index] = in.readByte();
                GameData.instance.petRarities[index] = in.readByte();
                GameData.instance.petTimes[index] = in.readInt();
                GameData.instance.petDescriptions[index] = in.readUTF();
                GameData.instance.petIcons[index] = in.readByte();
                GameData.instance.petFlags[index] = in.readByte();
                GameData.instance.petValues[index] = in.readShort();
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

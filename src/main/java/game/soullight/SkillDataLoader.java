/*
 * Fills GameData's fourteen skill arrays, one index per record in file order, from a resource
 * whose records mix bytes, 16-bit values, a boolean and two UTF strings. Apart from the strings, a
 * record takes 22 bytes. A record whose name and description each encode to 6 bytes therefore
 * occupies 22 + 2 + 6 + 2 + 6 = 38 bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;

public final class SkillDataLoader
{
  private static short recordCount = 0;

  public static final void load() {
    DataInputStream dataInputStream = new DataInputStream("/res/access/skill.dat".getClass().getResourceAsStream("/res/access/skill.dat"));
    try {
      recordCount = dataInputStream.readShort();
      GameData.instance.skillNames = new String[recordCount];
      GameData.instance.skillLevels = new byte[recordCount];
      GameData.instance.skillMaxLevels = new byte[recordCount];
      // The two range matrices have two-column rows whose columns are filled in interleaved order,
      // so the read sequence below must match the file byte for byte.
      GameData.instance.skillRangeA = new short[recordCount][2];
      GameData.instance.skillRangeB = new short[recordCount][2];
      GameData.instance.skillCategories = new byte[recordCount];
      GameData.instance.skillCosts = new short[recordCount];
      GameData.instance.skillTargets = new byte[recordCount];
      GameData.instance.skillPowers = new short[recordCount];
      GameData.instance.skillCooldowns = new short[recordCount];
      GameData.instance.skillDurations = new short[recordCount];
      GameData.instance.skillEnabled = new boolean[recordCount];
      GameData.instance.skillDescriptions = new String[recordCount];
      GameData.instance.skillIcons2 = new byte[recordCount];
      for (int i = 0; i < recordCount; ++i) {
        GameData.instance.skillNames[i] = dataInputStream.readUTF();
        GameData.instance.skillLevels[i] = dataInputStream.readByte();
        GameData.instance.skillMaxLevels[i] = dataInputStream.readByte();
        // The file stores A[0], B[0], the category byte, then A[1] and B[1]; reading both A
        // columns first would shift every later field of the record.
        GameData.instance.skillRangeA[i][0] = dataInputStream.readShort();
        GameData.instance.skillRangeB[i][0] = dataInputStream.readShort();
        GameData.instance.skillCategories[i] = dataInputStream.readByte();
        GameData.instance.skillRangeA[i][1] = dataInputStream.readShort();
        GameData.instance.skillRangeB[i][1] = dataInputStream.readShort();
        GameData.instance.skillCosts[i] = dataInputStream.readShort();
        GameData.instance.skillTargets[i] = dataInputStream.readByte();
        GameData.instance.skillPowers[i] = dataInputStream.readShort();
        GameData.instance.skillCooldowns[i] = dataInputStream.readShort();
        GameData.instance.skillDurations[i] = dataInputStream.readShort();
        // readBoolean turns any nonzero byte into true and only 0 into false.
        GameData.instance.skillEnabled[i] = dataInputStream.readBoolean();
        GameData.instance.skillDescriptions[i] = dataInputStream.readUTF();
        GameData.instance.skillIcons2[i] = dataInputStream.readByte();
      }
    } catch (Exception exception) {
      // One bad record stops the whole loop. Earlier records stay filled, and later ones keep null
      // strings and zero values.
      exception.printStackTrace();
    } finally {
      try {
        dataInputStream.close();
      } catch (Exception iOException) {
        iOException.printStackTrace();
      }
    }
  }
}

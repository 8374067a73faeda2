/*
 * Loads the material table into nine parallel GameData arrays. For each record it reads a UTF
 * name, a type byte, a 32-bit price, a UTF description, rarity and stack bytes, a UTF icon string,
 * and then level and weight bytes. The fixed-width part of a record is 9 bytes, and each of the
 * three strings adds a 2-byte length prefix plus its encoded bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;

public final class MaterialDataLoader
{
  private static short recordCount = 0;

  public static final void load() {
    DataInputStream dataInputStream = new DataInputStream("/res/access/sucai.dat".getClass().getResourceAsStream("/res/access/sucai.dat"));
    try {
      recordCount = dataInputStream.readShort();
      GameData.instance.materialNames = new String[recordCount];
      GameData.instance.materialTypes = new byte[recordCount];
      // Price is the only int column here. It is read with readInt as four big-endian bytes, so
      // values above the short range fit.
      GameData.instance.materialPrices = new int[recordCount];
      GameData.instance.materialDescriptions = new String[recordCount];
      GameData.instance.materialRarities = new byte[recordCount];
      GameData.instance.materialStacks = new byte[recordCount];
      GameData.instance.materialIcons = new String[recordCount];
      GameData.instance.materialLevels = new byte[recordCount];
      GameData.instance.materialWeights = new byte[recordCount];
      for (int i = 0; i < recordCount; ++i) {
        GameData.instance.materialNames[i] = dataInputStream.readUTF();
        GameData.instance.materialTypes[i] = dataInputStream.readByte();
        GameData.instance.materialPrices[i] = dataInputStream.readInt();
        GameData.instance.materialDescriptions[i] = dataInputStream.readUTF();
        GameData.instance.materialRarities[i] = dataInputStream.readByte();
        // Stacks and weights are signed bytes limited to -128..127, so a stored 200 reads back as
        // -56.
        GameData.instance.materialStacks[i] = dataInputStream.readByte();
        GameData.instance.materialIcons[i] = dataInputStream.readUTF();
        GameData.instance.materialLevels[i] = dataInputStream.readByte();
        GameData.instance.materialWeights[i] = dataInputStream.readByte();
      }
    } catch (Exception exception) {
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

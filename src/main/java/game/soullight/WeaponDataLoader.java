/*
 * Loads the weapon table into thirteen parallel GameData arrays, one index per record. Each record
 * is a UTF name, type and class bytes, attack, durability and weight as 16-bit values, two 16-bit
 * bonuses, a 32-bit price, a UTF description, level, quality and slot bytes, and a 16-bit range.
 * The fixed part is 21 bytes, plus a 2-byte length prefix for each string.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;

public final class WeaponDataLoader
{
  /**
   * Public and set from the header before any record is read, so it reflects the header even when
   * the loop below stops partway.
   */
  public static short recordCount = 0;

  public static final void load() {
    DataInputStream dataInputStream = new DataInputStream("/res/access/weapon.dat".getClass().getResourceAsStream("/res/access/weapon.dat"));
    try {
      recordCount = dataInputStream.readShort();
      GameData.instance.weaponNames = new String[recordCount];
      GameData.instance.weaponTypes = new byte[recordCount];
      GameData.instance.weaponClasses = new byte[recordCount];
      GameData.instance.weaponAttacks = new short[recordCount];
      GameData.instance.weaponDurabilities = new short[recordCount];
      GameData.instance.weaponWeights = new short[recordCount];
      GameData.instance.weaponBonuses = new short[recordCount][2];
      GameData.instance.weaponPrices = new int[recordCount];
      GameData.instance.weaponDescriptions = new String[recordCount];
      GameData.instance.weaponLevels = new byte[recordCount];
      GameData.instance.weaponQualities = new byte[recordCount];
      GameData.instance.weaponSlots = new byte[recordCount];
      GameData.instance.weaponRanges = new short[recordCount];
      for (int i = 0; i < recordCount; ++i) {
        GameData.instance.weaponNames[i] = dataInputStream.readUTF();
        GameData.instance.weaponTypes[i] = dataInputStream.readByte();
        GameData.instance.weaponClasses[i] = dataInputStream.readByte();
        GameData.instance.weaponAttacks[i] = dataInputStream.readShort();
        // Durability is read before weight, the reverse of how the two arrays are declared in
        // GameData; the file order, not the declaration order, decides this.
        GameData.instance.weaponDurabilities[i] = dataInputStream.readShort();
        GameData.instance.weaponWeights[i] = dataInputStream.readShort();
        GameData.instance.weaponBonuses[i][0] = dataInputStream.readShort();
        GameData.instance.weaponBonuses[i][1] = dataInputStream.readShort();
        // Price uses readInt on four big-endian bytes; for example, 00 00 27 10 gives 10000.
        GameData.instance.weaponPrices[i] = dataInputStream.readInt();
        GameData.instance.weaponDescriptions[i] = dataInputStream.readUTF();
        GameData.instance.weaponLevels[i] = dataInputStream.readByte();
        GameData.instance.weaponQualities[i] = dataInputStream.readByte();
        GameData.instance.weaponSlots[i] = dataInputStream.readByte();
        GameData.instance.weaponRanges[i] = dataInputStream.readShort();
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

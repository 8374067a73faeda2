/*
 * Reads the affect table from the classpath resource into the three affect arrays of the shared
 * GameData instance. The file holds a signed 16-bit record count, then for each record a UTF name,
 * a 16-bit value and a UTF description, all big-endian.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;

public final class AffectDataLoader
{
  /**
   * Public and set from the header, so after a load it holds the count just read; it stays 0 until
   * the first load.
   */
  public static short recordCount = 0;

  public static final void load() {
    DataInputStream dataInputStream = new DataInputStream("/res/access/affect.dat".getClass().getResourceAsStream("/res/access/affect.dat"));
    try {
      recordCount = dataInputStream.readShort();
      GameData.instance.affectNames = new String[recordCount];
      GameData.instance.affectValues = new short[recordCount];
      GameData.instance.affectDescriptions = new String[recordCount];
      for (int i = 0; i < recordCount; ++i) {
        GameData.instance.affectNames[i] = dataInputStream.readUTF();
        GameData.instance.affectValues[i] = dataInputStream.readShort();
        GameData.instance.affectDescriptions[i] = dataInputStream.readUTF();
      }
    } catch (Exception exception) {
      // If the failure comes after the arrays are allocated, earlier records stay filled and later
      // entries keep null strings and 0 values.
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

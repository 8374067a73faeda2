/*
 * Reads the props table into six parallel GameData arrays. Each record is a UTF name, a type byte,
 * two value bytes, a 32-bit price, a level byte and a UTF description. The fixed part is therefore
 * 8 bytes, plus a 2-byte length prefix for each string.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;

public final class PropDataLoader
{
  private static short recordCount = 0;

  public static final void load() {
    DataInputStream dataInputStream = new DataInputStream("/res/access/props.dat".getClass().getResourceAsStream("/res/access/props.dat"));
    try {
      recordCount = dataInputStream.readShort();
      GameData.instance.propNames = new String[recordCount];
      GameData.instance.propTypes = new byte[recordCount];
      // Rows are allocated with exactly two columns to match the two consecutive readByte calls
      // per record.
      GameData.instance.propValues = new byte[recordCount][2];
      GameData.instance.propPrices = new int[recordCount];
      GameData.instance.propLevels = new byte[recordCount];
      GameData.instance.propDescriptions = new String[recordCount];
      for (int i = 0; i < recordCount; ++i) {
        GameData.instance.propNames[i] = dataInputStream.readUTF();
        GameData.instance.propTypes[i] = dataInputStream.readByte();
        GameData.instance.propValues[i][0] = dataInputStream.readByte();
        GameData.instance.propValues[i][1] = dataInputStream.readByte();
        GameData.instance.propPrices[i] = dataInputStream.readInt();
        GameData.instance.propLevels[i] = dataInputStream.readByte();
        GameData.instance.propDescriptions[i] = dataInputStream.readUTF();
      }
    } catch (Exception exception) {
      // A missing resource reaches here as a NullPointerException from the first read, before any
      // array is replaced. The close in finally then fails the same way and is printed too.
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

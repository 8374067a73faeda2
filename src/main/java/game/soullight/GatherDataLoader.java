/*
 * Loads the gathering table into GameData as two parallel four-column matrices. Each record is
 * four pairs of a signed byte id and a 16-bit amount, 12 bytes in all, so column k of
 * gatherItemIds and column k of gatherAmounts come from the same pair.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;

public final class GatherDataLoader
{
  private static short recordCount = 0;

  public static final void load() {
    DataInputStream dataInputStream = new DataInputStream("/res/access/CaiJi.dat".getClass().getResourceAsStream("/res/access/CaiJi.dat"));
    try {
      recordCount = dataInputStream.readShort();
      // Both matrices are sized before any record is read, so a file cut short leaves zero entries
      // in its trailing rows rather than shorter rows.
      GameData.instance.gatherItemIds = new byte[recordCount][4];
      GameData.instance.gatherAmounts = new short[recordCount][4];
      for (int i = 0; i < recordCount; ++i) {
        // Reads alternate id then amount, and the file must keep that interleaving; for example,
        // the bytes 05 00 64 give id 5 and amount 100.
        GameData.instance.gatherItemIds[i][0] = dataInputStream.readByte();
        GameData.instance.gatherAmounts[i][0] = dataInputStream.readShort();
        GameData.instance.gatherItemIds[i][1] = dataInputStream.readByte();
        GameData.instance.gatherAmounts[i][1] = dataInputStream.readShort();
        GameData.instance.gatherItemIds[i][2] = dataInputStream.readByte();
        GameData.instance.gatherAmounts[i][2] = dataInputStream.readShort();
        GameData.instance.gatherItemIds[i][3] = dataInputStream.readByte();
        GameData.instance.gatherAmounts[i][3] = dataInputStream.readShort();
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

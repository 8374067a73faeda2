/*
 * Fills GameData's drop arrays from a resource holding a 16-bit count and then fixed 3-byte
 * records: a signed byte id and a 16-bit chance. Ten records therefore take 2 + 30 = 32 bytes.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;

public final class DropDataLoader
{
  private static short recordCount = 0;

  public static final void load() {
    DataInputStream dataInputStream = new DataInputStream("/res/access/drop.dat".getClass().getResourceAsStream("/res/access/drop.dat"));
    try {
      recordCount = dataInputStream.readShort();
      GameData.instance.dropItemIds = new byte[recordCount];
      GameData.instance.dropChances = new short[recordCount];
      for (int i = 0; i < recordCount; ++i) {
        GameData.instance.dropItemIds[i] = dataInputStream.readByte();
        GameData.instance.dropChances[i] = dataInputStream.readShort();
      }
    }
    catch (Exception exception)
    {
      // If the failure comes after the two arrays are allocated, entries from the failing record
      // onward stay 0; ids above 127 read back negative because readByte is signed.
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

/*
 * Reads the arena table into GameData's nine parallel arena arrays, one index per record in file
 * order. Each record holds a UTF name, level and tier bytes, four reward slots, a UTF description,
 * rank and ticket bytes, and a 16-bit cost and time. recordCount is public and keeps the count
 * from the most recent load.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;

public final class JjcDataLoader
{
  public static short recordCount = 0;

  public static final void load() {
    DataInputStream dataInputStream = new DataInputStream("/res/access/JJC.dat".getClass().getResourceAsStream("/res/access/JJC.dat"));
    try {
      recordCount = dataInputStream.readShort();
      GameData.instance.arenaNames = new String[recordCount];
      GameData.instance.arenaLevels = new byte[recordCount];
      GameData.instance.arenaTiers = new byte[recordCount];
      // Each row has four slots, filled from two different widths by the four reads below.
      GameData.instance.arenaRewards = new short[recordCount][4];
      GameData.instance.arenaDescriptions = new String[recordCount];
      GameData.instance.arenaRanks = new byte[recordCount];
      GameData.instance.arenaTickets = new byte[recordCount];
      GameData.instance.arenaCosts = new short[recordCount];
      GameData.instance.arenaTimes = new short[recordCount];
      for (int i = 0; i < recordCount; ++i) {
        GameData.instance.arenaNames[i] = dataInputStream.readUTF();
        GameData.instance.arenaLevels[i] = dataInputStream.readByte();
        GameData.instance.arenaTiers[i] = dataInputStream.readByte();
        GameData.instance.arenaRewards[i][0] = dataInputStream.readShort();
        GameData.instance.arenaRewards[i][1] = dataInputStream.readShort();
        // Slots 2 and 3 are each stored as one signed byte and sign-extended to short, so a stored
        // 0xFF becomes -1, not 255. Slots 0 and 1 take full 16-bit values.
        GameData.instance.arenaRewards[i][2] = ((short)dataInputStream.readByte());
        GameData.instance.arenaRewards[i][3] = ((short)dataInputStream.readByte());
        GameData.instance.arenaDescriptions[i] = dataInputStream.readUTF();
        GameData.instance.arenaRanks[i] = dataInputStream.readByte();
        GameData.instance.arenaTickets[i] = dataInputStream.readByte();
        GameData.instance.arenaCosts[i] = dataInputStream.readShort();
        GameData.instance.arenaTimes[i] = dataInputStream.readShort();
      }
    } catch (Exception exception) {
      // recordCount already holds the header's count at this point, so if reading stops partway,
      // entries after the failing record remain null or 0.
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

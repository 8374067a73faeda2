/*
 * Reads ZS2.dat into thirteen GameData arrays covering the chat, rank and achievement fields, each
 * sized by the leading big-endian short count. Records mix three UTF strings with bytes and shorts
 * in a fixed order that must match the file byte for byte; a record whose strings have a, b and c
 * encoded bytes is 20+a+b+c bytes long.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Zs2Table {
    /**
     * Public record count, replaced by each call to loadZs2.
     */
    public static short count = 0;

    public static final void loadZs2() {
        InputStream res = "/res/access/ZS2.dat".getClass().getResourceAsStream("/res/access/ZS2.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            // A header above 32767 reads as negative, array creation throws, and the catch below
            // leaves every array unchanged.
            count = in.readShort();
            GameData.instance.chatChannels = new String[count];
            GameData.instance.chatLevels = new byte[count];
            GameData.instance.chatFlags = new byte[count];
            GameData.instance.chatIcons = new byte[count];
            GameData.instance.rankScores = new short[count];
            GameData.instance.rankTiers = new short[count];
            GameData.instance.rankRewards = new short[count];
            GameData.instance.rankBonuses = new short[count];
            GameData.instance.achievementFlags = new byte[count];
            GameData.instance.achievementNames = new String[count];
            GameData.instance.achievementLevels = new byte[count];
            GameData.instance.achievementTexts = new String[count];
            GameData.instance.achievementIcons = new byte[count];

            for (int index = 0; index < count; index++) {
                GameData.instance.chatChannels[index] = in.readUTF();
                GameData.instance.chatLevels[index] = in.readByte();
                GameData.instance.chatFlags[index] = in.readByte();
                GameData.instance.chatIcons[index] = in.readByte();
                GameData.instance.rankScores[index] = in.readShort();
                GameData.instance.rankTiers[index] = in.readShort();
                GameData.instance.rankRewards[index] = in.readShort();
                GameData.instance.rankBonuses[index] = in.readShort();
                GameData.instance.achievementFlags[index] = in.readByte();
                // The strings are interleaved with the byte fields, so swapping any two reads here
                // shifts every later field.
                GameData.instance.achievementNames[index] = in.readUTF();
                GameData.instance.achievementLevels[index] = in.readByte();
                GameData.instance.achievementTexts[index] = in.readUTF();
                GameData.instance.achievementIcons[index] = in.readByte();
            }
        } catch (Exception e) {
            // Exceptions end the load early; slots not yet reached stay 0 or null.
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

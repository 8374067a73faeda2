package unnamed;

import game.soullight.GameData;
import javax.microedition.lcdui.Image;

final class CityMarker {
    private byte typeIndex;
    private byte hairIndex;
    private byte armorIndex;
    private byte weaponIndex;
    private byte frameIndex;

    /**
     * Each index is read from a parallel GameData table, with the type as position.
     */
    public CityMarker(byte type) {
        typeIndex = type;
        GameData data = GameData.instance;
        hairIndex = data.mapLevels[type];
        armorIndex = data.mapWeathers[type];
        weaponIndex = data.npcTypes[type];
        frameIndex = data.npcIcons[type];
    }

    public final void draw(Graphics2 g, Image sprite, int x, int y) {
        // Frames are 32 pixels wide in a single row, so frame 3 starts at x 96.
        g.drawRegion(sprite, frameIndex << 5, 0, 32, 32, 0, x, y, 3);
    }

    static byte getType(CityMarker self) {
        return self.hairIndex;
    }

    static byte getHair(CityMarker self) {
        return self.armorIndex;
    }

    static byte getArmor(CityMarker self) {
        return self.weaponIndex;
    }

    static byte getWeapon(CityMarker self) {
        return self.typeIndex;
    }
}

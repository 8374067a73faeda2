package unnamed;

import game.soullight.GameData;
import javax.microedition.lcdui.Image;

final class ClassSprite {
    private byte typeIndex;
    private byte hairIndex;
    private byte armorIndex;
    private byte weaponIndex;
    private byte frameIndex;

    /**
     * Each index is read from a parallel GameData table, with the type as position.
     */
    public ClassSprite(byte type) {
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

    static byte getType(ClassSprite self) {
        return self.hairIndex;
    }

    static byte getHair(ClassSprite self) {
        return self.armorIndex;
    }

    static byte getArmor(ClassSprite self) {
        return self.weaponIndex;
    }

    static byte getWeapon(ClassSprite self) {
        return self.typeIndex;
    }
}

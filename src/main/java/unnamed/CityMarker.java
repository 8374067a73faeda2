/*
 * Holds one map marker, built from GameData tables at the marker's type index: a position, an icon
 * value and a sprite frame, which it draws.
 */
package unnamed;

import game.soullight.GameData;
import javax.microedition.lcdui.Image;

final class CityMarker {
    private byte typeIndex;
    private byte x;
    private byte y;
    private byte weaponIndex;
    private byte frameIndex;

    public CityMarker(byte type) {
        typeIndex = type;
        GameData data = GameData.instance;
        x = data.mapLevels[type];
        y = data.mapWeathers[type];
        weaponIndex = data.npcTypes[type];
        frameIndex = data.npcIcons[type];
    }

    public final void draw(Graphics2 g, Image sprite, int x, int y) {
        // frameIndex selects a 32-pixel column of a horizontal sprite strip; for example, frame 3
        // starts at source x 96.
        g.drawRegion(sprite, frameIndex << 5, 0, 32, 32, 0, x, y, 3);
    }

    static byte getX(CityMarker self) {
        return self.x;
    }

    static byte getY(CityMarker self) {
        return self.y;
    }

    static byte getIcon2(CityMarker self) {
        return self.weaponIndex;
    }

    static byte getStage(CityMarker self) {
        return self.typeIndex;
    }
}

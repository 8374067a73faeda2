package unnamed;

import game.soullight.GameData;
import game.soullight.QuitToTitleScreen;
import game.soullight.SoulLight;
import game.soullight.StringTables;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 世界地图：列出存档已开启的城市，方向键选择，确定后进入该城市。
 *
 * City i is entered as Battle(i): the town for city 0, else row i of scene.dat (stage, x, y); it
 * plays music StringTables.cityIndexes[i]. Its marker is the CityMarker of that entry stage: stage.dat's
 * mapLevels and mapWeathers bytes (unsigned) place it on /res/ui/worldmap.png, and its npcIcons
 * byte picks the 32x32 frame of /res/ui/city.png. Cities from TRIAL_CITIES on belong to the full
 * game: without profile flag 2 choosing one shows the purchase offer 8 instead.
 */
public final class MapView extends QuitToTitleScreen {
    private static final int TRIAL_CITIES = 2;
    private final Image background = ImageLoader.loadImage("/res/ui/worldmap.png");
    private final Image icons = ImageLoader.loadImage("/res/ui/city.png");
    /** Indexes of the unlocked cities, in cityNames order. */
    private final Vector cities = new Vector();
    private final CityMarker[] markers = new CityMarker[StringTables.cityNames.length];
    private final CityNameBar overlay = new CityNameBar();
    private int cursor;
    private int chosen = -1;

    public MapView() {
        for (int i = 0; i < StringTables.cityNames.length; i++) {
            if (SaveManager.getInventory().isUnlocked(i)) {
                this.cities.addElement(new Integer(i));
                this.markers[i] = new CityMarker((byte) (i == 0 ? 0 : GameData.instance.monsterLevels[i]));
            }
        }
        this.overlay.setPosition(GameMain.getScreenWidth() >> 1, GameMain.getScreenHeight() - 24);
        this.overlay.setVisible(true);
        this.overlay.setSelected(getCity(0));
    }

    private int getCity(int index) {
        return ((Integer) this.cities.elementAt(index)).intValue();
    }

    public final int getSelectedCity() {
        return getCity(this.cursor);
    }

    /** The travel asked for by a key starts here, from update. */
    protected final void onDelayExpired() {
        if (this.chosen >= 0) {
            GameMain.setRequestedTrack(StringTables.cityIndexes[this.chosen]);
            GameMain.setNextScreen(SoulLight.createBattle(this.chosen));
            this.chosen = -1;
        }
    }

    protected final boolean onKey(int type, int key) {
        if (type != 0) {
            return false;
        }
        switch (key) {
            case 1:
            case 2048:
            case 4:
            case 8192:
                this.cursor = (this.cursor + this.cities.size() - 1) % this.cities.size();
                break;
            case 2:
            case 131072:
            case 8:
            case 32768:
                this.cursor = (this.cursor + 1) % this.cities.size();
                break;
            case 16:
            case 16384:
            case 32:
                int city = getSelectedCity();
                if (city >= TRIAL_CITIES && !SaveManager.getProfile().isFlagSet((byte) 2)) {
                    showDialog(new ShopItemDialog(null, 8));
                } else {
                    this.chosen = city;
                }
                return true;
            case 64:
                showDialog(new GameMenu(null));
                return true;
            default:
                return false;
        }
        this.overlay.setSelected(getSelectedCity());
        return true;
    }

    protected final void paintBackground(Graphics2 g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.getScreenWidth(), GameMain.getScreenHeight());
        g.drawImage(this.background, 0, 0, 20);
    }

    protected final void paintForeground(Graphics2 g) {
        for (int i = 0; i < this.cities.size(); i++) {
            int city = getCity(i);
            CityMarker marker = this.markers[city];
            int x = CityMarker.getX(marker) & 0xFF;
            int y = CityMarker.getY(marker) & 0xFF;
            marker.draw(g, this.icons, x, y);
            if (i == this.cursor) {
                g.setColor(GameMain.getFrameCount() % 8 < 4 ? 0xFFFFFF : 0xFF0000);
                g.drawRect(x - 17, y - 17, 33, 33);
            }
        }
        this.overlay.paint(g);
    }
}

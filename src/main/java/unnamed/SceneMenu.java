/*
 * Lists two entries for ListMenu: code 40 makes the SoulLight map view the next screen, and code 2
 * closes the window that delivered the selection.
 */
package unnamed;

import game.soullight.SoulLight;

/**
 * 场景菜单（7 键，城外的关卡里）：返回地图，或返回游戏。
 */
public final class SceneMenu extends ListMenu {
    private static final short[] menuCodes = new short[] { 40, 2 };

    public SceneMenu(BattleScene scene) {
        super(null, menuCodes);
    }

    public final void onItemSelected(Container window, short code) {
        switch (code) {
            case 40:
                GameMain.setNextScreen(SoulLight.createMapView());
                return;
            case 2:
                window.close();
        }
    }
}

/*
 * Loading runs once the screen's delay expires, and createMenu is called only after loadGameData
 * returns; paintBackground just fills black and writes the text near the lower edge.
 */
package unnamed;

import game.soullight.SoulLight;

/**
 * 启动屏幕：黑底显示“载入中”，第一帧读入全部数据表和存档，然后打开标题菜单。
 */
public final class StartScreen extends Screen {

    protected final void onDelayExpired() {
        SoulLight.loadGameData();
        GameMain.setNextScreen(SoulLight.createMenu());
    }

    protected final void paintBackground(Graphics2 g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight3());
        g.setColor(16777215);
        g.drawString("载入中", 4, getHeight3() - 4, 36);
    }
}

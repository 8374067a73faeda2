/*
 * Title screen: creating it requests track 0, and each createRoot call builds a new CoverMenu
 * bound to this screen.
 */
package unnamed;

import game.soullight.QuitToTitleScreen;

/**
 * 标题画面：播放标题音乐，根控件是标题菜单 CoverMenu。
 */
public final class MainMenuScreen extends QuitToTitleScreen {

    public MainMenuScreen() {
        GameMain.setRequestedTrack(0);
    }

    public final Widget createRoot() {
        return new CoverMenu(this);
    }

    protected final void paintBackground(Graphics2 g) {
        // Fills the whole screen with color 0 under the menu.
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight3());
    }
}

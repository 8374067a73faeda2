/*
 * Screen whose command 1 closes the open menu and, unless a MainMenuScreen is already current,
 * queues a fresh one; other commands fall through to Screen.
 */
package game.soullight;

import unnamed.GameMain;
import unnamed.MainMenuScreen;
import unnamed.Screen;

public class QuitToTitleScreen extends Screen {
    public final void onCommand(String label, int command) {
        switch (command) {
            case 1:
                GameMain.getInstance().closeMenu();
                if (!(GameMain.getCurrentScreen() instanceof MainMenuScreen)) {
                    GameMain.setNextScreen(SoulLight.createMenu());
                }
                break;
            default:
                super.onCommand(label, command);
        }
    }
}

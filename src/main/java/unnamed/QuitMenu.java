/*
 * Two-entry menu with no parent: code 15 makes the screen built by SoulLight.createBattle(0) the
 * next screen, and code 2 closes the window.
 */
package unnamed;

import game.soullight.SoulLight;

public final class QuitMenu extends ListMenu {

    public QuitMenu() {
        super(null, menuCodes);
    }

    public final void onItemSelected(Container window, short code) {
        switch (code) {
            case 15:
                GameMain.setNextScreen(SoulLight.createBattle(0));
                break;
            case 2:
                window.close();
        }
    }

    private static final short[] menuCodes = new short[] { 2, 15 };
}

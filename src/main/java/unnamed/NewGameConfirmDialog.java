/*
 * Confirm action: accepting it starts a new save slot for the owner's selected character and then
 * queues battle 999 as the next screen.
 */
package unnamed;

import game.soullight.SoulLight;

/**
 * 新游戏覆盖确认：确定后删除所选主角的原有记录，开始新游戏。
 */
final class NewGameConfirmDialog extends Action {
    private final CharacterSelectScreen owner;

    NewGameConfirmDialog(CharacterSelectScreen owner, String message) {
        super(message);
        this.owner = owner;
    }

    protected final boolean onConfirm() {
        // The same start as the unsaved branch of CharacterSelectScreen.
        SaveManager.startNewSlot(CharacterSelectScreen.getSelectedIndex(this.owner));
        GameMain.setNextScreen(SoulLight.createBattle(999));
        // Reports the confirm as handled once the next screen is queued.
        return true;
    }
}

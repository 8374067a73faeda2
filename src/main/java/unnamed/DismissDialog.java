package unnamed;

/** Character dialog that clears the scene's awaiting flag when closed. */
final class DismissDialog extends CharacterDialog {

    private final BattleScene game;

    DismissDialog(BattleScene scene, Container sidePos, int spriteId, String text) {
        super(null, spriteId, text);
        this.game = scene;
    }

    public final boolean canClose() {
        // Clears the scene's awaiting flag on every close attempt and never blocks closing.
        BattleScene.resetAwaiting(this.game, false);
        return true;
    }
}

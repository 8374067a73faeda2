package unnamed;

/** Character dialog that clears the scene's awaiting flag when closed. */
final class DismissDialog extends CharacterDialog {

    private final BattleScene scene;

    DismissDialog(BattleScene scene, Container container, int face, String text) {
        super(null, face, text);
        this.scene = scene;
    }

    public final boolean canClose() {
        // Clears the scene's awaiting flag on every close attempt and never blocks closing.
        BattleScene.resetAwaiting(this.scene, false);
        return true;
    }
}

package unnamed;

import game.soullight.GameData;

/**
 * 元素法师的转职试炼：关闭时建立非鲁沙漠（场景表第 6 项）的限时试炼，种类 2。
 */
final class ElementalMageTrialDialog extends CharacterDialog {
    private final ClassChoice owner;

    ElementalMageTrialDialog(ClassChoice owner, Container container, int face, String text) {
        super(container, face, text);
        this.owner = owner;
    }

    public final boolean canClose() {
        return startTrial(this.owner, 6, 2);
    }

    /** Builds the timed trial on the scene table's entry stage, of the given kind, and goes there. */
    static boolean startTrial(ClassChoice owner, int stage, int kind) {
        Battle game = ClassChangePrompt.getOwner(ClassChoice.getOwner(owner)).getScene().getGame();
        ClassTrial q = game.createClassTrial(GameData.instance.monsterLevels[stage], kind);
        q.setSpawnPoint(0, GameData.instance.monsterHp[stage], GameData.instance.monsterAttack[stage]);
        game.switchScene(q);
        return true;
    }
}

package unnamed;

import game.soullight.GameData;

/**
 * 元素法师的转职试炼：关闭时建立非鲁沙漠（场景表第 6 项）的限时试炼，种类 2。
 */
final class BuyItemOption extends CharacterDialog {
    private final ClassChoice owner;

    BuyItemOption(ClassChoice owner, Container container, int face, String text) {
        super(null, face, text);
        this.owner = owner;
    }

    public final boolean canClose() {
        Quest q = ClassInfo.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().createQuest(GameData.instance.monsterLevels[6], 2);
        q.setSpawnPoint(0, GameData.instance.monsterHp[6], GameData.instance.monsterAttack[6]);
        ClassInfo.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().switchScene(q);
        return true;
    }
}

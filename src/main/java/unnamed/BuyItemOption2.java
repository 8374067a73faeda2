package unnamed;

import game.soullight.GameData;

/**
 * 圣堂骑士的转职试炼：关闭时建立坦菲亚遗迹（场景表第 7 项）的限时试炼，种类 1。
 */
final class BuyItemOption2 extends CharacterDialog {
    private final ClassChoice owner;

    BuyItemOption2(ClassChoice owner, Container container, int face, String text) {
        super(null, face, text);
        this.owner = owner;
    }

    public final boolean canClose() {
        Quest q = ClassInfo.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().createQuest(GameData.instance.monsterLevels[7], 1);
        q.setSpawnPoint(0, GameData.instance.monsterHp[7], GameData.instance.monsterAttack[7]);
        ClassInfo.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().switchScene(q);
        return true;
    }
}

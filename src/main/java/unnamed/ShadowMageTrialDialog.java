package unnamed;

import game.soullight.GameData;

final class ShadowMageTrialDialog extends CharacterDialog {

	/**
	 * Every call adds another quest, built from entry 3 of the monster level, hp and attack
	 * tables, and always allows closing.
	 */
	public final boolean canClose() {
		Quest q = ClassInfo.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().createQuest(GameData.instance.monsterLevels[3], 3);
		q.setSpawnPoint(0, GameData.instance.monsterHp[3], GameData.instance.monsterAttack[3]);
		ClassInfo.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().switchScene(q);
		return true;
	}

	ShadowMageTrialDialog(ClassChoice cc, Container container, int index, String s) {
		super(null, index, s);
		owner = cc;
	}

	private final ClassChoice owner;
}

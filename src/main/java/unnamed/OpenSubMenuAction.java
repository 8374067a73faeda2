package unnamed;

import game.soullight.GameData;

final class OpenSubMenuAction extends CharacterDialog {

	/**
	 * Every call adds another trial, built from entry 3 of the monster level, hp and attack
	 * tables, and always allows closing.
	 */
	public final boolean canClose() {
		ClassTrial q = ClassInfo.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().createClassTrial(GameData.instance.monsterLevels[3], 3);
		q.setSpawnPoint(0, GameData.instance.monsterHp[3], GameData.instance.monsterAttack[3]);
		ClassInfo.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().switchScene(q);
		return true;
	}

	OpenSubMenuAction(ClassChoice cc, Container container, int index, String s) {
		super(null, index, s);
		owner = cc;
	}

	private final ClassChoice owner;
}

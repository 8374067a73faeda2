package unnamed;

import game.soullight.GameData;

final class ShadowMageTrialDialog extends CharacterDialog {

	/**
	 * Every call adds another trial, built from entry 3 of the monster level, hp and attack
	 * tables, and always allows closing.
	 */
	public final boolean canClose() {
		ClassTrial q = ClassChangePrompt.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().createClassTrial(GameData.instance.monsterLevels[3], 3);
		q.setSpawnPoint(0, GameData.instance.monsterHp[3], GameData.instance.monsterAttack[3]);
		ClassChangePrompt.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().switchScene(q);
		return true;
	}

	ShadowMageTrialDialog(ClassChoice choice, Container container, int face, String text) {
		super(null, face, text);
		owner = choice;
	}

	private final ClassChoice owner;
}

package unnamed;

import game.soullight.GameData;

final class PunisherKnightTrialDialog extends CharacterDialog {

    private final ClassChoice owner;

    PunisherKnightTrialDialog(ClassChoice owner, Container container, int face, String text) {
        super(null, face, text);
        this.owner = owner;
    }

    /**
     * Builds a trial from entry 4 of the monster level, HP and attack tables and adds it. Closing
     * is never refused.
     */
    public final boolean canClose() {
        ClassTrial trial;
        (trial = ClassChangePrompt.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().createClassTrial(GameData.instance.monsterLevels[4], 0)).setSpawnPoint(0, GameData.instance.monsterHp[4], GameData.instance.monsterAttack[4]);
        ClassChangePrompt.getOwner(ClassChoice.getOwner(owner)).getScene().getGame().switchScene(trial);
        return true;
    }
}

package unnamed;

/**
 * Summoning circle of the spawner (SpawnController): shows the appearing effect and brings out one
 * monster of the given type on its spot, facing a random way. The monster is counted as a live
 * minion from then on. The circle plays once and is gone.
 */
public final class SummoningCircle extends GameWidget {
    private int type;
    private boolean spawned;

    public SummoningCircle(BattleScene scene, int type, int x, int y) {
        super(scene, (byte) 22, x, y, 0);
        this.type = type;
    }

    protected final void updateMovement() {
        super.updateMovement();
        if (!this.spawned) {
            this.spawned = true;
            getScene().spawnUnit(this.type, 0, getX(), getY(), GameMath.randomInt(4));
        }
    }
}

package unnamed;

/**
 * Falling thunderbolt of the mage's skill 19 (state 8): drops from the given height, 8 px faster
 * each tick, and strikes the ground where it lands. On the story map it carries no damage.
 */
public final class Thunderbolt extends GameWidget {
    private int fall;
    private boolean landed;

    public Thunderbolt(BattleScene scene, int x, int y, int elevation) {
        super(scene, (byte) 5, x, y, elevation);
        // Loops while it falls.
        setActive(true);
    }

    protected final void updateMovement() {
        super.updateMovement();
        if (this.landed) {
            return;
        }
        this.fall += 8;
        setZ(Math.max(0, getZ() - this.fall));
        if (getZ() <= 0) {
            this.landed = true;
            // Plays to the end of its animation once more, then is gone.
            setActive(false);
            getScene().addEffectOnMap((byte) 3, getX(), getY(), 0, 0);
            registerWith();
        }
    }

    public final void onStep(Unit target) {
        target.onHit(4);
        target.applyMotion(4, 1, GameMath.angleBetween(getX(), getY(), target.getX(), target.getY()));
    }
}

package unnamed;

/**
 * Magic bolt of the monster type 7 (FLong01): flies along its owner's facing and is gone on its
 * first hit or miss, or after 12 ticks.
 */
public final class MagicShot extends Missile {
    private int life;

    public MagicShot(Unit source, int x, int y, int elevation, Damage damage) {
        super(source.getScene(), (byte) 7, x, y, elevation);
        setDirection(source.getDirection());
        setMover(source);
        setSkillSet(damage);
        setAngle(source.getDirection() * 90);
        setSpeed(10);
        setAcceleration(0);
        this.life = 12;
        setActive(true);
    }

    protected final void updateMovement() {
        super.updateMovement();
        // The hit box follows the bolt; it is tested after each move.
        setBag(new Rect(getX(), getY(), 8, 8));
        registerWith();
        if (--this.life < 0) {
            setFocusable(false);
        }
    }

    public final void onStep(Unit unit) {
        setFocusable(false);
        unit.onHit(2);
    }

    public final void onInit() {
        setFocusable(false);
    }
}

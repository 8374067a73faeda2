package unnamed;

/**
 * Spark thrown off by the mage's lightning strike (skill 18): flies outward along the
 * strike's angle for a few ticks and hurts the first monster it meets once.
 */
public final class LightningSpark extends Missile {
    private int life;
    private boolean hit;

    public LightningSpark(Unit mover, Damage damage, int x, int y, int elevation, int speed, int angle, int life) {
        super(mover.getScene(), (byte) 7, x, y, elevation);
        setMover(mover);
        setSkillSet(damage);
        setAngle(angle);
        setSpeed(speed);
        setAcceleration(0);
        this.life = life;
        setActive(true);
    }

    protected final void updateMovement() {
        super.updateMovement();
        if (!this.hit) {
            setBag(new Rect(getX(), getY(), 12, 12));
            registerWith();
        }
        if (--this.life < 0) {
            setFocusable(false);
        }
    }

    public final void onStep(Unit target) {
        this.hit = true;
        target.onHit(2);
    }
}

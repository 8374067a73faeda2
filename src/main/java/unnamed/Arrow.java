package unnamed;

/**
 * Projectile fired in its owner's facing direction; it disappears on its first hit.
 */
public final class Arrow extends Missile {

    private int lifeTimer;

    public Arrow(Unit source, int x, int y, int flags, Damage damage) {
        super(source.getScene(), (byte)10, x, y, 20);

        setDirection(source.getDirection());
        setSpeed(16);
        // The angle is the facing times 90, so right is 0, down 90, left 180 and up 270.
        setAngle(source.getDirection() * 90);
        setMover(source);
        setSkillSet(damage);

        setAcceleration(-1);
        // Each live tick adds lifeTimer to remaining and then lowers it: +4, +3, +2, +1, 0, and
        // after that negative amounts shorten the life.
        this.lifeTimer = 4;
        setActive(true);

        // Directional collision based on owner direction
        switch (source.getDirection()) {
            // The hit strip lies along the travel axis, 8 by 1 or 1 by 8. Other directions keep
            // the default size.
            case 0: // RIGHT
            case 2: // LEFT
                setSize(8, 1);
                break;
            case 1: // DOWN
            case 3: // UP
                setSize(1, 8);
                break;
        }

        setPressed(true);
    }

    protected final void updateMovement() {
        if (getRemaining() > 0) {
            setRemaining(getRemaining() + lifeTimer);
            this.lifeTimer--;

            super.updateMovement();

            Rect bounds = new Rect(getX(), getY(),
                    getWidth(), getHeight3());
            // The hit box is rebuilt after moving, so registerWith tests the new position.
            setBag(bounds);

            registerWith();
            return;
        }

        setFocusable(false);
    }

    public final void onStep(Unit unit) {
        // The missile is removed on the first unit it hits, so it never hits a second one.
        setFocusable(false);
        unit.onHit(2);
        getScene().shakeScreen(2);
    }

    public final void onInit() {
        setFocusable(false);
    }
}

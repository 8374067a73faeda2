/*
 * Widget that never reports itself finished. At animation stage 2 it emits one expanding ring of
 * eight effects per call, for baseRing calls, and each ring hits units inside a square box that
 * grows with the ring.
 */
package unnamed;

public final class RingBlast extends GameWidget {
    private int radius;
    private int timer;

    public RingBlast(Unit unit, int x, int y, int addRing, int baseRing) {
        super(unit.getScene(), (byte) 4, x, y, 0);
        timer = baseRing;
        radius = 32;
    }

    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    protected final void spawnAttack(int state) {
        if (state != 2) {
            return;
        }
        int degrees = 0;
        if (timer <= 0) {
            return;
        }
        int sample = 0;
        while (sample < 8) {
            int dx = (radius * GameMath.cosFixed(degrees)) >> 10;
            int dy = (radius * GameMath.sinFixed(degrees)) >> 10;
            getScene().addEffectOnPanel((byte) 4, getX() + dx, getY() + dy, 0, 0);
            degrees += 45;
            sample++;
        }
        // With baseRing 3, the rings appear at radius 32, 48 and 64. The hit box is sized from the
        // already enlarged radius, so it measures 60, then 76, then 92.
        radius += 16;
        timer--;
        setBag(new Rect(getX(), getY(), radius + 12, radius + 12));
        registerWith();
        getScene().shakeScreen(4);
        setColumn(0);
    }

    @Override
    public final void onStep(Unit victim) {
        victim.onHit(8);
        int angle = GameMath.angleBetween(getX(), getY(), victim.getX(), victim.getY());
        victim.applyMotion(4, 1, angle);
        // A unit that is hit takes 8, is pushed away from the ring's center, and flinches for 3000
        // / frameInterval ticks.
        victim.setFlinchTime(3000 / GameMain.frameInterval);
    }
}

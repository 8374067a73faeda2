/*
 * A boss whose special attack puts it in state 5. spawnAttack then plays a draining pulse at frame
 * 3, and frame 4 sends it back to column 3 while pulses lasts. onAttackedBy heals the boss by the
 * reported damage during the bite (state 2) and the drain (state 5).
 */
package unnamed;

/**
 * Blood fiend (sprite 15, shixueguai_01): a bite, and as its special attack three draining pulses
 * around itself; whatever it takes from the player heals it.
 */
public final class BloodFiend extends Boss {
    /**
     * These are the repeats left for the drain. Frame 0 sets it to 2, so frame 3 hits three times
     * in all.
     */
    private int pulses;

    public BloodFiend(BattleScene scene, int type, int level) {
        super(scene, type, level);
    }

    protected final void onSpecialAttack() {
        setState(5);
    }

    protected final void handleState(int state) {
        // State 5 clears pending actions and picks a new goal instead of taking the base handling,
        // and the animation frames drive the drain.
        if (state == 5) {
            stop();
            pickNewGoal();
            return;
        }
        super.handleState(state);
    }

    protected final void spawnAttack(int frame) {
        switch (getState()) {
            case 2:
                if (frame == 2) {
                    getScene().resolveHit(createDamage(100, 0), createHitBox(28, getDirection(), 28, 16));
                }
                break;
            case 5:
                if (frame == 0) {
                    pulses = 2;
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - getHeight(), 0, 0);
                } else if (frame == 3) {
                    getScene().addEffectOnPanel((byte) 18, getX(), getY() + 1, 0, 0);
                    getScene().resolveHit(createDamage(0, 50), createHitBox(0, 0, 64, 64));
                } else if (frame == 4 && pulses > 0) {
                    --pulses;
                    // Jumping back to column 3 replays the pulse. The counter goes 2, 1, 0, which
                    // gives three hits before frame 4 lets the animation go on.
                    setColumn(3);
                }
        }
    }

    public final void onAttackedBy(Unit attacker, int damage, boolean critical) {
        switch (getState()) {
            case 2:
                // The bite gives back half of what it dealt.
                heal(damage >> 1);
                attacker.onHit(4);
                break;
            case 5:
                // The drain heals the full amount, so 40 damage heals 40 where the bite would heal
                // 20.
                heal(damage);
                getScene().addEffectOnTop((byte) 23, attacker.getX(), attacker.getY() - 16, 0, 0);
                attacker.onHit(2);
        }
    }
}

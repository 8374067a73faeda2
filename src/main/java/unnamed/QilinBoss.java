/*
 * Drives the Qilin boss's own attacks on top of Boss. A special attack picks one of two states at
 * random, and spawnAttack turns given animation frames of the horn strike (state 2), the charge
 * (5) and the fire ring (6) into hits, motion and blast effects. When states 5 and 6 end,
 * handleState stops the boss and has it pick a new goal; other states go to Boss. onAttackedBy
 * pushes back whoever strikes it during the horn strike or the charge.
 */
package unnamed;

/**
 * Qilin boss (sprites 16 and 24, B0SS_qiling): a horn strike; its special attacks are a charge
 * along its facing (state 5) and a ring of fire eruptions around itself (state 6).
 */
public final class QilinBoss extends Boss {

    public QilinBoss(BattleScene scene, int type, int level) {
        super(scene, type, level);
    }

    protected final void onSpecialAttack() {
        // An even split of the two results: 0 from randomInt(2) gives the charge, anything else
        // gives the ring.
        if (GameMath.randomInt(2) == 0) {
            setState(5);
        } else {
            setState(6);
        }
    }

    protected final void handleState(int state) {
        switch (state) {
            case 5:
            case 6:
                stop();
                pickNewGoal();
                return;
            default:
                super.handleState(state);
        }
    }

    protected final void spawnAttack(int frame) {
        switch (getState()) {
            case 2:
                // Only frame 2 makes a hit, so each swing checks once, with a box 36 px ahead,
                // half-extent 36 along the facing and 20 across.
                if (frame == 2) {
                    getScene().resolveHit(createDamage(100, 0), createHitBox(36, getDirection(), 36, 20));
                }
                break;
            case 5:
                if (frame == 0) {
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - getHeight(), 0, 0);
                } else if (frame == 1) {
                    // Direction times 90 turns the facing into degrees, 0 for +x and 90 for +y.
                    setMotion(12, 1, getDirection() * 90);
                } else if (frame == 2 || frame == 4) {
                    // Frames 2 and 4 each check a 24 by 24 box 24 px ahead, giving two hit checks
                    // during one run.
                    getScene().resolveHit(createDamage(80, 0), createHitBox(24, getDirection(), 24, 24));
                }
                break;
            case 6:
                if (frame == 0) {
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - getHeight(), 0, 0);
                } else if (frame == 3) {
                    // Eight eruptions 48 px out, one tick apart, going round.
                    int angle = getDirection() * 90;
                    for (int i = 0; i < 8; ++i) {
                        // Starting at the facing angle and adding 45 degrees eight times closes a
                        // full 360 degree ring; the >> 10 takes the fixed-point cosine and sine
                        // back to pixels.
                        int fx = getX() + (48 * GameMath.cosFixed(angle) >> 10);
                        int fy = getY() + (48 * GameMath.sinFixed(angle) >> 10);
                        BlastEffect blast = new BlastEffect(this, (byte) 8, fx, fy);
                        blast.setSkillSet(createDamage(0, 30));
                        blast.setDelay(i);
                        getScene().getObjectLayer().add(blast);
                        angle += 45;
                    }
                    getScene().shakeScreen(6);
                }
        }
    }

    public final void onAttackedBy(Unit attacker, int damage, boolean critical) {
        switch (getState()) {
            case 2:
            case 5:
                attacker.onHit(8);
                attacker.applyMotion(8, 1, GameMath.angleBetween(getX(), getY(), attacker.getX(), attacker.getY()));
        }
    }
}

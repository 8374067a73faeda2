/*
 * A boss that adds one state, 5, to the Boss state machine. onSpecialAttack enters it, and
 * handleState answers it by stopping and picking a new goal instead of passing it to the base
 * class. spawnAttack then acts on chosen animation frames of states 2 and 5, and state 2 also
 * pushes back whoever hits the boss.
 */
package unnamed;

/**
 * Soul boss (sprites 14 and 22, boss_soul): a claw swipe, and as its special attack soul bursts
 * that explode on the player and around it.
 */
public final class SoulBoss extends Boss {

    public SoulBoss(BattleScene scene, int type, int level) {
        super(scene, type, level);
    }

    protected final void onSpecialAttack() {
        setState(5);
    }

    protected final void handleState(int state) {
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
                // Only frame 2 of the swipe resolves a hit, so each swipe hits at most once.
                if (frame == 2) {
                    getScene().resolveHit(createDamage(100, 0), createHitBox(32, getDirection(), 32, 24));
                }
                break;
            case 5:
                if (frame == 0) {
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - getHeight(), 0, 0);
                } else if (frame == 3) {
                    // One burst on the player and four 48 px around it, each two ticks later.
                    int px = getScene().getPlayer().getX();
                    int py = getScene().getPlayer().getY();
                    for (int i = 0; i < 5; ++i) {
                        int bx = px;
                        int by = py;
                        if (i > 0) {
                            // The multiply comes before the shift, so 48 times the fixed-point
                            // value is scaled down once; i = 0 skips this and stays on the player.
                            bx += 48 * GameMath.cosFixed(i * 90) >> 10;
                            by += 48 * GameMath.sinFixed(i * 90) >> 10;
                        }
                        FlameBurst burst = new FlameBurst(getScene(), bx, by, 0);
                        burst.setMover(this);
                        burst.setSkillSet(createDamage(0, 60));
                        burst.setBag(new Rect(bx, by, 24, 24));
                        // Delays run 0, 2, 4, 6 and 8, so the last burst waits eight ticks.
                        burst.setDelay(i << 1);
                        getScene().getObjectLayer().add(burst);
                    }
                }
        }
    }

    public final void onAttackedBy(Unit attacker, int damage, boolean critical) {
        // Only state 2 reacts: the attacker takes onHit(4) and a push of 6 along the angle from
        // the boss to it.
        if (getState() == 2) {
            attacker.onHit(4);
            attacker.applyMotion(6, 1, GameMath.angleBetween(getX(), getY(), attacker.getX(), attacker.getY()));
        }
    }
}

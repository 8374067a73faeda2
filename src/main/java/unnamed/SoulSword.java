/*
 * A Boss with two extra states, 5 and 6. handleState stops and re-picks a goal for both without
 * calling the base class, and spawnAttack then acts on their animation frames. The strikes field
 * carries the repeat count across frames 0, 3 and 4 of state 5, and states 2 and 6 also push back
 * attackers.
 */
package unnamed;

/**
 * Soul sword (sprite 20, soul_sword): a slash; its special attacks are lightning strikes falling
 * around the player (state 5) and a dash at the player (state 6).
 */
public final class SoulSword extends Boss {
    private int strikes;

    public SoulSword(BattleScene scene, int type, int level) {
        super(scene, type, level);
    }

    protected final void onSpecialAttack() {
        // randomInt(2) chooses between the strike rain and the dash.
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
                if (frame == 2) {
                    getScene().resolveHit(createDamage(100, 0), createHitBox(32, getDirection(), 40, 16));
                }
                break;
            case 5:
                if (frame == 0) {
                    // Counting from 5, frame 4 goes back to column 3 five times, so frame 3 runs
                    // six times: once before each rewind and once after the last, when strikes is
                    // 0.
                    strikes = 5;
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - getHeight(), 0, 0);
                } else if (frame == 3) {
                    // Each strike falls within 32 px of where the player stands now.
                    int sx = getScene().getPlayer().getX() + GameMath.randomRange(-32, 32);
                    int sy = getScene().getPlayer().getY() + GameMath.randomRange(-32, 32);
                    getScene().getObjectLayer().add(new Turret(getScene(), sx, sy, 0));
                    // The Turret widget and the 16 by 16 hit area sit on the same point.
                    getScene().resolveHit(createDamage(0, 40), new Rect(sx, sy, 16, 16));
                } else if (frame == 4 && strikes > 0) {
                    --strikes;
                    setColumn(3);
                }
                break;
            case 6:
                if (frame == 1) {
                    // The dash angle is fixed at frame 1 from where the player is then; frames 2
                    // and 3 each resolve a 24 by 24 hit at the boss, so it can land twice.
                    setMotion(16, 1, GameMath.angleBetween(getX(), getY(), getScene().getPlayer().getX(), getScene().getPlayer().getY()));
                } else if (frame == 2 || frame == 3) {
                    getScene().resolveHit(createDamage(120, 0), createHitBox(0, 0, 24, 24));
                }
        }
    }

    public final void onAttackedBy(Unit attacker, int damage, boolean critical) {
        switch (getState()) {
            case 2:
            case 6:
                attacker.onHit(4);
                attacker.applyMotion(6, 1, GameMath.angleBetween(getX(), getY(), attacker.getX(), attacker.getY()));
        }
    }
}

/*
 * A boss whose special attack picks one of two states from a random draw. spawnAttack releases
 * each state's attack at fixed animation frames: frame 0 of either special shows an effect above
 * the boss, and frame 3 spawns the flames or frost blasts. When a special state's handling comes
 * round, the boss stops and chooses a new goal. While it is in state 2, the bite, being struck
 * makes it strike back at the attacker.
 */
package unnamed;

/**
 * Dragon queen (sprite 17, dragon_queen): a bite; its special attacks are a fan of fire breath
 * (state 5) and a blizzard of frost blasts around itself (state 6).
 */
public final class DragonQueen extends Boss {

    public DragonQueen(BattleScene scene, int type, int level) {
        super(scene, type, level);
    }

    protected final void onSpecialAttack() {
        // A draw of 0 from randomInt(2) selects state 5, and any other result selects state 6.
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
                // Both special states end in the same way, by stopping and choosing a new goal,
                // and they skip the base handling that every other state receives.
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
                if (frame == 3) {
                    // The bite does damage only on frame 3, using createDamage(100, 0) on a hit
                    // box built from the facing direction.
                    getScene().resolveHit(createDamage(100, 0), createHitBox(40, getDirection(), 40, 24));
                }
                break;
            case 5:
                if (frame == 0) {
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - getHeight(), 0, 0);
                } else if (frame == 3) {
                    // Five flames 20 degrees apart, breathed from 48 px up, like the dragon king's.
                    int angle = getDirection() * 90;
                    // i runs from -2 to 2, so the flames leave at the base angle -40, -20, 0, +20
                    // and +40. Facing direction 1 gives a base of 90, so the fan covers 50 to 130.
                    for (int i = -2; i <= 2; ++i) {
                        // The >> 10 divides by 1024, which treats cosFixed and sinFixed as
                        // fixed-point values with 1024 as one. The mouth is placed 48 along x and
                        // 24 along y in the facing angle.
                        Projectile flame = new Projectile(getScene(), (byte) 20, getX() + (48 * GameMath.cosFixed(angle) >> 10), getY() + (24 * GameMath.sinFixed(angle) >> 10), 48);
                        flame.setAngle(angle + i * 20);
                        flame.setSpeed(8);
                        flame.setAcceleration(0);
                        flame.setSkillSet(createDamage(0, 30));
                        flame.setMover(this);
                        getScene().getObjectLayer().add(flame);
                    }
                }
                break;
            case 6:
                if (frame == 0) {
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - getHeight(), 0, 0);
                } else if (frame == 3) {
                    // Six frost blasts at random points within 96 px, one tick apart.
                    for (int i = 0; i < 6; ++i) {
                        // Each blast draws its own angle and distance and is placed with the same
                        // fixed-point projection as the flames.
                        int angle = GameMath.randomInt(360);
                        int distance = GameMath.randomInt(96);
                        BlastEffect frost = new BlastEffect(this, (byte) 17, getX() + (distance * GameMath.cosFixed(angle) >> 10), getY() + (distance * GameMath.sinFixed(angle) >> 10));
                        frost.setSkillSet(createDamage(0, 40));
                        frost.setDelay(i);
                        getScene().getObjectLayer().add(frost);
                    }
                }
        }
    }

    public final void onAttackedBy(Unit attacker, int damage, boolean critical) {
        // Only during the bite does a hit strike back. The attacker is pushed along the angle from
        // the boss to itself and flinches for 1000 / frameInterval; an interval of 50 gives 20.
        if (getState() == 2) {
            attacker.onHit(8);
            attacker.applyMotion(8, 1, GameMath.angleBetween(getX(), getY(), attacker.getX(), attacker.getY()));
            attacker.setFlinchTime(1000 / GameMain.frameInterval);
        }
    }
}

/*
 * Boss whose special attack sets state 5 or state 6 at random. Its spawnAttack callback produces
 * the hits for state 2 and for those two states at set animation stages. State 2 is a close blow,
 * state 5 is a wider area blow and state 6 is a spread of projectiles toward its facing direction.
 * Attacking it during state 2 or state 5 hurts the attacker.
 */
package unnamed;

/**
 * Dragon king (sprite 19, dragon_king): a stomp; its special attacks are a wider stomp (state 5)
 * and a volley of fire breath (state 6).
 */
public final class DragonKing extends Boss {
    private int phase;

    public DragonKing(BattleScene battle, int type, int level) {
        super(battle, type, level);
    }

    @Override
    protected final void handleState(int aiState) {
        // States 5 and 6 run the start and finish of the phase change back to back. Others go to
        // Boss.
        switch (aiState) {
            case 5:
            case 6:
                stop();
                pickNewGoal();
                return;
            default:
                super.handleState(aiState);
        }
    }

    @Override
    public final void onSpecialAttack() {
        if (GameMath.randomInt(2) == 0) {
            // Each special attack picks one of the two states with equal chance.
            setState(5);
        } else {
            setState(6);
        }
    }

    @Override
    protected final void spawnAttack(int state) {
        switch (getState()) {
            case 2:
                if (state == 3) {
                    getScene().shakeScreen(6);
                    getScene().addEffectOnPanel((byte) 25, getX(), getY() + 1, 0, 0);
                    // Stage 3 of state 2 uses a 64 by 64 box with Damage x 100 and y 0. The state
                    // 5 blow below uses a 128 by 128 box with x 0 and y 100.
                    Rect area = createHitBox(0, getDirection(), 64, 64);
                    Damage damage = createDamage(100, 0);
                    getScene().resolveHit(damage, area);
                    return;
                }
                break;
            case 5:
                if (state == 3) {
                    getScene().shakeScreen(8);
                    Rect area = createHitBox(0, getDirection(), 128, 128);
                    Damage damage = createDamage(0, 100);
                    getScene().resolveHit(damage, area);
                    return;
                }
                break;
            case 6:
                if (state == 0) {
                    // Stage 0 sets the repeat counter to 16 and places effect 12 above the
                    // dragon's head, at y minus its height.
                    phase = 16;
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - getHeight(), 0, 0);
                    return;
                }
                if (state == 3) {
                    // getDirection() times 90 gives the facing angle. The shot starts 96 pixels
                    // out on x and 48 on y, since cos and sin are scaled by 1024 and hence shifted
                    // right by 10, plus up to 12 pixels of jitter on each axis. For example,
                    // direction 1 gives angle 90, so the start lies about 48 pixels along y.
                    int angle = getDirection() * 90;
                    int fireX = getX() + ((96 * GameMath.cosFixed(angle)) >> 10) + GameMath.randomRange(-12, 12);
                    int fireY = getY() + ((48 * GameMath.sinFixed(angle)) >> 10) + GameMath.randomRange(-12, 12);
                    Projectile missile = new Projectile(getScene(), (byte) 20, fireX, fireY, 48);
                    // Each projectile flies at a random angle within 45 degrees either side of the
                    // facing angle, at a fixed speed of 8 with no acceleration.
                    missile.setAngle(GameMath.randomRange(angle - 45, angle + 45));
                    missile.setSpeed(8);
                    missile.setAcceleration(0);
                    missile.setSkillSet(createDamage(0, 20));
                    missile.setMover(this);
                    getScene().getObjectLayer().add(missile);
                    return;
                }
                // While phase is above 0, stage 4 decrements it and calls setColumn(3), so this
                // branch runs at most 16 times for each stage 0 that sets phase.
                if (state == 4 && phase > 0) {
                    phase--;
                    setColumn(3);
                }
                break;
        }
    }

    @Override
    public final void onAttackedBy(Unit source, int damage, boolean critical) {
        switch (getState()) {
            case 2:
                // An attacker who strikes during state 2 takes a hit of 8 and is knocked away
                // along the line from the dragon. It also flinches for 2000 / frameInterval ticks,
                // which is 40 at an interval of 50.
                source.onHit(8);
                int hitAngle = GameMath.angleBetween(getX(), getY(), source.getX(), source.getY());
                source.applyMotion(8, 1, hitAngle);
                source.setFlinchTime(2000 / GameMain.frameInterval);
                return;
            case 5:
                // During state 5 the attacker loses 100 energy and takes a hit of 12. In any other
                // state nothing happens.
                source.consumeEnergy(100);
                source.onHit(12);
                break;
        }
    }
}

package unnamed;

/**
 * The knight (hero kind 0). Basic attack: a sword cut at frame 3 of state 2. The knight's active
 * skills 0, 2, 3, 4, 5, 8 and 9 (the rows of Skill.EFFECT_TABLE with attack %, MP and cooldown)
 * play states 5 to 11; a skill's value(1) is its physical attack in percent. The sword and the
 * shield of the worn card are drawn over and under the body.
 */
public final class Knight extends PlayerUnit {
    /**
     * Repeats left of the skill that is playing (spins, thrusts, strikes).
     */
    private int repeats;

    public Knight(BattleScene scene) {
        super(scene);
    }

    public final int getHeight() {
        return 40;
    }

    public final void paintWithShadow(Graphics2 g, int frame, int state, int direction, int x, int y) {
        int frameId = getSpriteType().getFrameData(frame + (getFrameStep() * SceneObject.directionBlocks[direction]), state, 0);
        int transform = SceneObject.directionTransforms[direction];
        // The shield is carried behind the body and the sword in front of it, both raised with it.
        getStats().drawShield(g, frameId, transform, x, y - getZ());
        super.paintWithShadow(g, frame, state, direction, x, y);
        getStats().drawBody(g, frameId, transform, x, y - getZ());
    }

    public final boolean canBeHit() {
        // The skill states 5-11 cannot be interrupted by hits, as with the mage.
        if (getState() >= 5 && getState() <= 11) {
            return false;
        }
        return super.canBeHit();
    }

    public final void onTick() {
        switch (getState()) {
            case 0:
            case 1:
                // The attack is resolved against the units present when it starts.
                setState(2);
                refreshItems();
        }
    }

    public final void onHit2(int skillId) {
        // Skill ids not listed are passives or belong to the mage and change nothing.
        switch (skillId) {
            case 0:
                setState(5);
                break;
            case 2:
                setState(6);
                break;
            case 3:
                setState(7);
                break;
            case 4:
                setState(8);
                break;
            case 5:
                setState(9);
                break;
            case 8:
                setState(10);
                break;
            case 9:
                setState(11);
        }
        if (getState() >= 5) {
            refreshItems();
        }
    }

    /**
     * Physical damage of the skill in the given slot: its value(1) percent of the attack, shared by
     * the given number of hits.
     */
    private Damage skillDamage(int slot, int hits) {
        return createDamage(getStats().getSlot(slot).getValue(1) / hits, 0);
    }

    protected final void spawnAttack(int frame) {
        int angle = getDirection() * 90;
        if (frame == 0 && getState() >= 5) {
            getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
        }
        switch (getState()) {
            case 2:
                if (frame == 3) {
                    attack(createDamage(100, 0), createHitBox(20, getDirection(), 20, 10));
                }
                break;
            case 5:
                // Heavy cleave: one wide cut that splits the ground in front.
                if (frame == 3) {
                    attack(skillDamage(0, 1), createHitBox(24, getDirection(), 24, 16));
                    getScene().addEffectOnMap((byte) 3, getX() + (24 * GameMath.cosFixed(angle) >> 10), getY() + (24 * GameMath.sinFixed(angle) >> 10), 0, 0);
                    getScene().shakeScreen(4);
                }
                break;
            case 6:
                // Whirlwind: three spins, each hitting all around.
                if (frame == 0) {
                    repeats = 2;
                } else if (frame == 3) {
                    attack(skillDamage(2, 3), createHitBox(0, 0, 40, 40));
                } else if (frame == 4 && repeats > 0) {
                    --repeats;
                    setColumn(2);
                }
                break;
            case 7:
                // Charge: the knight rushes along the facing; the charged blade ahead hits everything
                // in its box and drives it back.
                if (frame == 2) {
                    setMotion(12, 1, angle);
                } else if (frame == 3) {
                    int sx = getX() + (32 * GameMath.cosFixed(angle) >> 10);
                    int sy = getY() + (32 * GameMath.sinFixed(angle) >> 10);
                    ChargedShot shot = new ChargedShot(this, sx, sy, getDirection());
                    shot.setSkillSet(skillDamage(3, 1));
                    shot.setBag(createHitBox(32, getDirection(), 32, 20));
                    getScene().getObjectLayer().add(shot);
                }
                break;
            case 8:
                // Earthquake: a crack runs 96 px ahead and hits along its length.
                if (frame == 3) {
                    for (int i = 1; i <= 4; ++i) {
                        getScene().addEffectOnMap((byte) 3, getX() + (24 * i * GameMath.cosFixed(angle) >> 10), getY() + (24 * i * GameMath.sinFixed(angle) >> 10), 0, i);
                    }
                    attack(skillDamage(4, 1), createHitBox(56, getDirection(), 56, 16));
                    getScene().shakeScreen(6);
                }
                break;
            case 9:
                // Leap: up at frame 1, a crushing landing at frame 3.
                if (frame == 1) {
                    knockBack(12, 2);
                } else if (frame == 3) {
                    attack(skillDamage(5, 1), createHitBox(0, 0, 48, 48));
                    getScene().addEffectOnPanel((byte) 4, getX(), getY() + 1, 0, 0);
                    getScene().shakeScreen(6);
                }
                break;
            case 10:
                // Flurry: four quick thrusts.
                if (frame == 0) {
                    repeats = 3;
                } else if (frame == 3) {
                    attack(skillDamage(8, 4), createHitBox(24, getDirection(), 24, 8));
                } else if (frame == 4 && repeats > 0) {
                    --repeats;
                    setColumn(3);
                }
                break;
            case 11:
                // Sword waves: three charged blades 32 px apart, the far ones later.
                if (frame == 3) {
                    for (int i = 1; i <= 3; ++i) {
                        int sx = getX() + (32 * i * GameMath.cosFixed(angle) >> 10);
                        int sy = getY() + (32 * i * GameMath.sinFixed(angle) >> 10);
                        ChargedShot shot = new ChargedShot(this, sx, sy, getDirection());
                        shot.setSkillSet(skillDamage(9, 3));
                        shot.setBag(new Rect(sx, sy, 24, 24));
                        shot.setDelay((i - 1) << 1);
                        getScene().getObjectLayer().add(shot);
                    }
                    getScene().shakeScreen(4);
                }
        }
    }

    protected final void handleState(int state) {
        // The skill states end like the mage's: scene hook, then idle.
        if (state >= 5 && state <= 11) {
            getScene().onSkillFinished();
            stop();
            return;
        }
        super.handleState(state);
    }

    public final void onAttackedBy(Unit target, int damage, boolean critical) {
        super.onAttackedBy(target, damage, critical);
        switch (getState()) {
            case 2:
                target.onHit(1);
                target.applyMotion(2, 1, getDirection() * 90);
                break;
            case 5:
            case 8:
                target.onHit(8);
                target.applyMotion(6, 1, getDirection() * 90);
                break;
            case 6:
                target.onHit(8);
                target.applyMotion(6, 1, GameMath.angleBetween(getX(), getY(), target.getX(), target.getY()));
                break;
            case 9:
                target.onHit(8);
                target.applyKnockBack(8, 1);
                break;
            case 10:
                target.onHit(2);
        }
    }
}

/*
 * Drives the mage hero. Trigger codes passed to onHit2 move it into skill states 5-13. spawnAttack
 * then runs each state's animation events: event 0 mostly shows start effects and loads counters,
 * while events 3, 4 and 5 fire projectiles or area hits. Counters loaded at event 0 (chargeCount,
 * waveCount, skillTimer) limit how many later events fire, and activeProjectiles links state 9's
 * curse bolts to state 12's detonation. rangeValue is set in state 13 and counted down in
 * updateTimers; while it lasts it rescales the attack of each damage built by createDamage.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// The mage (hero kind 1): skill states 5-13 and optional effect overlays chosen
// by the player's effect mode.
public final class Mage extends PlayerUnit {
    /**
     * Fire bolts still to fire in state 5: loaded from slot 0 value(0) at event 0, with one used
     * per event 3.
     */
    private int chargeCount;
    /**
     * Thunder bursts left in state 8: 20 in an IntroScene, otherwise slot 4 value(0); event 4
     * takes one off.
     */
    private int skillTimer;
    /**
     * Lowered by one per decayCooldown call and floored at 0.
     */
    private int cooldown;
    /**
     * Lightning strike waves left in state 7, loaded from skill 3.
     */
    private int waveCount;
    /**
     * Frames left of the state-13 damage boost (slot 14 duration divided by
     * GameMain.frameInterval); while it is above 0, createDamage rescales attack by slot 14
     * value(1) percent.
     */
    private int rangeValue;
    /**
     * Curse bolts (CurseBolt) from state 9, which state 12 detonates together.
     */
    private Vector activeProjectiles;
    /**
     * Overlay players from onInit; each stays null unless the alignment selects it, and render
     * skips null ones.
     */
    private TileSequencePlayer effectA;
    private TileSequencePlayer effectB;

    // Per-frame overlay flags: 1 draws the overlay before the actor, 0 after it
    private static final short[] skillTypeFlagsA = new short[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0,
            0, 1, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1,
            0, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Same rule as skillTypeFlagsA but used when the job type is not 2; both are indexed by the
     * frame data value that paintWithShadow reads.
     */
    private static final short[] skillTypeFlagsB = new short[]{1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1,
            1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1};

    /**
     * The projectile list is created before onInit runs, so it exists from the first frame.
     */
    public Mage(BattleScene aEntity) {
        super(aEntity);
        activeProjectiles = new Vector();
        onInit();
    }

    /**
     * Alignment 1 creates only overlay A, 2 only B, 3 both, and any other value neither; each
     * created overlay is made visible and its data initialised before render first updates it.
     */
    public final void onInit() {
        int skillId = SaveManager.getPlayer().getAlignment();
        if (skillId == 1 || skillId == 3) {
            effectA = new SkillEffectA(this, ImageLoader.loadSprite("nvzhujiue_effect"));
            effectA.setVisible(true);
            effectA.getData().init();
        }

        if (skillId == 2 || skillId == 3) {
            effectB = new SkillEffectB(this, ImageLoader.loadSprite("nvzhujiue_effect01"));
            effectB.setVisible(true);
            effectB.getData().init();
        }

    }

    /**
     * Drops a curse bolt so state 12 no longer detonates it; Vector.removeElement leaves the list
     * unchanged for a bolt that is not in it.
     */
    public final void removeProjectile(CurseBolt aObj) {
        activeProjectiles.removeElement(aObj);
    }

    public final void paintWithShadow(Graphics2 aGraphics, int aAnimFrame, int aState, int aDirection, int aX, int aY) {
        // The animation frame is offset by frameStep times the direction's block; the frame data
        // at that frame picks the flag entry. Flag 1 draws the layer before super (under the body)
        // and flag 0 after it (over the body), with the layer raised by getZ().
        int frameX = aAnimFrame + (getFrameStep() * SceneObject.directionBlocks[aDirection]);
        int aAnimIdx = getZ();
        int skillId = getSpriteType().getFrameData(frameX, aState, 0);
        int aFrameIdx = SceneObject.directionTransforms[aDirection];
        if (SaveManager.getPlayer().getJobType() == 2) {
            if (skillTypeFlagsA[skillId] == 1) {
                getStats().drawLayerA(aGraphics, skillId, aFrameIdx, aX, aY - aAnimIdx);
            }
        } else if (skillTypeFlagsB[skillId] == 1) {
            getStats().drawLayerB(aGraphics, skillId, aFrameIdx, aX, aY - aAnimIdx);
        }

        super.paintWithShadow(aGraphics, aAnimFrame, aState, aDirection, aX, aY);
        if (SaveManager.getPlayer().getJobType() == 2) {
            if (skillTypeFlagsA[skillId] == 0) {
                getStats().drawLayerA(aGraphics, skillId, aFrameIdx, aX, aY - aAnimIdx);
            }
        } else if (skillTypeFlagsB[skillId] == 0) {
            getStats().drawLayerB(aGraphics, skillId, aFrameIdx, aX, aY - aAnimIdx);
        }
    }

    protected final void render(Graphics2 aGraphics) {
        // Overlays advance and paint only while the battle is not paused, and always before the
        // unit itself draws.
        if (!BattleScene.isPaused()) {
            if (effectA != null) {
                effectA.update();
                effectA.paint(aGraphics);
            }

            if (effectB != null) {
                effectB.update();
                effectB.paint(aGraphics);
            }
        }

        super.render(aGraphics);
    }

    public final boolean isEvaded(Damage aSkill) {
        // Slot 13 grants a dodge when its level is above 0 and randomInt(100), 0..99, is below
        // value(0); value(0) 25 dodges about 25 of 100 hits. The dodge leaves an Afterimage at the
        // current spot, and otherwise the base rule decides.
        if (getStats().getSlot(13).getLevel() <= 0 || GameMath.randomInt(100) >= getStats().getSlot(13).getValue(0)) {
            return super.isEvaded(aSkill);
        } else {
            Afterimage aSprite = new Afterimage(this, getDirection(), getX(), getY(), 12);
            getScene().getObjectLayer().add(aSprite);
            return true;
        }
    }

    public final int getHeight() {
        return 40;
    }

    /**
     * Every skill state 5-13 makes the unit unhittable; other states defer to the base rule.
     */
    public final boolean canBeHit() {
        switch (getState()) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return false;
            default:
                return super.canBeHit();
        }
    }

    protected final void decayCooldown() {
        cooldown = Math.max(0, cooldown - 1);
    }

    /**
     * Maps trigger codes to skill states: 15→5, 17→6, 18→7, 19→8, 20→9, 22→10, 23→11, 24→12,
     * 29→13; any other code leaves the state as it is.
     */
    public final void onHit2(int aValue) {
        switch (aValue) {
            case 15:
                setState(5);
                break;
            case 17:
                setState(6);
                break;
            case 18:
                setState(7);
                break;
            case 19:
                setState(8);
                break;
            case 20:
                setState(9);
                break;
            case 22:
                setState(10);
                break;
            case 23:
                setState(11);
                break;
            case 24:
                setState(12);
                break;
            case 29:
                setState(13);
        }

    }

    /**
     * Called with animation event codes for the current state. Repeating skills decrement their
     * counter and call setColumn after each use, and stop firing once the counter reaches 0.
     */
    protected final void spawnAttack(int aEvent) {
        switch (getState()) {
            case 2:
                if (aEvent == 3) {
                    // Job type 3 fires a MagicOrb with angle direction*90; other jobs hit a
                    // 16x16-sized box directly in front.
                    if (SaveManager.getPlayer().getJobType() == 3) {
                        MagicOrb aObj = new MagicOrb(this, createDamage(100, 0), getX(), getY(), 20, getDirection() * 90);
                        getScene().getObjectLayer().add(aObj);
                    } else {
                        attack(createDamage(100, 0), createHitBox(16, getDirection(), 16, 8));
                    }
                }
                break;
            case 5:
                if (aEvent == 0) {
                    chargeCount = SaveManager.getPlayer().getSlot(0).getValue(0);
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
                } else if (aEvent == 3 && chargeCount > 0) {
                    // Each bolt starts 8 px from the unit at a random angle; cos and sin are
                    // scaled by 1024, so >>10 undoes it, and angle 0 gives aX = x + 8. Damage per
                    // bolt is value(1)/value(0), so the bolts together total about value(1).
                    int angle = GameMath.randomInt(360);
                    int aX = getX() + (8 * GameMath.cosFixed(angle) >> 10);
                    int aY = getY() + (8 * GameMath.sinFixed(angle) >> 10);
                    FireBolt aObj = new FireBolt(this, createDamage(0, SaveManager.getPlayer().getSlot(0).getValue(1) / SaveManager.getPlayer().getSlot(0).getValue(0)), aX, aY, 16, getDirection(), getDirection() * 90);
                    getScene().getObjectLayer().add(aObj);
                    --chargeCount;
                    setColumn(2);
                }
                break;
            case 6:
                if (aEvent == 0) {
                    getScene().addEffectOnMap((byte) 18, getX(), getY(), 0, 0);
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
                } else if (aEvent == 5) {
                    // Ring size grows with the ring count: the hit box is 24 + 16*count per side,
                    // so 3 rings give 72.
                    int ringCount = SaveManager.getPlayer().getSlot(2).getValue(0);
                    RingBlast ring = new RingBlast(this, getX(), getY(), 0, ringCount);
                    ring.setMover(this);
                    int aPower = 24 + (ringCount << 4);
                    ring.setSkillSet(createDamage(0, SaveManager.getPlayer().getSlot(2).getValue(1) / SaveManager.getPlayer().getSlot(2).getValue(0)));
                    ring.setBag(createHitBox(0, 0, aPower, aPower));
                    getScene().getObjectLayer().add(ring);
                }
                break;
            case 7:
                if (aEvent == 0) {
                    getScene().addEffectOnMap((byte) 18, getX(), getY(), 0, 0);
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
                    waveCount = SaveManager.getPlayer().getSlot(3).getValue(0);
                } else if (aEvent == 5 && waveCount > 0) {
                    // Eight strikes at 45-degree steps, 40 px out.
                    for (int aBullet = 0; aBullet < 8; ++aBullet) {
                        int angle = aBullet * 45;
                        int aX = getX() + (40 * GameMath.cosFixed(angle) >> 10);
                        int aY = getY() + (40 * GameMath.sinFixed(angle) >> 10);
                        Lightning aAgainst = new Lightning(this, aX, aY, 0, angle);
                        // Damage is divided by 8 and by the wave count so all waves together total
                        // value(1): value(1) 800 over 2 waves is 50 per strike.
                        aAgainst.setSkillSet(createDamage(0, SaveManager.getPlayer().getSlot(3).getValue(1) / 8 / SaveManager.getPlayer().getSlot(3).getValue(0)));
                        getScene().getObjectLayer().add(aAgainst);
                    }

                    // The shake and the counter decrement run once per wave, not once per strike.
                    getScene().shakeScreen(6);
                    --waveCount;
                    setColumn(2);
                }
                break;
            case 8:
                if (aEvent == 0) {
                    getScene().addEffectOnMap((byte) 18, getX(), getY(), 0, 0);
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
                    // In an IntroScene the burst count is fixed at 20 and the thunderbolts get no
                    // damage, mover or hit area.
                    if (getScene() instanceof IntroScene) {
                        skillTimer = 20;
                    } else {
                        skillTimer = SaveManager.getPlayer().getSlot(4).getValue(0);
                    }
                } else if (aEvent == 3 && skillTimer > 0) {
                    if (getScene() instanceof IntroScene) {
                        int originX = getX();
                        int originY = getY();
                        int angle = GameMath.randomInt(360);
                        int radius = GameMath.randomInt(128);
                        Thunderbolt aMon = new Thunderbolt(getScene(), originX + (radius * GameMath.cosFixed(angle) >> 10), originY + (radius * GameMath.sinFixed(angle) >> 10), 200);
                        getScene().getObjectLayer().add(aMon);
                    } else {
                        int aCount = SaveManager.getPlayer().getSlot(4).getValue(0);
                        // Damage per burst is value(1)*4 / count: value(1) 300 over 6 bursts gives
                        // 1200/6 = 200 each.
                        int power = (SaveManager.getPlayer().getSlot(4).getValue(1) << 2) / aCount;
                        int aInsideAnil = getX();
                        int aAura = getY();
                        int angle = GameMath.randomInt(360);
                        // Each bolt lands up to 127 px away at a random angle, with a 24x24 Rect
                        // at its landing point as its hit area.
                        int aPower2 = GameMath.randomInt(128);
                        int aSkill = aInsideAnil + (aPower2 * GameMath.cosFixed(angle) >> 10);
                        int aAll = aAura + (aPower2 * GameMath.sinFixed(angle) >> 10);
                        Thunderbolt aEntity = new Thunderbolt(getScene(), aSkill, aAll, 200);
                        aEntity.setSkillSet(createDamage(0, power));
                        aEntity.setMover(this);
                        aEntity.setBag(new Rect(aSkill, aAll, 24, 24));
                        getScene().getObjectLayer().add(aEntity);
                    }
                } else if (aEvent == 4 && skillTimer > 0) {
                    --skillTimer;
                    setColumn(3);
                }
                break;
            case 9:
                if (aEvent == 0) {
                    getScene().addEffectOnMap((byte) 18, getX(), getY(), 0, 0);
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
                } else if (aEvent == 3) {
                    // Curses each focusable unit whose bounds meet a 64x64 Rect at the unit
                    // position. The tick count per bolt is duration / value(0) / frameInterval
                    // (3000 / 5 / 100 = 6), and damage per tick is value(1)/value(0).
                    Rect aSkill1 = new Rect(getX(), getY(), 64, 64);
                    Vector aHit = getScene().getUnitList();
                    int aInsideAd = SaveManager.getPlayer().getSlot(5).getValue(0);
                    int aInsideAp = SaveManager.getPlayer().getSlot(5).getDuration() / aInsideAd / GameMain.frameInterval;
                    Damage aAura1 = createDamage(0, SaveManager.getPlayer().getSlot(5).getValue(1) / aInsideAd);

                    for (int aSkill2 = 0; aSkill2 < aHit.size(); ++aSkill2) {
                        // Every element of the unit list must be a Monster3, or the cast throws
                        // ClassCastException.
                        Monster3 aVuln = (Monster3) aHit.elementAt(aSkill2);
                        if (aVuln.isFocusable() && aVuln.getBounds().intersects(aSkill1)) {
                            getScene().addEffectOnTop((byte) 26, aVuln.getX(), aVuln.getY(), 0, 0);
                            // A unit that refuses the damage gets onEnterRange(this) instead of a
                            // bolt.
                            if (aVuln.canHit(aAura1)) {
                                CurseBolt aObj1 = new CurseBolt(this, aVuln, aInsideAd, aInsideAp);
                                aObj1.setSkillSet(aAura1);
                                getScene().getObjectLayer().add(aObj1);
                                // Kept so state 12 can find the bolt's target later.
                                activeProjectiles.addElement(aObj1);
                            } else {
                                aVuln.onEnterRange(this);
                            }
                        }
                    }
                }
                break;
            case 10:
                if (aEvent == 0) {
                    getScene().addEffectOnMap((byte) 18, getX(), getY(), 0, 0);
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
                } else if (aEvent == 3) {
                    // Dash: eight 16 px moves in the facing direction (0 +x, 1 +y, 2 -x, 3 -y),
                    // 128 px in all, with an Afterimage left before the odd steps 1, 3, 5 and 7,
                    // each given its step number.
                    for (int aAttack = 0; aAttack < 8; ++aAttack) {
                        if (aAttack % 2 == 1) {
                            Afterimage aInsideAd = new Afterimage(this, getDirection(), getX(), getY(), aAttack);
                            getScene().getObjectLayer().add(aInsideAd);
                        }

                        switch (getDirection()) {
                            case 0:
                                move(16, 0);
                                break;
                            case 1:
                                move(0, 16);
                                break;
                            case 2:
                                move(-16, 0);
                                break;
                            case 3:
                                move(0, -16);
                        }
                    }
                }
                break;
            case 11:
                if (aEvent == 0) {
                    getScene().addEffectOnMap((byte) 18, getX(), getY(), 0, 0);
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
                } else if (aEvent == 3) {
                    Rect aHit1 = new Rect(getX(), getY(), 64, 64);
                    int aInsideAd1 = SaveManager.getPlayer().getSlot(8).getValue(0);
                    int aInsideAp1 = SaveManager.getPlayer().getSlot(8).getDuration() / aInsideAd1 / GameMain.frameInterval;
                    Damage aAura2 = createDamage(0, SaveManager.getPlayer().getSlot(8).getValue(1) / aInsideAd1);
                    Vector aVector = getScene().getUnitList();

                    for (int aSkill3 = 0; aSkill3 < aVector.size(); ++aSkill3) {
                        Monster3 aVuln1 = (Monster3) aVector.elementAt(aSkill3);
                        if (aVuln1.isFocusable() && aVuln1.getBounds().intersects(aHit1)) {
                            if (aVuln1.canHit(aAura2)) {
                                // Stun lasts ticks × count frames, which is about duration /
                                // frameInterval because both divisions round down.
                                aVuln1.setStunTime(aInsideAp1 * aInsideAd1);
                                FreezeAttack aObj2 = new FreezeAttack(this, aVuln1, aInsideAd1, aInsideAp1);
                                aObj2.setSkillSet(aAura2);
                                getScene().getObjectLayer().add(aObj2);
                            } else {
                                aVuln1.onEnterRange(this);
                            }
                        }
                    }
                }
                break;
            case 12:
                if (aEvent == 0) {
                    getScene().addEffectOnMap((byte) 18, getX(), getY(), 0, 0);
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
                } else if (aEvent == 3) {
                    Damage aTarget = createDamage(0, SaveManager.getPlayer().getSlot(9).getValue(1));
                    // Using targets as Hashtable keys collapses several bolts on one unit into a
                    // single slot-9 hit per target.
                    Hashtable aTriggered = new Hashtable();

                    for (int index = 0; index < activeProjectiles.size(); ++index) {
                        CurseBolt aInsideAnil1 = (CurseBolt) activeProjectiles.elementAt(index);
                        aInsideAnil1.setActive(false);
                        aTriggered.put(aInsideAnil1.getTarget(), this);
                    }

                    Enumeration aInsideAnil2 = aTriggered.keys();

                    while (aInsideAnil2.hasMoreElements()) {
                        Unit aTarget1 = (Unit) aInsideAnil2.nextElement();
                        int aInsideAd2 = aTarget1.computeDamage(aTarget);
                        // A critical roll rescales the damage through scaleByRatio and reports the
                        // hit as critical to both the target and onAttackedBy.
                        if (Unit.rollCritical(aTarget)) {
                            aInsideAd2 = aTarget1.scaleByRatio(aInsideAd2);
                            aTarget1.receiveDamage(this, aInsideAd2, true);
                            onAttackedBy(aTarget1, aInsideAd2, true);
                        } else {
                            aTarget1.receiveDamage(this, aInsideAd2, false);
                            onAttackedBy(aTarget1, aInsideAd2, false);
                        }

                        aTarget1.onHit(8);
                        GameWidget aAura3 = new GameWidget(getScene(), (byte) 23, aTarget1.getX(), aTarget1.getY(), 0);
                        aAura3.setRemaining(1);
                        getScene().getObjectLayer().add(aAura3);
                    }

                    getScene().shakeScreen(6);
                }
                break;
            case 13:
                if (aEvent == 0) {
                    getScene().addEffectOnMap((byte) 18, getX(), getY(), 0, 0);
                    getScene().addEffectOnTop((byte) 12, getX(), getY() - 24, 0, 0);
                } else if (aEvent == 3) {
                    // Starts the boost that createDamage applies for the next duration /
                    // frameInterval frames.
                    rangeValue = SaveManager.getPlayer().getSlot(14).getDuration() / GameMain.frameInterval;
                }
        }

    }

    protected final void handleState(int aState) {
        // Skill states end with the scene's onSkillFinished hook and stop instead of the base
        // handling.
        switch (aState) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                getScene().onSkillFinished();
                stop();
                break;
            default:
                super.handleState(aState);
        }

    }

    /**
     * States 0 and 1 switch to 2 and clear and refresh the item list; other states do nothing.
     */
    public final void onTick() {
        switch (getState()) {
            case 0:
            case 1:
                setState(2);
                this.getItems().removeAllElements();
                this.refreshItems();
            default:
        }
    }

    protected final void updateTimers() {
        super.updateTimers();
        // The boost only counts down while health is above 0.
        if (getHealth() > 0) {
            rangeValue = GameMath.maxValue(0, rangeValue - 1);
        }
    }

    public final void onAttackedBy(Unit aGameWidget, int aString, boolean aValue) {
        super.onAttackedBy(aGameWidget, aString, aValue);
        // After the base handling, a state-2 hit sends code 1 and pushes the target along the
        // facing (direction*90 degrees). A state-6 ring hit sends code 8 and pushes the target
        // straight away from the mage.
        switch (getState()) {
            case 2:
                aGameWidget.onHit(1);
                aGameWidget.applyMotion(2, 1, getDirection() * 90);
                break;
            case 6:
                aGameWidget.onHit(8);
                aGameWidget.applyMotion(8, 1, GameMath.angleBetween(getX(), getY(), aGameWidget.getX(), aGameWidget.getY()));
        }

    }

    /**
     * Default skill: no power and attack 100, passed through createDamage so an active boost
     * applies.
     */
    public final Damage createDefaultSkill() {
        return createDamage(0, 100);
    }

    public final void takeDamage(GameWidget aGameObject, Unit aObj, int aString, boolean aValue) {
        super.takeDamage(aGameObject, aObj, aString, aValue);
    }

    public final Damage createDamage(int aPower, int aAtk) {
        // While the boost lasts, attack becomes value(1) * atk / 100: value(1) 150 turns 100 into
        // 150. scaleInt returns 0 if either is 0 and atk unchanged when value(1) is 100.
        if (rangeValue > 0) {
            aAtk = GameMath.scaleInt(SaveManager.getPlayer().getSlot(14).getValue(1), 100, aAtk);
        }

        return super.createDamage(aPower, aAtk);
    }
}

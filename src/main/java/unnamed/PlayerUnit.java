/*
 * Controls the player hero. It reads the held direction and fire keys each update, moves in four
 * directions with a speed that ramps up, and maps the Unit stat getters and setters onto the Hero
 * returned by SaveManager.getPlayer(). Incoming hits are cut by a percentage, hits restore HP and
 * MP through percent bonuses, and the other unit may be made to flinch. HP and MP regenerate on a
 * 2000 ms timer, HP auto-heals at 55%, and a target arrow is drawn when the scene asks for one.
 * create picks a Knight, a Mage or a plain PlayerUnit from the saved kind.
 */
package unnamed;

import java.util.Vector;

/**
 * The player-controlled hero.
 */
public class PlayerUnit extends Unit {

    /** Unused mount animation names indexed by player kind */
    private static final String[] SPRITE_MAP = {
            "nanzhujue_zuoji",
            "nvzhujue_zuoji"
    };

    /** Unused pixel offsets */
    private static final int[] OFFSET_X = {0, 0, 2, 0};

    /** Unused effect name arrays */
    private static final String[][] EFFECT_NAMES = {
            {"", "TX_yanq", "TX_guanghuan01"},
            {"", "nvzhujiue_effect", "nvzhujiue_effect01"}
    };

    /** Stats / equipment handler */
    private Hero stats;

    /** Copy of the scene's unit list */
    private Vector items = new Vector();

    /** Ticks until the next regeneration */
    private int respawnTimer;

    /** Set when a direction key is held this frame */
    private boolean commandPending;

    /** Active buffs */
    private Vector buffs = new Vector();

    /** Directional arrow indicator shown in battle */
    private SpriteAsset indicator;

    /**
     * The 12x6 box matches the size set in the constructor.
     */
    public final Rect getBounds() {
        return new Rect(getX(), getY(), 12, 6);
    }

    /**
     * Kind 0 builds a Knight and kind 1 a Mage; any other kind falls back to the base hero.
     */
    public static final PlayerUnit create(BattleScene scene) {
        switch (SaveManager.getPlayer().getKind()) {
            case 0:
                return new Knight(scene);
            case 1:
                return new Mage(scene);
            default:
                return new PlayerUnit(scene);
        }
    }

    public PlayerUnit(BattleScene scene) {
        super(scene, SaveManager.getPlayer().getCurrentModel());
        new Vector();
        // Every stat adapter below reads or writes this Hero, so the unit and the saved player
        // share one set of stats.
        this.stats = SaveManager.getPlayer();
        setSize(12, 6);
        // The arrow is loaded only when showsTargetArrow() holds, the same check draw makes before
        // it uses the indicator.
        if (scene.showsTargetArrow()) {
            this.indicator = ImageLoader.loadSprite("jiantou");
            this.indicator.init();
        }
        // Because this call is made from the constructor, a subclass override runs before that
        // subclass's own field initializers.
        onInit();
    }

    public final SpriteAsset getSpriteType() {
        return SaveManager.getPlayer().getCurrentModel();
    }

    public final void paint(Graphics2 g) {
        // Only the body is hidden while paused; the target arrow below can still be drawn.
        if (!BattleScene.isPaused()) {
            super.paint(g);
        }

        if (getScene().showsTargetArrow()) {
            int targetX = 0;
            int targetY = 0;
            boolean showIndicator = false;

            // The arrow points at the selected target. With no target and no inventory slot
            // selected (-1), it points at the fixed point (256, 494); otherwise no arrow is drawn.
            if (getScene().getSelectedTarget() != null) {
                Widget target = getScene().getSelectedTarget();
                targetX = target.getX();
                targetY = target.getY();
                showIndicator = true;
            } else if (SaveManager.getInventory().getSelectedSlot() == -1) {
                targetX = 256;
                targetY = 494;
                showIndicator = true;
            }

            if (showIndicator) {
                int dist = (int) GameMath.distance(getX(), getY(), targetX, targetY);
                // The arrow sits half the distance away and is capped at 80. For example, a
                // distance of 100 gives 50, and 300 gives 150, capped to 80. At half-lengths of 24
                // or less, the hero is too close and nothing is drawn.
                int arrowLen = dist >> 1;
                if (arrowLen <= 24) {
                    return;
                }
                if (arrowLen >= 80) {
                    arrowLen = 80;
                }

                int angleDeg = GameMath.angleBetween(getX(), getY(), targetX, targetY);
                // The shift right by 10 removes the fixed-point scale of cosFixed and sinFixed.
                int offsetX = arrowLen * GameMath.cosFixed(angleDeg) >> 10;
                int offsetY = arrowLen * GameMath.sinFixed(angleDeg) >> 10;

                // The angle is rounded to the nearest 10 degrees to pick one of 36 frames. For
                // example, 123 gives frame 12, and 357 gives 36, which wraps to 0.
                int frame = (angleDeg + 5) / 10;
                int anim = frame % 36;
                this.indicator.draw(g, anim, 0, getX() + offsetX, getY() + offsetY - 20);
            }
        }
    }

    public final int getMoveSpeed() {
        // While paused the speed is a flat 10; otherwise the weapon tier is added to the base
        // speed.
        if (BattleScene.isPaused()) {
            return 10;
        }
        return super.getMoveSpeed() + this.stats.getWeaponTier();
    }

    public final boolean isAlive() {
        return !BattleScene.isPaused();
    }

    /** Returns true when the player is ready for input (IDLE or MOVE). */
    public final boolean isReady() {
        switch (getState()) {
            case 0: // IDLE
            case 1: // MOVE
                return true;
            default:
                return false;
        }
    }

    public final Vector getItems() {
        return this.items;
    }

    /**
     * This copies the element references into the player's own Vector, so later changes to the
     * scene's list do not alter it.
     */
    public final void refreshItems() {
        this.items.removeAllElements();
        Vector units = getScene().getUnitList();
        for (int i = 0; i < units.size(); i++) {
            this.items.addElement(units.elementAt(i));
        }
    }

    public final Hero getStats() {
        return this.stats;
    }

    /** Check if this player has an active buff of the given type. */
    public final boolean hasBuff(int type) {
        for (int i = 0; i < this.buffs.size(); i++) {
            QuestNpc buff = (QuestNpc) this.buffs.elementAt(i);
            if (buff.getType() == type) {
                return true;
            }
        }
        return false;
    }

    public final void addBuff(QuestNpc buff) {
        this.buffs.addElement(buff);
    }

    public final void removeBuff(QuestNpc buff) {
        this.buffs.removeElement(buff);
    }

    public final void attack(Damage origin, Rect screen) {
        // getBuffCount acts as a percent chance of a second resolveHit. With 25, a second hit
        // lands when randomInt(100) is below 25.
        int shots = 1;
        // Percent chance of a second shot
        int burstChance = this.stats.getBuffCount();
        if (burstChance > 0 && GameMath.randomInt(100) < burstChance) {
            shots++;
        }
        while (shots > 0) {
            getScene().resolveHit(origin, screen);
            shots--;
        }
    }

    protected final void onMoved(int oldX, int oldY, int newX, int newY) {
        super.onMoved(oldX, oldY, newX, newY);
        // updateCells gets the new position after the parent class has handled the move.
        getScene().updateCells(newX, newY);
    }

    public final void update() {
        // Keys are read only when the scene is free and the screen is not busy. Holding fire
        // blocks all movement. Directions are tried right, down, left, up: holding right and up
        // while facing right starts the walk, then turns up.
        if (getScene().isFree() && !GameMain.getCurrentScreen().isBusy()) {
            if (!GameMain.isFireHeld()) {
                if (GameMain.isRightHeld()) move(0);
                if (GameMain.isDownHeld()) move(1);
                if (GameMain.isLeftHeld()) move(2);
                if (GameMain.isUpHeld()) move(3);
            } else if (getScene().allowsAttack()) {
                onTick();
            }
        }
        super.update();
    }

    /** Adds experience, or first pushes a confirmation command when the level-30 check applies. */
    public final void useSkill(int param) {
        boolean counts = true;

        // When profile flag 0 is unset, this gain would level the hero up and the level is already
        // 30 or more, an ItemCommand is shown instead and no experience is added here.
        if (!SaveManager.getProfile().isFlagSet((byte) 0) && this.stats.willLevelUp(param) && this.stats.getLevel() >= 30) {
            counts = false;
            GameMain.getCurrentScreen().showDialog(new ItemCommand(this, null, 0, param));
        }

        // A level-up refills HP and MP to their computed maxima before the scene shows it.
        if (counts && this.stats.addExp(param)) {
            heal(this.stats.computeMaxHp());
            heal2(this.stats.computeMaxMp());
            getScene().showLevelUp();
        }
    }

    protected void handleState(int state) {
        super.handleState(state);
    }

    public final boolean canMove() {
        switch (getState()) {
            case 0: // IDLE
            case 1: // MOVE
                return true;
        }
        return false;
    }

    /**
     * The first press in a new direction only turns the hero; pressing the same direction while
     * idle starts state 1. commandPending records that a key was held this tick.
     */
    public final void move(int direction) {
        if (canMove()) {
            this.commandPending = true;
            if (getDirection() != direction) {
                setDirection(direction);
            } else if (getState() == 0) {
                setState(1);
            }
        }
    }

    protected final boolean canAttack() {
        if (!getScene().isFree()) {
            return false;
        }
        switch (getState()) {
            // The hero cannot attack in the hit or dead states, or while the scene is not free.
            case 3: // HIT
            case 4: // DEAD
                return false;
            default:
                return true;
        }
    }

    protected void updateMovement() {
        switch (getState()) {
            case 1: // MOVE
                int dir = getDirection();
                // getMoveSpeed includes the weapon tier, but the ramp below uses the parent's base
                // speed. For example, base 2 and tier 1 step 3 pixels, and the base then becomes
                // 3.
                int moveSpeed = getMoveSpeed();
                switch (dir) {
                    case 0:
                        move(moveSpeed, 0);
                        break;
                    case 1:
                        move(0, moveSpeed);
                        break;
                    case 2:
                        move(-moveSpeed, 0);
                        break;
                    case 3:
                        move(0, -moveSpeed);
                        break;
                }
                // With no key held this tick, the hero stops and glides at one less than the
                // current speed along its facing angle.
                if (!this.commandPending) {
                    stop();
                    setMotion(getMoveSpeed() - 1, 1, getDirection() * 90);
                    return;
                }
                // Key still held: ramp up speed, at most 4
                this.commandPending = false;
                setMoveSpeed(Math.min(4, super.getMoveSpeed() + 1));
                return;

            default:
                return;
        }
    }

    public void onTick() {
        // State 2 is entered only through update, while fire is held and the scene allows attacks.
        setState(2);
    }

    public void onHit2(int type) {
    }

    protected final void updateAttack() {
        super.updateAttack();
        // Because respawnTimer starts at 0, the first call regenerates at once. After that the
        // timer waits 2000 ms worth of ticks: with a frameInterval of 50 that is 40 ticks.
        if (this.respawnTimer > 0) {
            this.respawnTimer--;
            return;
        }
        // Periodic HP and MP regeneration
        heal(this.stats.computeSkillBonus());
        heal2(this.stats.computeSpeed());
        int lup = 2000;
        this.respawnTimer = lup / GameMain.frameInterval;
    }

    public final int scaleByRatio(int damage) {
        // scaleInt(a, 100, n) is used in this class as a percent of n. A computeDodge of 80 on 50
        // damage gives 40.
        return GameMath.scaleInt(this.stats.computeDodge(), 100, damage);
    }

    public void takeDamage(GameWidget source, Unit attacker, int hits, boolean isBoss) {
        // getMaxHp holds the current HP here, so a dead hero gains nothing. Each restore is at
        // least 1: a 10% bonus on 5 hits rounds up to 1 instead of 0.
        if (this.stats.getMaxHp() > 0) {
            int lifeSteal = this.stats.getSpiritBonus();
            int manaSteal = this.stats.getWillBonus();
            if (lifeSteal > 0) {
                heal(Math.max(1, GameMath.scaleInt(lifeSteal, 100, hits)));
            }
            if (manaSteal > 0) {
                heal2(Math.max(1, GameMath.scaleInt(manaSteal, 100, hits)));
            }
        }
        tryFreeze(attacker);
    }

    public void onAttackedBy(Unit target, int hits, boolean isBoss) {
        // This is the same restore as takeDamage, applied when this unit is attacked by the given
        // target.
        if (this.stats.getMaxHp() > 0) {
            int lifeSteal = this.stats.getSpiritBonus();
            int manaSteal = this.stats.getWillBonus();
            if (lifeSteal > 0) {
                heal(Math.max(1, GameMath.scaleInt(lifeSteal, 100, hits)));
            }
            if (manaSteal > 0) {
                heal2(Math.max(1, GameMath.scaleInt(manaSteal, 100, hits)));
            }
        }
        tryFreeze(target);
    }

    public void receiveDamage(Unit attacker, int hits, boolean isBoss) {
        // Reduce incoming damage by a percentage
        int bounce = this.stats.computeHeal();
        if (bounce > 0) {
            // computeHeal is a percent cut with a floor of 1: a value of 30 on 200 hits leaves
            // scaleInt(70, 100, 200) = 140.
            hits = GameMath.maxValue(1, GameMath.scaleInt(100 - bounce, 100, hits));
        }
        super.receiveDamage(attacker, hits, isBoss);
    }

    /** Percent chance to make the target flinch. */
    private void tryFreeze(Unit target) {
        // getPowerBonus is used both as the percent chance and as the gate; a flinch lasts 2000 ms
        // converted to ticks.
        if (this.stats.getPowerBonus() > 0 && GameMath.randomInt(100) < this.stats.getPowerBonus()) {
            int lup = 2000;
            target.setFlinchTime(lup / GameMain.frameInterval);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // Unit contract adapters — shuttle data from Hero to Unit
    // ─────────────────────────────────────────────────────────────────────────────
    public final int getLevel() {
        return this.stats.getLevel();
    }

    public final int getExp() {
        return this.stats.getExp();
    }

    public final int getMaxHealth() {
        return this.stats.computeMaxHp();
    }

    public final int getHealth() {
        // Current HP is stored in the Hero's getMaxHp/setMaxHp pair: getHealth reads it, setHealth
        // writes it, and the damage handlers test it against zero.
        return this.stats.getMaxHp();
    }

    public final int getSpeed() {
        // For MP, getSpeed returns the computed maximum, while getMaxSpeed returns the current
        // value that heal2 raises through setDefense.
        return this.stats.computeMaxMp();
    }

    public final int getMaxSpeed() {
        return this.stats.getMaxMp();
    }

    public final int getMaxEnergy() {
        return this.stats.computeMoveSpeed();
    }

    public final int getEnergy() {
        // Current energy is stored in the Hero's getMaxSp/setMaxSp pair, and its maximum comes
        // from computeMoveSpeed.
        return this.stats.getMaxSp();
    }

    public final int getAccuracy() {
        // Accuracy starts from a base of 100, and the aim bonus is added on top.
        return 100 + this.stats.computeAim();
    }

    public final int getEvasion() {
        return this.stats.computeEvasion();
    }

    public final int getCritChance() {
        return this.stats.computeAccuracy();
    }

    public final int getMagicResist() {
        return this.stats.getEquipSp();
    }

    public final int getResistance() {
        return this.stats.getBonusBlock();
    }

    public final int getMana() {
        return this.stats.getBonusCounter();
    }

    public final int getMinDamage() {
        return this.stats.computeAttack();
    }

    public final int getMaxDamage() {
        return this.stats.computeDefense();
    }

    public final int getDefense() {
        return this.stats.computeBlock();
    }

    public final int getDefenseBonus() {
        return this.stats.computeCounter();
    }

    public final void setHealth(int amount) {
        this.stats.setMaxHp(amount);
    }

    public final void setDefense(int amount) {
        this.stats.setMaxMp(amount);
    }

    public final void setEnergy(int amount) {
        this.stats.setMaxSp(amount);
    }

    public final void heal2(int amount) {
        int maxReserve = this.stats.computeMaxMp();
        int current = this.stats.getMaxMp();
        // MP is capped at the computed maximum: 45 of 50 plus 10 gives 50.
        setDefense(Math.min(maxReserve, current + amount));
    }

    /** Auto-heal when HP drops to 55% or less and recovery charges remain. */
    protected final void onHealthChanged(int oldHp, int newHp) {
        // This runs only on a drop. When the Hero's HP percent is 55 or less and a charge remains,
        // it heals 40% of max HP and spends one charge.
        if (newHp < oldHp) {
            boolean atHalf = this.stats.getHpPercent() <= 55;
            if (atHalf && this.stats.getEnergy() > 0) {
                getScene().getGame().getMessageBox().show("使用生命恢复", (byte) 4);
                getScene().onHealthRecoveryUsed();
                int healPercent = GameMath.scaleInt(40, 100, this.stats.computeMaxHp());
                heal(healPercent);
                this.stats.addEnergy(-1);
            }
        }
    }

    /**
     * This is an empty hook that the constructor calls last.
     */
    public void onInit() {
    }

    static Hero getStatsOf(PlayerUnit unit) {
        // Gives other classes in the package the Hero this unit reads and writes.
        return unit.stats;
    }
}

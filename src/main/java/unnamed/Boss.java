/*
 * A Monster3 of kind 2 that, once its cooldown has passed and a chance roll succeeds, fires an
 * overridable special attack in place of a normal tick. It halves incoming hits, flinch times and
 * stun times, and drops damage while a scene script runs. It reports that it cannot see the player
 * outside states 0, 1 and 3, and that it cannot be hit above state 4. Subclasses supply
 * onSpecialAttack and the states that attack sets.
 */
package unnamed;

/**
 * Base of the boss monsters (sprite ids above 13): kind 2, ten times the exp, halved hits, flinch
 * and stun, and a special attack fired on a cooldown.
 */
public class Boss extends Monster3 {
    private int cooldown;
    private int lastTick;

    public Boss(BattleScene scene, int type, int level) {
        super(scene, type, level, 2);
        // Number of frames that must pass between two special attacks, measured against
        // GameMain.frameCount.
        cooldown = 60;
        setMoveSpeed(2);
    }

    @Override
    public final boolean isBoss() {
        return true;
    }

    @Override
    public final int rollGold() {
        int level = getLevel();
        // At level 5 this adds a roll between 40 and 60 to the base 200, giving about 240 to 260
        // gold.
        return 200 + GameMath.randomRange((level - 1) * 10, (level + 1) * 10);
    }

    public int randomDelay() {
        return GameMath.randomRange(15, 20);
    }

    public int getWanderChance() {
        return 5;
    }

    public int getChaseChance() {
        return 95;
    }

    public int getCallChance() {
        return 75;
    }

    public int getSkillChance() {
        return 75;
    }

    @Override
    public int getRoamInterval() {
        return 20;
    }

    protected void onSpecialAttack() {
    }

    public final void onTick() {
        // lastTick starts at 0, so no special attack fires before frame 60, and after one fires
        // the next must wait another 60 frames.
        int elapsed = GameMain.frameCount - lastTick;
        if (elapsed < cooldown) {
            super.onTick();
            return;
        }
        // Once the cooldown has passed, each tick has a getSkillChance() percent chance (75) to
        // run the special attack instead of the normal tick. A failed roll runs the normal tick
        // and rolls again on the next tick.
        if (GameMath.randomInt(100) >= getSkillChance()) {
            super.onTick();
            return;
        }
        // The cooldown restarts only when the attack actually fires.
        lastTick = GameMain.frameCount;
        onSpecialAttack();
    }

    public final void onHit(int damage) {
        // Damage is halved with a right shift before it goes through GameMath.minWithOne; for
        // example, 9 becomes 4.
        super.onHit(GameMath.minWithOne(1, damage >> 1));
    }

    public final void setFlinchTime(int time) {
        super.setFlinchTime(time >> 1);
    }

    public final void setStunTime(int time) {
        super.setStunTime(time >> 1);
    }

    public final void onDelayExpired() {
        super.onDelayExpired();
        // The scene's onMonsterUpdate runs after the base handling, once for each expired delay.
        getScene().onMonsterUpdate(this);
    }

    @Override
    public final int getEvasion() {
        // AI states 0, 1 and 3 use base evasion; every other state doubles it.
        switch (getState()) {
            case 0:
            case 1:
            case 3:
                return super.getEvasion();
            default:
                return super.getEvasion() << 1;
        }
    }

    public final void receiveDamage(Unit attacker, int damage, boolean critical) {
        // While a scene script runs, the damage is ignored outright. Otherwise scene event 5 fires
        // before the damage is applied.
        if (getScene().isScriptRunning()) {
            return;
        }
        getScene().runEvent((byte) 5);
        // Checked again after runEvent: if the effect froze the battle, this damage is
        // dropped.
        if (getScene().isScriptRunning()) {
            return;
        }
        super.receiveDamage(attacker, damage, critical);
    }

    public final boolean canBeHit() {
        int state = getState();
        // In states above 4, which includes states 5 and 6 set by DragonKing, the boss cannot be
        // hit whatever the base rule says.
        if (state > 4) {
            return false;
        }
        return super.canBeHit();
    }

    @Override
    public final boolean canSeePlayer() {
        if (!getScene().isFree()) {
            return false;
        }
        if (getScene().isScriptRunning()) {
            return false;
        }
        switch (getState()) {
            case 0:
            case 1:
            case 3:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean isRanged() {
        return true;
    }
}

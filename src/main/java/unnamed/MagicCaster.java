/*
 * Boss variant with two attacks. In state 2 it lands one 64 by 64 hit, and in state 5 it sets off
 * three rings of fire eruptions. onSpecialAttack enters state 5, handleState freezes animation
 * column 0 for it, and spawnAttack fires each attack's effects on specific counter values. Being
 * struck in either attack state pushes the attacker away, and state 2 also makes the attacker
 * flinch.
 */
package unnamed;

/**
 * 法师
  */
public final class MagicCaster extends Boss
{
    public MagicCaster(BattleScene scene, int x, int y)
    {
        super(scene, x, y);
        setContentSize(20, 10);
    }


    protected final void handleState(int action)
    {
        switch (action)
        {
            // State 5 is handled here without calling the superclass; every other state is passed
            // on.
            case 5:
                stop();
                setColumn(0);
                return;
        }
        super.handleState(action);
    }

    protected final void onSpecialAttack()
    {
        setState(5);
    }

    /**
     * Reacts only in states 2 and 5 and ignores damage and critical; in other states nothing
     * happens and the superclass is not called.
     */
    public final void onAttackedBy(Unit attacker, int damage, boolean critical)
    {
        switch (getState())
        {
            case 2:
                attacker.onHit(0x8);
                // The push uses the angle from the boss to the attacker, so the attacker is driven
                // away from the boss.
                attacker.applyMotion(0x8, 1, GameMath.angleBetween(this.getX(), this.getY(), attacker.getX(), attacker.getY()));
                // Flinch time is 2000 divided by the frame interval, e.g. 2000 / 50 = 40.
                attacker.setFlinchTime(2000 / GameMain.frameInterval);
                return;
            case 5:
                attacker.onHit(0x4);
                attacker.applyMotion(0x8, 1, GameMath.angleBetween(this.getX(), this.getY(), attacker.getX(), attacker.getY()));
                return;
        }
    }

    protected final void spawnAttack(int counter)
    {
        switch (getState())
        {
            case 2:
                // The state 2 hit is resolved only when the counter reaches 2.
                if (counter == 2)
                {
                    getScene().shakeScreen(0x6);
                    getScene().addEffectOnPanel((byte)25, this.getX(), this.getY() + 1, 0, 0);

                    Rect effectRect = createHitBox(0, getDirection(), 64, 64);

                    Damage joint = createDamage(100, 0);
                    getScene().resolveHit(joint, effectRect);
                }
                break;
            case 5:
                if (counter == 0)
                {
                    // Counter 0 of state 5 places an effect at the boss's top, one height above
                    // its position.
                    getScene().addEffectOnTop((byte)12, getX(), getY()-getHeight(), 0, 0);
                }
                if (counter == 2)
                {
                    getScene().shakeScreen(0x8);
                    // The rings are centred 32 units ahead in the facing direction, with direction
                    // × 90 as the angle; the shift by 10 rescales the fixed-point cosFixed and
                    // sinFixed results.
                    int effectX = this.getX() + (GameMath.cosFixed(this.getDirection() * 90) * 32 >> 10);
                    int effectY = this.getY() + (GameMath.sinFixed(this.getDirection() * 90) * 32 >> 10);
                    // One Damage object is shared by all 24 eruptions.
                    Damage joint = createDamage(0, 10);
                    //三圈, 每圈8个方向
                    for (int i = 0; i < 3; i++)
                    {
                        // The radii are 24, 48 and 72; ring i is delayed i << 1, that is 0, 2 or
                        // 4, so the outer rings erupt later.
                        int radius = 24+(i*24);
                        for (int j = 0; j < 8; j++)
                        {
                            // Eight directions per ring, 45 degrees apart.
                            int angle = j * 45;
                            int tx = effectX + (radius * GameMath.cosFixed(angle) >> 10);
                            int ty = effectY + (radius * GameMath.sinFixed(angle) >> 10);
                            getScene().addEffectOnPanel((byte)3, tx, ty, 0, i << 1);

                            FireEruption p = new FireEruption(this, joint, tx, ty, 0);
                            p.setDelay(i << 1);
                            getScene().getObjectLayer().add(p);
                        }
                    }
                    // A second, weaker shake follows once all eruptions have been added.
                    getScene().shakeScreen(0x6);
                }
                break;
        }
    }

}

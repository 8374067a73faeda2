package unnamed;

/**
 * Curse bolt of the mage's skill 20 (state 9): clings to one monster and deals the skill's damage
 * every interval frames, shots times. It ends when the shots are spent, the target dies, or the
 * caster's skill 24 (state 12) detonates it (setActive(false)).
 */
public final class CurseBolt extends GameWidget {
    private Mage caster;
    private Unit target;
    private int shots;
    private int interval;
    private int timer;

    public CurseBolt(Mage caster, Unit target, int shots, int interval) {
        super(caster.getScene(), (byte) 23, target.getX(), target.getY(), 0);
        setMover(caster);
        this.caster = caster;
        this.target = target;
        this.shots = shots;
        this.interval = interval;
        this.timer = interval;
        setActive(true);
    }

    public final Unit getTarget() {
        return this.target;
    }

    protected final void updateMovement() {
        super.updateMovement();
        if (!isActive() || this.shots <= 0 || this.target.getHealth() <= 0) {
            this.caster.removeProjectile(this);
            setFocusable(false);
            return;
        }
        setPosition(this.target.getX(), this.target.getY());
        if (--this.timer <= 0) {
            this.timer = this.interval;
            --this.shots;
            int damage = this.target.computeDamage(getSkillSet());
            this.target.receiveDamage(this.caster, damage, false);
            this.caster.takeDamage(this, this.target, damage, false);
        }
    }
}

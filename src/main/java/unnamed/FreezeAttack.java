/*
 * Invisible widget that hits one target again and again while it stays stunned. Every interval
 * ticks it deals one hit, and the caster then reacts through takeDamage. Running out of shots, the
 * target dying or losing its frame, or the stun ending clears focusable.
 */
package unnamed;

public final class FreezeAttack extends GameWidget {
   private Unit target;
   private int remainingShots;
   private int interval;
   private int intervalReset;

   public FreezeAttack(Mage caster, Unit target, int shots, int interval) {
      super(caster.getScene(), (byte)24, caster.getX(), caster.getY(), 0);
      this.setMover(caster);
      this.target = target;
      this.remainingShots = shots;
      this.interval = interval;
      this.intervalReset = interval;
   }

   public final void render(Graphics2 g) {
   }

   public final void update() {
      // With shots = 2 this check passes for three hits (2→1, 1→0, 0→-1), so the widget fires
      // shots + 1 hits in all.
      if (this.remainingShots >= 0 && this.target.getStunTime() > 0) {
         --this.interval;
         if (this.interval <= 0) {
            this.interval = this.intervalReset;
            --this.remainingShots;
            int damage = this.target.computeDamage(this.getSkillSet());
            this.target.receiveDamage(this.getMover(), damage, false);
            ((Mage)super.getMover()).takeDamage(this, this.target, damage, false);
            if (this.target.getHealth() <= 0 || this.target.getFrame() == null) {
               this.setFocusable(false);
            }
         }

      } else {
         this.setFocusable(false);
      }
   }
}

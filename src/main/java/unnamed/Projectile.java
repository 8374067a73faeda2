package unnamed;

public final class Projectile extends Missile {
   private boolean attacked;

   public Projectile(BattleScene scene, byte type, int x, int y, int direction) {
      super(scene, type, x, y, direction);
   }

   protected final void updateMovement() {
      super.updateMovement();
      // The height drops by 16 and is clamped at 0.
      this.setZ(Math.max(0, this.getZ() - 16));
      this.setBag(new Rect(this.getX(), this.getY(), 16, 16));
      // After a hit, later updateMovement calls skip registering, so each projectile lands once.
      if (!this.attacked) {
         this.registerWith();
      }

   }

   public final void onStep(Unit target) {
      this.attacked = true;
      target.onHit(2);
      target.applyMotion(4, 1, this.getAngle());
   }

   /**
    * Disposal only clears focusability.
    */
   public final void dispose() {
      this.setFocusable(false);
   }
}

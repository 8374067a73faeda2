package unnamed;

public final class ChargedShot extends GameWidget {
   private int angle;

   /**
    * Timer starts at 16.
    */
   public ChargedShot(Unit source, int x, int y, int angle) {
      super(source.getScene(), (byte)16, x, y, 0);
      this.setMover(source);
      this.angle = angle;
      this.setDelay(16);
   }

   protected final void spawnAttack(int frame) {
      // Frame 1 drops hand pieces over the current skill set and bag, then shakes the scene (4).
      if (frame == 1) {
         this.getScene().hitUnitsFromSource(this, this.getSkillSet(), this.getBag());
         this.getScene().shakeScreen(4);
      }

   }

   public final void onStep(Unit target) {
      target.onHit(8);
      // angle is a quarter-turn index: 2 becomes 180.
      target.applyMotion(6, 2, this.angle * 90);
   }
}

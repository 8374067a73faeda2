package unnamed;

public final class FireEruption extends GameWidget {
   public FireEruption(Unit source, Damage position, int x, int y, int direction) {
      super(source.getScene(), (byte)8, x, y, 0);
      this.setMover(source);
      this.setSkillSet(position);
      // Hit box is 16x16 at the spawn position.
      this.setBag(new Rect(x, y, 16, 16));
   }

   /**
    * Frame 1 adds map effect 3, shakes the scene (strength 6) and starts registering hits.
    */
   protected final void spawnAttack(int frame) {
      if (frame == 1) {
         this.getScene().addEffectOnMap((byte)3, this.getX(), this.getY(), 0, 0);
         this.getScene().shakeScreen(6);
         this.registerWith();
      }

   }

   /**
    * Applies both a knockback and a push directed away from the eruption.
    */
   public final void onStep(Unit target) {
      target.onHit(8);
      target.applyKnockBack(8, 1);
      target.applyMotion(4, 1, GameMath.angleBetween(this.getX(), this.getY(), target.getX(), target.getY()));
   }
}

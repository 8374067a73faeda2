package unnamed;

public final class FlameBurst extends GameWidget {
   public FlameBurst(BattleScene scene, int x, int y, int z) {
      super(scene, (byte)1, x, y, z);
   }

   /**
    * Hits are registered only from frame 1 of the animation.
    */
   protected final void spawnAttack(int frame) {
      if (frame == 1) {
         this.registerWith();
      }

   }

   public final void onStep(Unit target) {
      target.onHit(4);
      // Angle runs from burst to target, so the push points away from the burst.
      target.applyMotion(3, 1, GameMath.angleBetween(this.getX(), this.getY(), target.getX(), target.getY()));
   }
}

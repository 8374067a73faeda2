package unnamed;

public final class BlastEffect extends GameWidget {
   public BlastEffect(Unit source, byte type, int x, int y) {
      super(source.getScene(), type, x, y, 0);
      this.setMover(source);
   }

   /**
    * Effect asset 18 is drawn before this widget's own frames, so it sits underneath them.
    */
   protected final void paintBackground(Graphics2 g) {
      BattleScene.getEffectAsset((byte)18).draw(g, 0, 0, 0, 0);
      super.paintBackground(g);
   }

   /**
    * On frame 2, sets a 24x24 hit box at the current position, shakes the scene (strength 2) and
    * starts registering hits. Earlier frames deal no damage.
    */
   protected final void spawnAttack(int frame) {
      if (frame == 2) {
         this.setBag(new Rect(this.getX(), this.getY(), 24, 24));
         this.getScene().shakeScreen(2);
         this.registerWith();
      }

   }

   public final void onStep(Unit target) {
      target.onHit(4);
      // Push angle runs from blast to target, so units are thrown outward.
      target.applyMotion(4, 1, GameMath.angleBetween(this.getX(), this.getY(), target.getX(), target.getY()));
   }
}

package unnamed;

final class SkillEffectB extends TileSequencePlayer {
   private boolean pauseNext;

   SkillEffectB(Mage actor, SpriteAsset sprite) {
      super(sprite);
   }

   /**
    * New row is direction plus a randomRange(1, 3) offset, mod 4. The direction toggles 0/2. Every other
    * end waits 20-40.
    */
   public final void handleState(int direction) {
      this.setState((direction + GameMath.randomRange(1, 3)) % 4);
      this.setDirection(this.getDirection() == 0 ? 2 : 0);
      this.setDelay(this.pauseNext ? 0 : GameMath.randomRange(20, 40));
      this.pauseNext = !this.pauseNext;
   }

   /**
    * Not finished until any pending delay has also run out.
    */
   public final boolean isFinished() {
      return super.isFinished() && this.getDelay() <= 0;
   }
}

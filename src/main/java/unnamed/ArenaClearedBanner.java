package unnamed;

final class ArenaClearedBanner extends ChallengeBanner {
   private final SpawnStage scene;

   ArenaClearedBanner(SpawnStage scene) {
      super(1, 20);
      this.scene = scene;
   }

   /**
    * After the banner times out, opens an ArenaResultDialog for this scene on the current screen.
    */
   public final void onTimeout() {
      super.onTimeout();
      GameMain.getCurrentScreen().showDialog(new ArenaResultDialog(null, this.scene));
   }
}

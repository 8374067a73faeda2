package unnamed;

final class StageClearEvent extends ChallengeBanner {
   private final SpawnStage scene;

   StageClearEvent(SpawnStage scene, int x, int y) {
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

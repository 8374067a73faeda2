package unnamed;

final class StageClearEvent extends ChallengeBanner {
   private final SpawnStage scene;

   StageClearEvent(SpawnStage scene, int x, int y) {
      super(1, 20);
      this.scene = scene;
   }

   /**
    * When the banner is shown, opens an ItemDetailScreen for this scene on the current screen.
    */
   public final void onShow() {
      super.onShow();
      GameMain.getCurrentScreen().showDialog(new ItemDetailScreen(null, this.scene));
   }
}

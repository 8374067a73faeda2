package unnamed;

final class OkCommand extends ShopItemDialog {
   private final GameScreen screen;

   OkCommand(GameScreen screen, Container parent, int index) {
      super(null, 5);
      this.screen = screen;
   }

   public final void onPurchaseDone() {
      // Passes the player's own level to onHit, then leaves the screen.
      GameScreen.getPlayer(this.screen).onHit(GameScreen.getPlayer(this.screen).getLevel());
      this.screen.close();
   }
}

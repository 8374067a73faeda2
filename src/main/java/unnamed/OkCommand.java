package unnamed;

final class OkCommand extends ShopItemDialog {
   private final GameScreen screen;

   OkCommand(GameScreen screen, Container parent, int index) {
      super(null, 5);
      this.screen = screen;
   }

   public final void onPurchaseDone() {
      // Revives the player in place (full heal, level up), then leaves the screen.
      GameScreen.getBattle(this.screen).resetPlayer(GameScreen.getBattle(this.screen).getPlayer());
      this.screen.close();
   }
}

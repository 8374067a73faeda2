package unnamed;

final class OkCommand extends ShopItemDialog {
   private final GameScreen screen;

   OkCommand(GameScreen screen, Container parent, int index) {
      super(null, 5);
      this.screen = screen;
   }

   public final void onPurchaseDone() {
      // Restores the player of the scene it died in (full health, a level up), then leaves the screen.
      GameScreen.getBattle(this.screen).resetPlayer(GameScreen.getBattle(this.screen).getPlayer());
      this.screen.close();
   }
}

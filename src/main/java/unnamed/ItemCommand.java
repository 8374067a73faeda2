/*
 * Dialog whose completion has the player gain the given amount of experience, fully restoring
 * health and refreshing stats on level-up; cancelling resets defence.
 */
package unnamed;

final class ItemCommand extends ShopItemDialog {
   private final PlayerUnit screen;
   private final int itemIndex2;

   ItemCommand(PlayerUnit screen, Container parent, int index, int itemIndex) {
      super(null, 0);
      this.screen = screen;
      this.itemIndex2 = itemIndex;
   }

   public final void onPurchaseDone() {
      // The heal and refresh run only when addExp returns true.
      if (PlayerUnit.getStatsOf(this.screen).addExp(this.itemIndex2)) {
         this.screen.heal(this.screen.getMaxHealth());
         this.screen.heal2(this.screen.getSpeed());
         this.screen.getStats().computeCounter();
      }
   }

   public final void onCancel() {
      PlayerUnit.getStatsOf(this.screen).setDefense(0);
   }
}

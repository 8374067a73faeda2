package unnamed;

// SellAction: Action subclass that performs a quantity-based sell with a success message.
final class SellAction extends Action {
   private final SellItemButton owner;
   private final int itemId;
   private final int quantity;

   SellAction(SellItemButton owner, String name, int itemId, int quantity) {
      super(name);
      this.owner = owner;
      this.itemId = itemId;
      this.quantity = quantity;
   }

   public final boolean onConfirm() {
      SaveManager.getPlayer().addMoney(this.itemId);
      // The stack count drops before the message is built, so the name is read after the change.
      SellItemButton.getItem(this.owner).getStack().addCount(-this.quantity);
      GameMain.getCurrentScreen().showDialog(
         new MessageDialog(
            "卖出了" + this.quantity + "个" + SellItemButton.getItem(this.owner).getStack().getName(),
            30,
            true
         )
      );
      // Always reports that the sale was handled.
      return true;
   }
}

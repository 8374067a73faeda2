package unnamed;

// SellAction: Action subclass that performs a quantity-based sell with a success message.
final class SellAction extends Action {
   private final SellQuantityDialog owner;
   private final int price;
   private final int quantity;

   SellAction(SellQuantityDialog owner, String message, int price, int quantity) {
      super(message);
      this.owner = owner;
      this.price = price;
      this.quantity = quantity;
   }

   public final boolean onConfirm() {
      SaveManager.getPlayer().addMoney(this.price);
      GameMain.getCurrentScreen().showDialog(
         new MessageDialog(
            "卖出了" + this.quantity + "个" + SellQuantityDialog.getItem(this.owner).getItem().getName(),
            30,
            true
         )
      );
      // The name is read first: a whole stack sold becomes the empty item.
      SellQuantityDialog.getItem(this.owner).getItem().addLevel(-this.quantity);
      // Always reports that the sale was handled.
      return true;
   }
}

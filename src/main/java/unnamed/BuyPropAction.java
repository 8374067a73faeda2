/*
 * Confirms a purchase. With enough gold it deducts the price and gives SaveManager.getAttackValue
 * a material built from the owner's item index and itemId; otherwise it shows a short-of-gold
 * message.
 */
package unnamed;

final class BuyPropAction extends Action {

    private final BuyQuantityDialog owner;
    private final int price;
    private final int itemId;

    BuyPropAction(BuyQuantityDialog owner, String text, int price, int itemId) {
        super(text);
        this.owner = owner;
        this.price = price;
        this.itemId = itemId;
    }

    /**
     * Money is deducted before the item is placed, whatever getAttackValue returns. Both branches
     * return true.
     */
    public final boolean onConfirm() {
        if (SaveManager.getPlayer().getMoney() >= price) {
            SaveManager.getPlayer().addMoney(-price);
            // itemId holds the fourth constructor argument, which BuyQuantityDialog fills with the
            // chosen count.
            SaveManager.getAttackValue(Item.createMaterial(BuyQuantityDialog.getTarget(owner).getItem().getIndex(), itemId));
        } else {
            GameMain.getCurrentScreen().showDialog(new MessageDialog("金币不够", 30, true));
        }
        return true;
    }
}

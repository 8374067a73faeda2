/*
 * Lets the player pick a count from 1 to the item's max stack, then opens a BuyPropAction prompt
 * priced for that count.
 */
package unnamed;

// 购买数量：商店货物的购买数量，BuyPropAction 成交。
final class BuyQuantityDialog extends NumberDialog
{
	private final ItemOptionsMenu target;

	BuyQuantityDialog(final ItemOptionsMenu target)
	{
		super("购买数量", 1, 1, target.getItem().getMaxStack());
		this.target = target;
	}

	static ItemOptionsMenu getTarget(final BuyQuantityDialog dialog)
	{
		return dialog.target;
	}

	protected final boolean onConfirm()
	{
		final int count = this.getValue();
		// The total is the unit price times the count, so 3 at 50 gives 150.
		final int price = this.target.getItem().getBuyPrice() * count;
		GameMain.getCurrentScreen().showDialog(new BuyPropAction(this, "是否花费" + price + "金币购买" + count + "个" + this.target.getItem().getName(), price, count));
		return true;
	}
}

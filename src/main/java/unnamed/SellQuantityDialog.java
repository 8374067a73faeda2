/*
 * Quantity picker for selling an item. On confirm, it multiplies the unit sell price by the chosen
 * count and opens a SellAction with that total.
 */
package unnamed;

// 数量设置
final class SellQuantityDialog extends NumberDialog
{
	private final ItemOptionsMenu item;
	
    /**
     * Only text, maxValue and item are used; menu, current and min are ignored.
     */
    SellQuantityDialog(final ItemTradeDialog menu, final String text, final int current, final int min, final int maxValue, final ItemOptionsMenu item)
    {
        super(text, 1, 1, maxValue);
        this.item = item;
    }
    
    static ItemOptionsMenu getItem(final SellQuantityDialog button)
    {
    	return button.item;
    }

	public final boolean onConfirm()
	{
		// For example, a sell price of 15 and a count of 3 give a total of 45.
		final int count = this.getValue();

		// 总价格
		final int price = this.item.getItem().getSellPrice() * count;

		GameMain.getCurrentScreen().showDialog(new SellAction(this, "是否卖出" + count + "个" + this.item.getItem().getName() + "|r" + "总价格:" + price, price, count));
		// Returns true once the follow-up dialog is shown.
		return true;
	}
}

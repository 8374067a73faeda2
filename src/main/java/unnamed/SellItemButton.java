package unnamed;

// 数量设置
final class SellItemButton extends NumberDialog
{
	private final CardEquipDialog item;
	
    SellItemButton(final InventoryMenu clazz, final String text, final int value, final int extra, final int maxValue, final CardEquipDialog item)
    {
        super(text, 1, 1, maxValue);
        this.item = item;
    }
    
    static CardEquipDialog getItem(final SellItemButton button)
    {
    	return button.item;
    }

	public final boolean onConfirm()
	{
		// The total is unit price times count, for example 25 × 4 = 100. It is an int product and
		// can overflow for large values.
		final int count = this.getValue();

		// 总价格
		final int price = this.item.getItem().getSellPrice() * count;

		GameMain.getCurrentScreen().showDialog(new SellAction(this, "是否卖出" + count + "个" + this.item.getItem().getName() + "|r" + "总价格:" + price, price, count));
		return true;
	}
}

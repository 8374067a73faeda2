package unnamed;

// 购买数量：商店货物的购买数量，BuyItemAction2 成交。
final class Actor extends NumberDialog
{
	private final CardEquipDialog target;

	Actor(final CardEquipDialog target)
	{
		super("购买数量", 1, 1, target.getItem().getMaxStack());
		this.target = target;
	}

	static CardEquipDialog getTarget(final Actor actor)
	{
		return actor.target;
	}

	protected final boolean onConfirm()
	{
		final int count = this.getValue();
		final int price = this.target.getItem().getBuyPrice() * count;
		GameMain.getCurrentScreen().showDialog(new BuyItemAction2(this, "是否花费" + price + "金币购买" + count + "个" + this.target.getItem().getName(), price, count));
		return true;
	}
}

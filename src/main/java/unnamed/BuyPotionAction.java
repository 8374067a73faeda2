/*
 * Shop confirmation that takes money from the player and grants the amount through addRage, or
 * shows a not-enough-gold dialog when the balance is short.
 */
package unnamed;

/**
 * 购买物品动作
 *
 */
final class BuyPotionAction extends Action
{
	
	/**
	 * 数量
	 */
	private final int amount;
	
	/**
	 * 价格
	 */
	private final int cost;
	
	/**
	 * The menu argument is not stored; only cost and amount are kept.
	 */
	BuyPotionAction(final ShopMenu menu, final String message, final int cost, final int amount)
	{
		super(message);
		this.cost = cost;
		this.amount = amount;
	}
	
	/**
	 * 添加物品
	 */
    public final boolean onConfirm()
    {
        {
            // 金钱足够时购买
            if (SaveManager.getPlayer().getMoney() >= cost)
            {
                // 扣除金钱
                SaveManager.getPlayer().addMoney(-cost);

                // 添加物品
                SaveManager.getPlayer().addRage(amount);
            }
            else
            {
                // 提示金币不足
                GameMain.getCurrentScreen().showDialog(new MessageDialog("金币不够", 30, true));
            }
        }

        // Returns true on both paths, whether or not the purchase went through.
        return true;
    }
}

package unnamed;

/**
 * 商店：购买魔法药水（BuyPotionAction）、卖出道具（ItemTradeDialog）、休息补满生命药水
 * （RestAction）、强化装备（CardActionDialog 模式 3）、神圣强化（模式 4，计费）。
 *
 * Potions are props 0 (生命药水) and 1 (魔法药水) at their prop prices; the hero holds them as
 * the energy and rage counts, and rest tops the life potions up to the 10 a new hero starts with.
 */
public final class ShopMenu extends ListMenu {
    private static final short[] items = {34, 35, 28, 36, 37, 2};

    public ShopMenu(Container parent) {
        super(null, items);
    }

    public final void onItemSelected(Container source, short id) {
        switch (id) {
            case 34: {
                int cost = Item.createMaterial(1, 1).getBuyPrice();
                GameMain.getCurrentScreen().showDialog(new BuyPotionAction(this, "是否花费" + cost + "金币购买1个魔法药水？", cost, 1));
                break;
            }
            case 35:
                GameMain.getCurrentScreen().showDialog(new ItemTradeDialog(this, SaveManager.getParty(1)));
                break;
            case 28: {
                int count = 10 - SaveManager.getPlayer().getEnergy();
                if (count <= 0) {
                    GameMain.getCurrentScreen().showDialog(new MessageDialog("生命药水已满", 30, true));
                } else {
                    int cost = Item.createMaterial(0, 1).getBuyPrice() * count;
                    GameMain.getCurrentScreen().showDialog(new RestAction(this, "是否花费" + cost + "金币休息？|r补满" + count + "个生命药水", cost, count));
                }
                break;
            }
            case 36:
                GameMain.getCurrentScreen().showDialog(new CardActionDialog(this, (byte) 3, null));
                break;
            case 37:
                GameMain.getCurrentScreen().showDialog(new CardActionDialog(this, (byte) 4, null));
                break;
            case 2:
                source.close();
                break;
        }
    }
}

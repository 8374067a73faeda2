/*
 * A shop dialog for an equipment upgrade that opens a countdown task once payment completes. The
 * two static accessors give anyone holding the screen its current item and its upgraded item.
 */
package unnamed;

/**
 * 神圣强化（计费 6）：强化前后的对比放在说明前面；购买成功后把强化结果写回装备。
 */
final class EnhanceProgressScreen extends ShopItemDialog {
    private final Item equip;
    private final Item upgraded;

    EnhanceProgressScreen(Container parent, int index, StringBuffer detail, Item equip, Item upgraded) {
        super(parent, index, detail.toString());
        this.equip = equip;
        this.upgraded = upgraded;
    }

    protected final void onPurchaseDone() {
        // The task receives this screen, so it can reach both items through the accessors, and 5
        // is passed as its time.
        GameMain.getCurrentScreen().showDialog(new UpgradeTask(this, "强化中...", 5));
    }

    static Item getPlayerStats(EnhanceProgressScreen screen) {
        return screen.equip;
    }

    static Item getInventory(EnhanceProgressScreen screen) {
        return screen.upgraded;
    }
}

/*
 * Confirm action for enhancing an item. It checks the player's money against the item's enhance
 * cost, then shows either a short message dialog or an EnhanceCountdown that receives this task.
 */
package unnamed;

final class CostCheckTask extends Action {
    private final Item item;

    CostCheckTask(CardActionDialog dialog, String prompt, Item item) {
        super(prompt);
        this.item = item;
    }

    @Override
    protected final boolean onConfirm() {
        // Money equal to the cost is enough; only a strictly smaller amount is refused. onConfirm
        // returns true in both cases.
        if (SaveManager.getPlayer().getMoney() < item.getEnhanceCost()) {
            GameMain.getCurrentScreen().showDialog(new MessageDialog("\u91d1\u94b1\u4e0d\u8db3", 30, true));
        } else {
            GameMain.getCurrentScreen().showDialog(new EnhanceCountdown(this, "\u5f3a\u5316\u4e2d...", 5));
        }
        return true;
    }

    static Item getItem(CostCheckTask self) {
        return self.item;
    }
}

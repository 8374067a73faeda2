/*
 * When the countdown ends, the gold cost is taken and a draw against the item's chance decides the
 * outcome. The new level is then shown, stats are recalculated and everything is saved.
 */
package unnamed;

/**
 * 金币强化进度：结束时扣除强化费用，按装备当前等级的成功率强化。
 * 成功则等级加一；失败时 +5 以上的装备会掉 1 到 3 级。
 */
final class EnhanceCountdown extends CountdownDialog {
    private final CostCheckTask owner;

    EnhanceCountdown(CostCheckTask owner, String text, int time) {
        super(text, time);
        this.owner = owner;
    }

    protected final void onComplete() {
        Item item = CostCheckTask.getItem(this.owner);
        // CostCheckTask only compares the gold; it is taken here, success or not.
        SaveManager.getPlayer().addMoney(-item.getEnhanceCost());
        // Draws below the chance succeed, so a chance of 70 passes on any draw from 0 to 69.
        if (GameMath.randomInt(100) < item.getEnhanceChance()) {
            item.levelUp();
            GameMain.getCurrentScreen().showDialog(new MessageDialog("强化成功|r" + item.getName() + "+" + item.getLevel(), 30, true));
        } else {
            item.reduceLevel();
            GameMain.getCurrentScreen().showDialog(new MessageDialog("强化失败|r" + item.getName() + "+" + item.getLevel(), 30, true));
        }
        // Stats are recalculated after the level changes, so the saved player matches the item's
        // new level.
        SaveManager.getPlayer().recalculate(false);
        SaveManager.saveAll();
    }
}

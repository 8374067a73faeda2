package unnamed;

/**
 * 开箱子进度：结束时把开出的卡片放入背包，并用掉一个箱子。
 */
final class BoxOpenDialog extends CountdownDialog {
    private final Item loot;
    private final Item box;

    BoxOpenDialog(Container owner, String text, int time, Item loot, Item box) {
        super(text, time);
        this.loot = loot;
        this.box = box;
    }

    protected final void onComplete() {
        // The box is used up only when the loot found a place in the bag.
        if (SaveManager.getAttackValue(this.loot) >= 0) {
            this.box.addLevel(-1);
            GameMain.getCurrentScreen().showDialog(new MessageDialog("获得了" + this.loot.getName(), 30, true));
        } else {
            GameMain.getCurrentScreen().showDialog(new MessageDialog("背包已满", 30, true));
        }
    }
}

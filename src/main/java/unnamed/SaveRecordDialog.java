/*
 * Shows both heroes' records as boxes and lets the player save or load, depending on mode.
 * paintForeground reads each record's saved flag, job, level and round from SaveManager, while
 * selectedIndex and round, changed by onKey, mark the record and round in play; in save mode the
 * constructor fixes both to the current hero and slot. Fire either saves everything and reports
 * success, or sets the current slot to the chosen round and hands the chosen record to
 * LoadingCountdown; both paths then close this dialog.
 */
package unnamed;

/**
 * 记录界面：列出两位主角的存档（等级、职业、已开启的周目）。
 *
 * Mode 1 loads: up/down picks a record, left/right the round (0 up to the record's flag), fire
 * loads it through LoadingCountdown and goes to the town. Mode 0 saves the current hero's record.
 */
public final class SaveRecordDialog extends Dialog {
    /**
     * Indexed by a round number, so rounds run 0 to 2.
     */
    private static final String[] roundNames = {"一周目", "二周目", "三周目"};
    private final byte mode;
    private int selectedIndex;
    private int round;

    public SaveRecordDialog(Container parent, byte mode) {
        super(parent);
        this.mode = mode;
        setSoftKeys(mode == 1 ? "读取" : "保存", "返回");
        // Saving always writes the record of the hero in play.
        if (mode == 0) {
            this.selectedIndex = SaveManager.getPlayer().getKind();
            this.round = SaveManager.getCurrentSlot();
        }
    }

    /** 系统 → 保存: opens the record list in save mode. */
    public static final void show() {
        GameMain.getCurrentScreen().showDialog(new SaveRecordDialog(null, (byte) 0));
    }

    protected final void paintForeground(Graphics2 g) {
        UiRenderer.drawShadowText(g, this.mode == 1 ? "读取记录" : "保存记录", getWidth() >> 1, 12, 17);
        // Each box is 64 px high and the next starts 72 px lower: record 0 at y 40, record 1 at y
        // 112.
        for (int i = 0; i < 2; i++) {
            int y = 40 + i * 72;
            UiRenderer.drawFrameBox(g, 8, y, getWidth() - 16, 64, 0);
            if (SaveManager.isSlotSaved(i)) {
                // counts holds the job (alignment) of the saved hero.
                UiRenderer.drawShadowText(g, Hero.jobNames[i][SaveManager.getSlotCount(i)], 20, y + 20, 6);
                UiRenderer.drawShadowTextGray(g, "Lv" + SaveManager.getSlotLevel(i), getWidth() - 20, y + 20, 10);
                // The selected record shows the round being picked, the others their highest
                // opened round.
                int shown = i == this.selectedIndex ? this.round : SaveManager.getSlotFlag(i);
                UiRenderer.drawShadowTextGray(g, roundNames[shown], 20, y + 44, 6);
            } else {
                UiRenderer.drawShadowTextGray(g, "无记录", 20, y + 32, 6);
            }
            if (i == this.selectedIndex) {
                UiRenderer.drawCornerSprites(g, 14, y + 6, 6, 6);
                // The arrow appears only when the selected saved record has rounds beyond 0 to
                // choose from.
                if (this.mode == 1 && SaveManager.isSlotSaved(i) && SaveManager.getSlotFlag(i) > 0) {
                    UiRenderer.drawArrow(g, 0, getWidth() - 16, y + 44, 3, 2);
                }
            }
        }
    }

    protected final boolean onKey(int type, int key) {
        if (type == 0) {
            switch (key) {
                case 1:
                case 2048:
                case 2:
                case 131072:
                    if (this.mode == 1) {
                        // With two records, 1 - index flips between 0 and 1, and round goes back
                        // to 0 because the other record may allow fewer rounds.
                        this.selectedIndex = 1 - this.selectedIndex;
                        this.round = 0;
                    }
                    return true;
                case 4:
                case 8192:
                    if (this.mode == 1 && this.round > 0) {
                        this.round--;
                    }
                    return true;
                case 8:
                case 32768:
                    if (this.mode == 1 && SaveManager.isSlotSaved(this.selectedIndex)
                            && this.round < SaveManager.getSlotFlag(this.selectedIndex)) {
                        this.round++;
                    }
                    return true;
                case 16:
                case 32:
                case 16384:
                    if (this.mode == 0) {
                        SaveManager.saveAll();
                        GameMain.getCurrentScreen().showDialog(new MessageDialog("保存成功", 30, true));
                        close();
                    } else if (SaveManager.isSlotSaved(this.selectedIndex)) {
                        SaveManager.setCurrentSlot(this.round);
                        GameMain.getCurrentScreen().showDialog(new LoadingCountdown("读取中...", 0, this.selectedIndex));
                        close();
                    } else {
                        GameMain.getCurrentScreen().showDialog(new MessageDialog("该记录不存在", 30, true));
                    }
                    return true;
            }
        }
        return super.onKey(type, key);
    }
}

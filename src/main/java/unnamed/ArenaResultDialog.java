/*
 * Records the arena clear as soon as the dialog is built, then only paints the stored numbers; the
 * confirm key writes the save and starts a new Battle of type 0, which places the player in town.
 */
package unnamed;

import game.soullight.SoulLight;

/**
 * 竞技场结算：记录这次通关（消耗恢复、使用时间、评价），确定后保存并回城。
 */
public final class ArenaResultDialog extends Dialog {
    private final int recoveries;
    private final int seconds;
    private final int rank;

    public ArenaResultDialog(Container parent, SpawnStage scene) {
        super(parent, 200, 120);
        setSoftKeys("确定", null);
        // SpawnStage hands out its stage index, the auto-potion count and the timer under these
        // names.
        int stage = scene.getArenaIndex();
        this.recoveries = scene.getRecoveries();
        // Whole seconds by integer division, so 65400 ms shows as 65.
        this.seconds = scene.getRemaining() / 1000;
        SaveManager.getLevelRecords().recordClear(stage, this.recoveries, this.seconds);
        // The rank is used as an index into rankNames when painting.
        this.rank = LevelRecords.computeRank(this.recoveries, this.seconds);
    }

    protected final void paintForeground(Graphics2 g) {
        UiRenderer.drawShadowText(g, "挑战成功", getWidth() >> 1, 14, 17);
        UiRenderer.drawShadowTextGray(g, "消耗恢复:" + this.recoveries, 16, 44, 6);
        UiRenderer.drawShadowTextGray(g, "使用时间:" + this.seconds + "秒", 16, 64, 6);
        UiRenderer.drawShadowTextGray(g, "评价:" + LevelRecords.rankNames[this.rank], 16, 84, 6);
    }

    protected final boolean onKey(int type, int key) {
        if (type == 0) {
            switch (key) {
                case 16:
                case 32:
                case 16384:
                    // The clear recorded in the constructor is written out here, before the dialog
                    // closes and the screen changes.
                    SaveManager.saveAll();
                    close();
                    GameMain.setNextScreen(SoulLight.createBattle(0));
                    return true;
            }
        }
        // Every other key is consumed, so nothing else reacts while the dialog is open.
        return true;
    }
}

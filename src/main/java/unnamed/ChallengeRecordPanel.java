/*
 * Lets the player page through the arena challenges listed for the current save slot. An upper box
 * shows each one's name, wrapped description, suggested level and fee, and a lower box shows its
 * best clear record. The constructor gathers the matching challenge ids into a list, and one index
 * into that list drives both the drawing and the fee prompt. Paging rewraps the description so the
 * text follows the shown challenge.
 */
package unnamed;

import game.soullight.GameData;
import game.soullight.JjcDataLoader;
import java.util.Vector;

public final class ChallengeRecordPanel extends Dialog {

    public ChallengeRecordPanel(Container parent) {
        super(parent);
        setSoftKeys("确定", "返回");
        records = new Vector();
        // An id is kept only when its arenaLevels entry equals the current save slot, so the list
        // keeps id order; getRecordId(0) is read right after, so at least one id must match.
        for (int id = 0; id < JjcDataLoader.recordCount; ++id) {
            if (GameData.instance.arenaLevels[id] == SaveManager.getCurrentSlot()) {
                records.addElement(new Integer(id));
            }
        }
        // The wrap width 224 - 16 = 208 leaves an 8-pixel margin on each side, matching the x of 8
        // used when the lines are drawn.
        lines = GameMath.wrapText(
                        GameData.instance.arenaDescriptions[getRecordId(index)],
                        Graphics2.getFont(),
                        panelRect[2] - 16);
    }

    protected final boolean onKey(int state, int key) {
        switch (state) {
            case 0:
                switch (key) {
                    case 4:
                    case 8192:
                        if (index > 0) {
                            select(index - 1);
                        }
                        break;
                    case 16:
                    case 32:
                    case 16384:
                        // Confirming only opens a CoinPurchase prompt carrying the fee and the
                        // challenge id; the panel charges nothing itself.
                        int id = getRecordId(index);
                        short price = GameData.instance.arenaCosts[id];
                        GameMain.getCurrentScreen().showDialog(new CoinPurchase(
                                        this,
                                        "挑战需要收取手续费" + price + "金，确定要挑战吗？",
                                        price,
                                        id));
                        break;
                    case 8:
                    case 32768:
                        // The index stays within 0 .. size - 1, so paging past either end does
                        // nothing.
                        if (index < records.size() - 1) {
                            select(index + 1);
                        }
                        break;
                    default:
                        return super.onKey(state, key);
                }
        }
        // Handled keys still fall through to the parent handler, so its processing runs after each
        // of them too.
        return super.onKey(state, key);
    }

    protected final void paintForeground(Graphics2 g2d) {
        int id = getRecordId(index);
        g2d.translate(panelRect[0], panelRect[1]);
        UiRenderer.drawFrameBox(g2d, 0, 0, panelRect[2], panelRect[3], 0);
        UiRenderer.drawShadowText(
                        g2d,
                        GameData.instance.arenaNames[id],
                        panelRect[2] >> 1,
                        8,
                        17);
        g2d.setColor(4194304);
        for (int i = 0; i < lines.length; ++i) {
            g2d.drawString(lines[i], 8, 30 + i * Graphics2.getFont().getHeight(), 20);
        }
        UiRenderer.drawShadowText(
                        g2d,
                        "建议等级:" + GameData.instance.arenaTiers[id] + "级",
                        8,
                        panelRect[3] - 30,
                        36);
        UiRenderer.drawShadowText(
                        g2d,
                        "手续费:" + GameData.instance.arenaCosts[id] + "金",
                        8,
                        panelRect[3] - 10,
                        36);
        // The arrows at mid-height on the left and right edges appear only when there is an
        // earlier or a later challenge to page to.
        if (index > 0) {
            UiRenderer.drawArrow(g2d, 2, 0, panelRect[3] >> 1, 3, 2);
        }
        if (index < records.size() - 1) {
            UiRenderer.drawArrow(g2d, 0, panelRect[2], panelRect[3] >> 1, 3, 2);
        }
        g2d.translate(-panelRect[0], -panelRect[1]);

        id = getRecordId(index);
        g2d.translate(recordRect[0], recordRect[1]);
        UiRenderer.drawFrameBox(g2d, 0, 0, recordRect[2], recordRect[3], 0);
        UiRenderer.drawShadowText(
                        g2d,
                        "挑战纪录：",
                        panelRect[2] >> 1,
                        8,
                        17);
        g2d.setColor(4194304);
        // A clear count above zero means a stored recovery count, time and rank exist for this id;
        // otherwise the three lines show placeholders.
        if (SaveManager.getLevelRecords().getClearCount(id) > 0) {
            g2d.drawString("消耗恢复:" + SaveManager.getLevelRecords().getRecoveryCount(id) + "次", 12, 28, 20);
            g2d.drawString("使用时间:" + SaveManager.getLevelRecords().getClearTime(id) + "秒", 12, 48, 20);
            g2d.drawString("总体评价:" + LevelRecords.rankNames[SaveManager.getLevelRecords().getRank(id)], 12, 68, 20);
        } else {
            g2d.drawString("消耗恢复:无记录", 12, 28, 20);
            g2d.drawString("使用时间:无记录", 12, 48, 20);
            g2d.drawString("总体评价:无记录", 12, 68, 20);
        }
        g2d.translate(-recordRect[0], -recordRect[1]);
    }

    /**
     * Use this rather than setting index directly, because the wrapped lines are cached and would
     * otherwise keep the previous description.
     */
    private void select(int base) {
        index = base;
        lines = GameMath.wrapText(
                        GameData.instance.arenaDescriptions[getRecordId(index)],
                        Graphics2.getFont(),
                        panelRect[2] - 16);
    }

    private int getRecordId(int index) {
        return ((Integer) records.elementAt(index)).intValue();
    }

    private Vector records;
    private int index;

    private String[] lines;

    /**
     * Rectangles are x, y, width, height; the record box starts at y 176, two pixels below the
     * upper box's bottom at 38 + 136 = 174.
     */
    private static final short[] panelRect = new short[] { 8, 38, 224, 136 };
    private static final short[] recordRect = new short[] { 8, 176, 224, 112 };
}

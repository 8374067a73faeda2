/*
 * A two-page status screen for the current hero from SaveManager. focusMode drives the pages. In
 * mode 0 the attribute page shows with its selection cursor, and key 8 or 32768 moves to mode 1.
 * The next state-1 delay tick shifts the stat frames left by a screen width and settles on mode 2,
 * the combat-stat page. Key 4 or 8192 in mode 2 moves to mode 3, and the next tick shifts back to
 * mode 0. The summary box, portrait, title and wrapped description of the selected attribute are
 * drawn without the shift, so they stay put on both pages.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import game.soullight.GameData;

public final class StatusPanel extends Dialog {

    /**
     * Each rect is x, y, width, height in panel coordinates; attrRect holds the experience and
     * pool summary box and attrListRect the description box.
     */
    private static final short[] portraitRect = {9, 26, 92, 72};
    private static final short[] attrRect = {94, 26, 140, 84};
    private static final short[] statRect = {11, 114, 221, 118};
    private static final short[] attrListRect = {11, 234, 217, 66};
    private static final short[] combatRect = {251, 114, 221, 118};
    public static final String[] attrNames = {"力量", "敏捷", "耐力", "智力"};
    private static final String[] physStatNames = {"物攻", "魔攻", "物防", "魔防"};
    private static final String[] combatStatNames = {"生命恢复", "魔力恢复", "命中值", "回避值", "暴击几率", "暴击伤害"};
    private static final String[] attrDescriptions = {"力量影响你的物理攻击力。", "敏捷影响你的物理和魔法的命中,回避和暴击率。", "耐性影响你的生命上限。", "智力影响你的魔力上限和魔法攻击力。"};
    
    private byte focusMode;
    private int selectedIndex;
    private Image portrait;
    private Image plusIcon;
    private String[] descLines;
    private int scrollOffset;

    public StatusPanel(Container container) {
        super(container);
        setSoftKeys("加点", "返回");
        ImageLoader.loadImage("/res/ui/status_player_poin.png");
        portrait = ImageLoader.loadImage(new StringBuffer().append("/res/face/").append(SaveManager.getPlayer().getKind() + 14).append(".png").toString());
        plusIcon = ImageLoader.loadImage("/res/ui/common_status_plus.png");
        // The description text is wrapped to the box width less 8, which is 209 pixels, and
        // rewrapped whenever the selection changes.
        descLines = GameMath.wrapText(attrDescriptions[selectedIndex], Graphics2.getFont(), attrListRect[2] - 8);
    }

    protected final void onDelayExpired() {
        switch (getState()) {
            // Command 1 is always consumed here and never reaches super.onDelayExpired, even in modes 0
            // and 2 where it does nothing.
            case 1:
                switch (focusMode) {
                    case 1:
                        focusMode = 2;
                        // The negative offset moves the translated stat area one screen left,
                        // bringing combatRect into view. It changes only here and on leaving mode
                        // 3, so mode 1 still draws at offset 0 and mode 3 at the shifted one.
                        scrollOffset = -GameMain.getScreenWidth();
                        return;
                    case 3:
                        scrollOffset = 0;
                        focusMode = 0;
                        break;
                }
                return;
            default:
                super.onDelayExpired();
                break;
        }
    }

    protected final void paintForeground(Graphics2 graphics) {
        int scroll = scrollOffset;
        // The shift applies only to the two stat frames; it is undone before the fixed boxes are
        // drawn.
        graphics.translate(scroll, 0);
        // The attribute frame is skipped only in mode 2 and the combat frame only in mode 0, so
        // during modes 1 and 3 both are drawn.
        if (focusMode != 2) {
            Graphics2 layer = graphics;
            StatusPanel panel = this;
            layer.translate(statRect[0], statRect[1]);
            UiRenderer.drawFrameBox(layer, 0, 0, statRect[2], statRect[3], 0);
            Hero hero = SaveManager.getPlayer();
            int step;
            // Rows are spaced by the frame height over one more than the row count: 118 / 5 = 23,
            // giving rows at 23, 46, 69 and 92.
            int y = step = statRect[3] / (attrNames.length + 1);
            byte[] statTable = hero.getStatTable();
            int[] trained = hero.getTrainedStats();
            int[] bonus = hero.getBonusStats();
            int hasPoints = hero.getAttack() > 0 ? 1 : 0;
            for (int idx = 0; idx < attrNames.length; idx++) {
                int notMaxed = !hero.isStatMaxed(idx) ? 1 : 0;
                UiRenderer.drawShadowTextGray(layer, attrNames[idx], 25, y, 6);
                // The shown value is the table value plus trained points; a positive bonus follows
                // it with a plus sign.
                UiRenderer.drawNumberA(layer, String.valueOf(statTable[idx] + trained[idx]), 0, 65, y, 6);
                if (bonus[idx] > 0) {
                    UiRenderer.drawPlus(layer, 90, y, 6);
                    UiRenderer.drawNumberA(layer, String.valueOf(bonus[idx]), 2, 98, y, 6);
                }
                // The plus icon uses the first 14-pixel frame when getAttack is above zero and the
                // attribute is not maxed, and the second frame otherwise.
                layer.drawRegion(panel.plusIcon, hasPoints != 0 && notMaxed != 0 ? 0 : 14, 0, 14, 14, 0, 15, y, 3);
                if (idx == panel.selectedIndex) {
                    UiRenderer.drawCornerSprites(layer, 15, y, 12, 12);
                }
                y += step;
            }
            int[] combat = hero.getCombatStats();
            int step2;
            // The four values in the right column use the same spacing and read combat[0] to
            // combat[3].
            int y2 = step2 = statRect[3] / (physStatNames.length + 1);
            for (int idx2 = 0; idx2 < physStatNames.length; idx2++) {
                UiRenderer.drawShadowTextGray(layer, physStatNames[idx2], 140, y2, 6);
                UiRenderer.drawNumberA(layer, String.valueOf(combat[idx2]), 1, 180, y2, 6);
                y2 += step2;
            }
            layer.translate(-statRect[0], -statRect[1]);
        }
        if (focusMode != 0) {
            Graphics2 layer = graphics;
            graphics.translate(combatRect[0], combatRect[1]);
            UiRenderer.drawFrameBox(layer, 0, 0, combatRect[2], combatRect[3], 0);
            Hero hero;
            int[] derived = (hero = SaveManager.getPlayer()).getDerivedStats();
            int step;
            // Six rows at 118 / 7 = 16 pixels; entries 4 and 5 get a percent sign.
            int y = step = combatRect[3] / (combatStatNames.length + 1);
            for (int idx = 0; idx < combatStatNames.length; idx++) {
                UiRenderer.drawShadowTextGray(layer, combatStatNames[idx], 10, y, 6);
                UiRenderer.drawNumberA(layer, new StringBuffer().append(String.valueOf(derived[idx])).append(idx >= 4 ? "%" : "").toString(), 1, 106, y, 6);
                y += step;
            }
            graphics.translate(-combatRect[0], -combatRect[1]);
        }
        graphics.translate(-scroll, 0);
        drawDescription(graphics);
        Graphics2 layer = graphics;
        graphics.translate(attrRect[0], attrRect[1]);
        UiRenderer.drawFrameBox(layer, 0, 0, attrRect[2], attrRect[3], 0);
        Hero hero;
        if ((hero = SaveManager.getPlayer()) != null) {
            // Experience is scaled against the next-level requirement by GameMath.scaleInt, with
            // 100 as the scale.
            int percent = GameMath.scaleInt(hero.getExp(), hero.getNextExp(), 100);
            UiRenderer.drawNumberB(layer, new StringBuffer().append(percent).append("/100%").toString(), 0, 128, 18, 40);
            UiRenderer.drawShadowText(layer, "经验", 48, 22, 40);
            UiRenderer.drawNumberB(layer, new StringBuffer().append(hero.getMaxHp()).append("/").append(hero.computeMaxHp()).toString(), 0, 128, 34, 40);
            UiRenderer.drawShadowText(layer, "生命", 48, 38, 40);
            UiRenderer.drawNumberB(layer, new StringBuffer().append(hero.getMaxMp()).append("/").append(hero.computeMaxMp()).toString(), 0, 128, 50, 40);
            UiRenderer.drawShadowText(layer, "魔力", 48, 54, 40);
            UiRenderer.drawNumberB(layer, new StringBuffer().append(hero.getMaxSp()).append("/").append(hero.computeMoveSpeed()).toString(), 0, 128, 66, 40);
            UiRenderer.drawShadowText(layer, "护盾", 48, 70, 40);
            UiRenderer.drawLevelBadge(layer, attrRect[2] - 84, attrRect[3] - 12, 80, 0);
            UiRenderer.drawShadowText(layer, "属性点", attrRect[2] - 80, attrRect[3] - 1, 6);
            // The point count shown here is getAttack, the same value that enables the plus icons
            // and training.
            UiRenderer.drawNumberA(layer, String.valueOf(SaveManager.getPlayer().getAttack()), 3, attrRect[2] - 8, attrRect[3] - 1, 10);
        }
        graphics.translate(-attrRect[0], -attrRect[1]);
        Graphics2 frame = graphics;
        StatusPanel panel = this;
        frame.translate(portraitRect[0], portraitRect[1]);
        UiRenderer.drawFrameBox(frame, 0, 0, portraitRect[2], portraitRect[3], 0);
        frame.drawImage(panel.portrait, portraitRect[2] - 8, portraitRect[3] - 6, 40);
        Hero heroData = SaveManager.getPlayer();
        UiRenderer.drawLevelBadge(frame, 0, portraitRect[3], 108, 0);
        UiRenderer.drawLevelNumber(frame, SaveManager.getPlayer().getLevel(), 4, portraitRect[3] - 6 + 22, 36);
        // The job name is looked up by hero kind and then by alignment.
        UiRenderer.drawShadowText(frame, Hero.jobNames[heroData.getKind()][heroData.getAlignment()], 38, portraitRect[3] + 11, 6);
        frame.translate(-portraitRect[0], -portraitRect[1]);
        Graphics2 labels = graphics;
        Widget widget = this;
        int selected = SaveManager.getPlayer().getSelected();
        // The title text is the questHints entry at the hero's getSelected index.
        UiRenderer.drawShadowText(labels, new StringBuffer().append("称号:").append(GameData.instance.questHints[selected]).toString(), widget.getWidth() - 72, 16, 3);
        if (focusMode == 0) {
            // Page arrows: one at the right edge on page 0 and one at the left edge on page 2,
            // with none while a move is in progress.
            UiRenderer.drawArrow(graphics, 0, getWidth() - 8, combatRect[1] + (combatRect[3] >> 1), 3, 2);
        }
        if (focusMode == 2) {
            UiRenderer.drawArrow(graphics, 2, 8, combatRect[1] + (combatRect[3] >> 1), 3, 2);
        }
    }

    /**
     * After the local handling every key is still passed to super.onKey, so the base dialog sees
     * it too.
     */
    protected final boolean onKey(int kind, int code) {
        switch (kind) {
            case 0:
                switch (code) {
                    case 1:
                    case 2048:
                        if (focusMode == 0) {
                            // Moving before the first attribute wraps to the last, so 0 goes to 3,
                            // and the description is rewrapped for the new one.
                            if (selectedIndex > 0) {
                                selectedIndex--;
                                descLines = GameMath.wrapText(StatusPanel.attrDescriptions[selectedIndex], Graphics2.getFont(), attrListRect[2] - 8);
                            } else {
                                selectedIndex = attrNames.length - 1;
                                descLines = GameMath.wrapText(StatusPanel.attrDescriptions[selectedIndex], Graphics2.getFont(), attrListRect[2] - 8);
                            }
                        }
                        break;
                    case 2:
                    case 131072:
                        if (focusMode == 0) {
                            // Past the last attribute the selection wraps back to 0.
                            if (selectedIndex < attrNames.length - 1) {
                                selectedIndex++;
                                descLines = GameMath.wrapText(StatusPanel.attrDescriptions[selectedIndex], Graphics2.getFont(), attrListRect[2] - 8);
                            } else {
                                selectedIndex = 0;
                                descLines = GameMath.wrapText(StatusPanel.attrDescriptions[selectedIndex], Graphics2.getFont(), attrListRect[2] - 8);
                            }
                        }
                        break;
                    case 4:
                    case 8192:
                        // Only page 2 can start the move back, and only page 0 the move forward,
                        // so these keys do nothing during a move.
                        if (focusMode == 2) {
                            focusMode = 3;
                        }
                        break;
                    case 8:
                    case 32768:
                        if (focusMode == 0) {
                            focusMode = 1;
                        }
                        break;
                    case 16:
                    case 32:
                    case 16384:
                        if (focusMode == 0) {
                            // A maxed attribute is reported before points are checked, so with
                            // zero points and a maxed stat only the maxed message shows; training
                            // needs getAttack above zero.
                            if (SaveManager.getPlayer().isStatMaxed(selectedIndex)) {
                                GameMain.getCurrentScreen().showDialog(new MessageDialog("该属性已达最高,无法继续增加", 30, true));
                            } else if (SaveManager.getPlayer().getAttack() > 0) {
                                SaveManager.getPlayer().trainStat(selectedIndex);
                            } else {
                                GameMain.getCurrentScreen().showDialog(new MessageDialog("属性点不足", 30, true));
                            }
                        }
                        break;
                }
                break;
        }
        return super.onKey(kind, code);
    }

    private void drawDescription(Graphics2 graphics) {
        graphics.translate(attrListRect[0], attrListRect[1]);
        UiRenderer.drawFrameBoxAlt(graphics, 0, 0, attrListRect[2], attrListRect[3], 0);
        // 16777215 is 0xFFFFFF, white.
        graphics.setColor(16777215);
        // Lines start 4 pixels down and advance by the font height.
        int y = 4;
        for (int idx = 0; idx < descLines.length; idx++) {
            graphics.drawString(descLines[idx], 4, y, 20);
            y += Graphics2.getFont().getHeight();
        }
        graphics.translate(-attrListRect[0], -attrListRect[1]);
    }
}

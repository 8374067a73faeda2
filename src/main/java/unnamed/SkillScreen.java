/*
 * Shows the hero's 15 skill slots in a grid and details of the selected one, and lets the player
 * spend skill points on it. selectedIndex is the only state: keys move it around the grid, select
 * also rewraps the description, and paint reads the skill, its stats now and at the next level,
 * and the point count from the hero on every call. Fire opens SkillOptionsMenu, whose choice comes
 * back through onItemSelected.
 */
package unnamed;

import java.util.Vector;

/**
 * 技能界面：15 个技能的图标、所选技能的说明和本级/下一级效果，以及剩余技能点。
 *
 * Fire opens SkillOptionsMenu on the selected skill: 38 learns a level for one skill point, 39
 * puts the skill on a quick key through BattleSkillMenu.
 */
public final class SkillScreen extends Dialog {
    /**
     * x, y, width and height of the icon box; infoRect uses the same order.
     */
    private static final short[] iconRect = {8, 24, 224, 84};
    private static final short[] infoRect = {8, 112, 224, 172};
    private int selectedIndex;
    private String[] descLines;

    public SkillScreen(Container parent) {
        super(parent);
        setSoftKeys("确定", "返回");
        select(0);
    }

    private void select(int index) {
        this.selectedIndex = index;
        // Wrapped only when the selection changes, to the info box width less 16 px.
        this.descLines = GameMath.wrapText(getSkill().getDescription(), Graphics2.getFont(), infoRect[2] - 16);
    }

    private Skill getSkill() {
        return SaveManager.getPlayer().getSlot(this.selectedIndex);
    }

    public final void onItemSelected(Container source, short id) {
        Hero hero = SaveManager.getPlayer();
        Skill skill = getSkill();
        switch (id) {
            case 38:
                // The options menu closes before any check, so it is gone whether the level is
                // learnt or refused.
                source.close();
                if (hero.getDefense() <= 0) {
                    GameMain.getCurrentScreen().showDialog(new MessageDialog("技能点不足", 30, true));
                } else if (!skill.canUpgrade()) {
                    GameMain.getCurrentScreen().showDialog(new MessageDialog("转职后才能学习该技能", 30, true));
                } else if (hero.useSlot(this.selectedIndex)) {
                    // defense is the pool of free skill points.
                    hero.setDefense(hero.getDefense() - 1);
                } else {
                    // Reached when useSlot returns false, which is read as the skill being at its
                    // top level; no point is spent then.
                    GameMain.getCurrentScreen().showDialog(new MessageDialog("该技能已达最高等级", 30, true));
                }
                break;
            case 39:
                openMenu(new BattleSkillMenu(this, skill));
                break;
            case 2:
                source.close();
                break;
        }
    }

    protected final void paintForeground(Graphics2 g) {
        Hero hero = SaveManager.getPlayer();
        UiRenderer.drawShadowText(g, "技能界面", 24, 12, 6);
        UiRenderer.drawShadowText(g, "技能点:" + hero.getDefense(), getWidth() - 12, 12, 10);

        g.translate(iconRect[0], iconRect[1]);
        UiRenderer.drawFrameBox(g, 0, 0, iconRect[2], iconRect[3], 0);
        // Three rows of five icons, 40 px apart across and 26 px down.
        for (int i = 0; i < 15; i++) {
            Skill skill = hero.getSlot(i);
            // For example, i = 7 is column 2, row 1: x = 32 + 80 = 112 and y = 16 + 26 = 42.
            int x = 32 + (i % 5) * 40;
            int y = 16 + (i / 5) * 26;
            Skill.drawIcon(g, skill.getSkillId(), x, y, 3, skill.getLevel() > 0);
            if (i == this.selectedIndex) {
                UiRenderer.drawCornerSprites(g, x, y, 12, 12);
            }
        }
        g.translate(-iconRect[0], -iconRect[1]);

        g.translate(infoRect[0], infoRect[1]);
        UiRenderer.drawFrameBox(g, 0, 0, infoRect[2], infoRect[3], 0);
        Skill skill = getSkill();
        UiRenderer.drawShadowText(g, skill.getName() + " Lv" + skill.getLevel(), 8, 14, 6);
        g.setColor(16777215);
        int y = 26;
        for (int i = 0; i < this.descLines.length; i++) {
            g.drawString(this.descLines[i], 8, y, 20);
            y += Graphics2.getFont().getHeight();
        }
        // Current level on the left, next level on the right; kinds without a line are null.
        Vector now = skill.getStats();
        Vector next = skill.buildStats(skill.getLevel() + 1);
        y += 4;
        UiRenderer.drawShadowTextGray(g, "本级", 60, y, 17);
        UiRenderer.drawShadowTextGray(g, "下一级", 164, y, 17);
        y += 18;
        // The next level's list drives the loop and now is read at the same index, so getStats
        // must return at least as many entries as buildStats.
        for (int i = 0; i < next.size(); i++) {
            KeyValue a = (KeyValue) now.elementAt(i);
            KeyValue b = (KeyValue) next.elementAt(i);
            if (b != null) {
                UiRenderer.drawShadowTextGray(g, b.key, 8, y, 20);
                // An unlearnt skill, or a kind with no current line, shows 0 as its present value.
                UiRenderer.drawNumberA(g, skill.getLevel() > 0 && a != null ? a.value : "0", 0, 100, y, 24);
                UiRenderer.drawNumberA(g, b.value, 0, 208, y, 24);
                y += 18;
            }
        }
        g.translate(-infoRect[0], -infoRect[1]);
    }

    protected final boolean onKey(int type, int key) {
        if (type == 0) {
            switch (key) {
                case 4:
                case 8192:
                    // Indices run 0 to 14 in rows of five, and column 0 cannot go further left.
                    if (this.selectedIndex % 5 > 0) {
                        select(this.selectedIndex - 1);
                    }
                    return true;
                case 8:
                case 32768:
                    // Column 4 cannot go further right.
                    if (this.selectedIndex % 5 < 4) {
                        select(this.selectedIndex + 1);
                    }
                    return true;
                case 1:
                case 2048:
                    if (this.selectedIndex >= 5) {
                        select(this.selectedIndex - 5);
                    }
                    return true;
                case 2:
                case 131072:
                    // Below 10 means row 0 or 1, so 7 moves to 12 but 12 stays put.
                    if (this.selectedIndex < 10) {
                        select(this.selectedIndex + 5);
                    }
                    return true;
                case 16:
                case 32:
                case 16384:
                    openMenu(new SkillOptionsMenu(this, getSkill()));
                    return true;
            }
        }
        return super.onKey(type, key);
    }
}

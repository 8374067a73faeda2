/*
 * Shows the player's four equipped skill slots in a strip centred on the screen and lets the
 * player pick one slot for skillSource. The slot ids are copied from the player's save in the
 * constructor, then left and right keys move a cursor that wraps at both ends. A confirm key
 * closes the menu and writes skillSource's id into the chosen slot. The grow, shrink, isMaxSize
 * and isMinSize hooks bound the height between 32 and 64 in steps of 16, and icons are painted
 * only while getState() is 1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 战斗技能菜单。
 *
 * 允许玩家选择技能占用槽位。
 */
public final class BattleSkillMenu extends Container {
    private Image skillIcon;
    /**
     * Holds a copy of the equipped skill ids taken once at construction, so later changes to the
     * save are not shown until a new menu is built.
     */
    private byte[] skillIds;
    private Skill skillSource;
    /**
     * Cursor slot, kept in 0..skillIds.length-1 by onKey and starting at slot 0.
     */
    private int selectedIndex;

    /**
     * 构造战斗技能菜单。
     *
     * @param parent 父容器
     * @param skillSource 要放入槽位的技能
     */
    public BattleSkillMenu(Container parent, Skill skillSource) {
        super(parent);
        this.skillSource = skillSource;
        setSize(GameMain.getScreenWidth(), 32);
        setPosition(GameMain.getScreenWidth() >> 1, GameMain.getScreenHeight() >> 1);
        this.skillIcon = ImageLoader.loadImage("ui/battle_player_skill.png");
        this.skillIds = new byte[4];
        for (int i = 0; i < this.skillIds.length; i++) {
            this.skillIds[i] = SaveManager.getPlayer().getEquipped(i);
        }
    }

    protected final void paintBackground(Graphics2 g2) {
        UiRenderer.drawFrameBox(g2, 0, 0, getWidth(), getHeight3(), 3);
    }

    protected final void paintForeground(Graphics2 g2) {
        int ax;
        // Outside state 1 only the frame box from paintBackground is drawn.
        if (getState() == 1) {
            ax = -33;
            // Slots start at x = -33 and step by 22, so the four icons sit at -33, -11, 11 and 33,
            // symmetric about the origin.
            for (int i = 0; i < this.skillIds.length; ax += 22, i++) {
                Skill.drawIcon(g2, this.skillIds[i], ax, 0, 3, true);
            }
            g2.drawImage(this.skillIcon, 0, 0, 3);
            // Uses the same x formula as the icons, so selectedIndex 2 puts the corners at -33 +
            // 44 = 11, on the third icon.
            UiRenderer.drawCornerSprites(g2, -33 + (this.selectedIndex * 22), 0, 14, 14);
        }
    }

    protected final boolean isMaxSize() {
        if (getHeight3() >= 64) {
            return true;
        }
        return false;
    }

    protected final void grow() {
        // Two calls take the height from 32 to the 64 that isMaxSize checks.
        setSize(getWidth(), getHeight3() + 16);
    }

    protected final boolean isMinSize() {
        if (getHeight3() <= 32) {
            return true;
        }
        return false;
    }

    protected final void shrink() {
        setSize(getWidth(), getHeight3() - 16);
    }

    /**
     * 键盘事件，左右切换槽位，确认后写入技能。
     *
     * @param type 事件类型
     * @param keyCode 键码
     * @return 是否处理
     */
    protected final boolean onKey(int type, int keyCode) {
        switch (type) {
            case 0:
                switch (keyCode) {
                    case 4:
                    case 8192:
                        // Left wraps from slot 0 to the last slot; right below wraps from the last
                        // slot back to 0.
                        if (this.selectedIndex > 0) {
                            this.selectedIndex--;
                        } else {
                            this.selectedIndex = this.skillIds.length - 1;
                        }
                        break;
                    case 8:
                    case 32768:
                        if (this.selectedIndex < this.skillIds.length - 1) {
                            this.selectedIndex++;
                        } else {
                            this.selectedIndex = 0;
                        }
                        break;
                    case 16:
                    case 32:
                    case 16384:
                        // close() runs before the write, and the slot is written in the same key
                        // event.
                        close();
                        SaveManager.getPlayer().setEquipped(this.selectedIndex, this.skillSource.getSkillId());
                        break;
                }
        }
        // Every event still goes to the superclass, and its result is returned even when this
        // method already acted on the key.
        return super.onKey(type, keyCode);
    }
}

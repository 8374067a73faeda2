/*
 * Feeds four codes to ListMenu and answers a selection: 4, 6 and 7 open the skill, inventory and
 * quest screens on the current screen with this menu as parent, and 2 closes the window.
 */
package unnamed;

/**
 * “功能”菜单（左软键）：技能、背包、任务的快捷入口。
 */
public final class QuickMenu extends ListMenu {
    private static final short[] menuCodes = new short[] { 4, 6, 7, 2 };

    public QuickMenu(Container parent) {
        super(null, menuCodes);
    }

    public final void onItemSelected(Container window, short code) {
        switch (code) {
            case 4:
                GameMain.getCurrentScreen().showDialog(new SkillScreen(this));
                return;
            case 6:
                GameMain.getCurrentScreen().showDialog(new InventoryScreen(this));
                return;
            case 7:
                GameMain.getCurrentScreen().showDialog(new QuestPanel(this));
                return;
            case 2:
                window.close();
        }
    }
}

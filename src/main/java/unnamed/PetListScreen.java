/*
 * Draws a titled frame, one line per owned mount source stacked 28 pixels apart from y 48, and a
 * centered riding hint.
 */
package unnamed;

/**
 * 宠物界面：列出已拥有的坐骑（剧情坐骑、飞龙坐骑）；在场景中按 3 键骑乘。
 */
public final class PetListScreen extends Dialog {

    public PetListScreen(Container parent) {
        super(parent);
        setSoftKeys(null, "返回");
    }

    protected final void paintForeground(Graphics2 g) {
        UiRenderer.drawShadowText(g, "宠物界面", 24, 12, 6);
        UiRenderer.drawFrameBox(g, 8, 24, getWidth() - 16, 120, 0);
        // y only advances after a line is drawn, so with one source its line sits at 48.
        int y = 48;
        // The same two sources that make the mount follow the player (CompanionPet).
        if (SaveManager.getInventory().isEnabled()) {
            UiRenderer.drawShadowText(g, "坐骑", 24, y, 6);
            y += 28;
        }
        if (SaveManager.getPlayer().isReady()) {
            UiRenderer.drawShadowText(g, "飞龙坐骑", 24, y, 6);
            y += 28;
        }
        UiRenderer.drawShadowTextGray(g, "骑乘:3键", getWidth() >> 1, 160, 17);
    }
}

/*
 * setTarget stores the monster and restarts a 40-tick countdown, and onDelayExpired lowers it by
 * one per call, stopping at zero. paintForeground draws only while a target is set, the countdown
 * is positive and the target still has health.
 */
package unnamed;

/**
 * 目标血条：最近一次攻击的怪物的名字和生命值，画在屏幕上方，约 3 秒无攻击后隐去。
 */
public final class TargetBar extends Widget {
    private Monster3 target;
    private int showFrames;

    public TargetBar() {
        setPosition(GameMain.getScreenWidth() >> 1, 12);
        setVisible(true);
    }

    public final void setTarget(Monster3 target) {
        this.target = target;
        this.showFrames = 40;
    }

    protected final void onDelayExpired() {
        if (this.showFrames > 0) {
            this.showFrames--;
        }
    }

    protected final void paintForeground(Graphics2 g) {
        if (this.target != null && this.showFrames > 0 && this.target.getHealth() > 0) {
            UiRenderer.drawHpBar(g, 0, 0, 240, this.target.getHealth(), this.target.getMaxHealth());
            g.drawString(this.target.getName() + " Lv" + this.target.getLevel(), 0, 0, 3, 0, 0xFFFFFF);
        }
    }
}

/*
 * Hits and idle ticks work together: each addHit rearms a 12-tick countdown, and the tick after
 * the countdown reaches 0 clears the hit count.
 */
package unnamed;

/**
 * 连击数：玩家每打中怪物一次加一，1 秒内没有新的命中就清零；两连击起画“连击”图和数字。
 */
public final class ComboCounter extends Widget {
    private int hits;
    private int idleFrames;

    public ComboCounter() {
        setPosition(GameMain.getScreenWidth() - 8, 70);
        setVisible(true);
    }

    public final void addHit() {
        this.hits++;
        this.idleFrames = 12;
    }

    protected final void onDelayExpired() {
        if (this.idleFrames > 0) {
            this.idleFrames--;
        } else {
            this.hits = 0;
        }
    }

    protected final void paintForeground(Graphics2 g) {
        // A single hit draws nothing; the image and count appear from the second hit.
        if (this.hits >= 2) {
            g.drawImage(UiImages.INSTANCE.comboImage, 0, 0, 24);
            UiRenderer.drawNumberD0(g, String.valueOf(this.hits), 0, 20, 24);
        }
    }
}

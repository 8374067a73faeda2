/*
 * Keeps a millisecond count that each onDelayExpired tick moves by frameInterval, up or down
 * depending on countUp. Once stop is called, ticks no longer change it.
 */
package unnamed;

/**
 * 计时器：毫秒计，每次 onDelayExpired 走一帧（GameMain.frameInterval）。倒计时停在 0；
 * 正计时（countUp）记下用时。画成 分:秒，在屏幕上方居中。
 */
public final class CountdownTimer extends Widget {
    private int time;
    private final boolean countUp;
    private boolean stopped;

    public CountdownTimer(int time, boolean countUp) {
        this.time = time;
        this.countUp = countUp;
    }

    protected final void onDelayExpired() {
        if (this.stopped) {
            return;
        }
        if (this.countUp) {
            this.time += GameMain.frameInterval;
        } else {
            // The clamp means a frameInterval larger than the time left lands on 0.
            this.time = Math.max(0, this.time - GameMain.frameInterval);
        }
    }

    public final int getTime() {
        return this.time;
    }

    /**
     * This only overwrites the value and a stopped timer stays stopped.
     */
    public final void reset(int time) {
        this.time = time;
    }

    public final void stop() {
        this.stopped = true;
    }

    protected final void paintForeground(Graphics2 g) {
        int seconds = this.time / 1000;
        int s = seconds % 60;
        // A leading zero pads seconds under 10, so 125000 ms gives 125 s, which is drawn as 2:05.
        String text = seconds / 60 + (s < 10 ? ":0" : ":") + s;
        g.drawString(text, GameMain.getScreenWidth() >> 1, 4, 17, 0, 0xFFFFFF);
    }
}

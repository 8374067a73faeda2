package unnamed;

/**
 * ChallengeBanner — a HUD popup used during challenge events.
 * The two labels slide in, hold for a while, then slide out and the banner is removed.
 */
public class ChallengeBanner extends Widget {

    private byte phase;
    private String titleText;
    private String statusText;
    private int slideX;
    private int holdTimer;

    /**
     * @param type 0 = challenge start, 1 = challenge won, 2 = challenge failed
     * @param holdTicks ticks the banner stays on screen
     */
    public ChallengeBanner(int type, int holdTicks) {
        this.holdTimer = holdTicks;

        // Any other type leaves both labels null.
        switch (type) {
            case 0:
                titleText = "挑战";
                statusText = "开始";
                break;
            case 1:
                titleText = "挑战";
                statusText = "成功";
                break;
            case 2:
                titleText = "挑战";
                statusText = "失败";
                break;
        }

        // Centred horizontally, and centred vertically within the screen height less 64.
        setPosition(GameMain.getScreenWidth() >> 1,
                (GameMain.getScreenHeight() - 64) >> 1);

        // Offset both labels outward — title left, status right
        this.slideX = 160;
    }

    protected final void onDelayExpired() {
        switch (phase) {
            case 0: // SLIDING_IN
                if (slideX > 0) {
                    // Starting from 160 at 40 per tick, the slide-in takes 4 ticks, plus one more
                    // tick to switch phase.
                    slideX -= 40;
                } else {
                    phase = 1;
                }
                break;

            case 1: // WAITING — hold on screen
                if (holdTimer > 0) {
                    // holdTicks counts down before the slide-out starts, so even 0 holds for one
                    // tick.
                    holdTimer--;
                } else {
                    phase = 2;
                }
                break;

            case 2: // SLIDING_OUT
                if (slideX < 160) {
                    slideX += 40;
                } else {
                    // The banner is removed only after slideX is back at 160, off to both sides.
                    setFocusable(false);
                    onTimeout();
                }
                break;
        }
    }

    /**
     * Called once when the banner has slid out and is removed.
     */
    protected void onTimeout() {
    }

    /**
     * Paints the two labels on either side of the widget position.
     */
    protected final void paintForeground(Graphics2 g) {
        // The title goes left and the status right by the same offset, and both meet at the widget
        // position when slideX is 0.
        UiRenderer.drawShadowText(g, titleText, -slideX, 0, 10);
        UiRenderer.drawShadowText(g, statusText, slideX, 0, 6);
    }
}

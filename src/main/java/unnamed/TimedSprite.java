/*
 * The delay goes to the base class through setDelay; each onDelayExpired call then lowers life,
 * and with life N, call N+1 is the first to clear focusable.
 */
package unnamed;

/**
 * 定时显示的精灵：放在 (x, y)，等 delay 帧后开始计时，再过 life 帧移除。
 */
public class TimedSprite extends Widget
{
    /**
     * 延续时间:帧为单位
     */
    private int life;

    public TimedSprite(int x, int y, int delay, int life)
    {
        this.setPosition(x, y);
        this.setDelay(delay);
        this.life = life;
    }

    protected void onDelayExpired()
    {
        if (this.life > 0)
        {
            this.life--;
            return;
        }
        this.setFocusable(false);
    }
}

/*
 * Text label that drifts a little further on each expired delay after an optional initial wait,
 * then stops being focusable. The vertical step is minus life and shrinks each move: -8, -7 and so
 * on to 0, then 1. Over ten moves that totals 35 pixels upward.
 */
package unnamed;

/**
 * 浮空的文本标签
 
 */

public class FloatingLabel extends Widget
{
    protected String text; //文本
    /**
     * 延续时间:帧为单位
     */
    private int life;
    /**
     * counter
     */
    protected int age;
    protected int delay2;
    private boolean rising;

    public FloatingLabel(String text, int x, int y)
    {
        this.text = text;
        this.setPosition(x, y);
        this.life = 8;
        // Picks the horizontal drift once, -1 or +1 pixel per move.
        this.rising = GameMath.randomInt(2) == 0;
    }

    public final void onDelayExpired()
    {
        // Moves continue while life is above -2, so the values 8 down to -1 produce ten moves.
        if (this.life > -2)
        {
            if (this.delay2 > 0)
            {
                this.delay2--;
            }
            else
            {
                this.move(this.rising ? -1 : 1, -this.life);
                this.life--;
            }
            // age counts every call, including calls spent waiting out delay2.
            this.age++;
            return;
        }
        this.setFocusable(false);
    }
}

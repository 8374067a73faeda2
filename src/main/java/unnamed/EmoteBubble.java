/*
 * Plays one row of an effect asset as a bubble that keeps a fixed offset from a target widget and
 * follows it on every update.
 */
package unnamed;

/**
 * 表情气泡：效果图 15（face_biaoqing）的第 emote 行，跟着头顶的角色走。
 * Played once and then dropped, unless it loops (the tutorial's hints loop until hidden).
 */
public final class EmoteBubble extends TileSequencePlayer {
    private final Widget target;
    private final int offsetX;
    private final int offsetY;
    private final boolean loop;

    public EmoteBubble(Widget target, int emote, int x, int y, int direction, boolean loop) {
        super(BattleScene.getEffectAsset((byte) 15));
        this.target = target;
        // The offset is taken once from the starting point, so the bubble keeps the same position
        // relative to the target while the target moves.
        this.offsetX = x - target.getX();
        this.offsetY = y - target.getY();
        this.loop = loop;
        setState(emote);
        setDirection(direction);
        setPosition(x, y);
    }

    /**
     * Without the flag, the bubble loops.
     */
    public EmoteBubble(Widget target, int emote, int x, int y, int direction) {
        this(target, emote, x, y, direction, true);
    }

    protected final void onDelayExpired() {
        setPosition(this.target.getX() + this.offsetX, this.target.getY() + this.offsetY);
        super.onDelayExpired();
    }

    /**
     * At the end of a row, a looping bubble passes control to the base class. A one-shot bubble
     * instead hides itself and stops being focusable, which ends it.
     */
    protected final void handleState(int row) {
        if (this.loop) {
            super.handleState(row);
        } else {
            setVisible(false);
            setFocusable(false);
        }
    }
}

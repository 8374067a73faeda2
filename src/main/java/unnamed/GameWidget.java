/*
 * A scene object drawn from the battle scene's effect asset for the given kind, placed at x, y
 * with extra as its z order. Callers attach a mover, a Damage and a Rect through the setters.
 * registerWith hands the Damage and Rect to the scene's resolveSourceHit only once all three are
 * set. Whether the widget loops or hides at the end of a play follows the active flag. It counts
 * as finished only when the base animation is done and remaining has dropped to zero or below.
 */
package unnamed;

public class GameWidget extends SceneObject {

    private Unit mover;
    private Damage skillSet;
    private Rect bag;
    private boolean active;
    /** Life left, as the subclass counts it; it starts at one so a new widget is live. */
    private int remaining = 1;

    public GameWidget(BattleScene scene, byte kind, int x, int y, int extra) {
        super(scene, BattleScene.getEffectAsset(kind));
        setZ(extra);
        setPosition(x, y);
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    protected void onShow() {
        super.onShow();
        getFrame().invalidate();
    }

    /**
     * At the end of a play an active widget loops; an inactive one is hidden, disabled and
     * unfocused instead.
     */
    protected void handleState(int tick) {
        if (active) {
            super.handleState(tick);
            return;
        }
        setVisible(false);
        setPressed(false);
        setFocusable(false);
    }

    public boolean isFinished() {
        // Both conditions must hold: while remaining stays at its initial 1, a finished animation
        // alone does not end the widget.
        if (super.isFinished() && getRemaining() <= 0) {
            return true;
        }
        return false;
    }

    public final int getRemaining() {
        return remaining;
    }

    public final void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public final void setSkillSet(Damage skillSet) {
        this.skillSet = skillSet;
    }

    public final Damage getSkillSet() {
        return skillSet;
    }

    public final void setBag(Rect bag) {
        this.bag = bag;
    }

    public final Rect getBag() {
        return bag;
    }

    public final void setMover(Unit mover) {
        this.mover = mover;
    }

    public final Unit getMover() {
        return mover;
    }

    public void onStep(Unit unit) {
    }

    public void onInit() {
    }

    public final void registerWith() {
        if (skillSet != null && bag != null && mover != null) {
            getScene().resolveSourceHit(this, skillSet, bag);
        }
    }
}

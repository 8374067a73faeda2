package unnamed;

public class GameWidget extends DirectionTables {

    private Unit mover;
    private Position skillSet;
    private Rect bag;
    private boolean active;

    public GameWidget(BattleScene scene, byte kind, int x, int y, int extra) {
        super(scene, BattleScene.getEffectAsset(kind));
        setLayer(extra);
        setPosition(x, y);
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    protected void updateOwner() {
        super.updateOwner();
        getParent().invalidate();
    }

    /**
     * While inactive the widget is hidden, disabled and unfocused on every tick and does not
     * advance.
     */
    protected void updateTick(int tick) {
        if (active) {
            super.updateTick(tick);
            return;
        }
        setVisible(false);
        setEnabled(false);
        setFocusable(false);
    }

    /**
     * Finished only once the parent reports finished and nothing remains.
     */
    public boolean isFinished() {
        if (super.isFinished() && getRemaining() <= 0) {
            return true;
        }
        return false;
    }

    public final void setSkillSet(Position skillSet) {
        this.skillSet = skillSet;
    }

    public final Position getSkillSet() {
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

    /**
     * Empty hooks for subclasses to override.
     */
    public void onStep(Unit unit) {
    }

    public void onInit() {
    }

    /**
     * Registers only when skill set, bag and mover are all set; otherwise nothing happens.
     */
    public final void registerWith() {
        if (skillSet != null && bag != null && mover != null) {
            getScene().handleDragWithSource(this, skillSet, bag);
        }
    }
}

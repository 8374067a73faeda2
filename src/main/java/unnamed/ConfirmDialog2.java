/*
 * Confirming calls the owning GameScreen's returnToTown and returns true.
 */
package unnamed;

/**
 * 等级已近上限时的原地复活确认：确定后打开原地复活的购买。
 */
final class ConfirmDialog2 extends Action {
    private final GameScreen owner;

    ConfirmDialog2(GameScreen owner, String message) {
        super(message);
        this.owner = owner;
    }

    protected final boolean onConfirm() {
        this.owner.returnToTown();
        return true;
    }
}

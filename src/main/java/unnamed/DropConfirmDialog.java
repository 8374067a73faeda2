/*
 * A confirmation dialog that, once accepted, resets the given item where it is and lets the dialog
 * close.
 */
package unnamed;

/**
 * 丢弃装备确认：确定后物品在原处变为空。
 */
final class DropConfirmDialog extends Action {
    private final Item drop;

    DropConfirmDialog(Container owner, String message, Item drop) {
        super(message);
        this.drop = drop;
    }

    protected final boolean onConfirm() {
        this.drop.reset();
        return true;
    }
}

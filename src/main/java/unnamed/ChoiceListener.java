/*
 * Forwards a two-choice prompt's answers to the owning ShopItemDialog: accepting calls
 * applyPurchase and cancelling calls showFailure.
 */
package unnamed;

final class ChoiceListener extends Listener {

    ChoiceListener(ShopItemDialog parent, String first, String second) {
        super(first, second);
        this.owner = parent;
    }

    public final void onAccept() {
        owner.applyPurchase();
    }

    public final void onCancel() {
        owner.showFailure();
    }

    private final ShopItemDialog owner;
}

/*
 * A purchase dialog tied to a ReviveButton; after a completed purchase it reaches the button's
 * owner and calls returnToTown.
 */
package unnamed;

/**
 * 开启等级上限（计费 0），从死亡界面打开；购买成功后接着提供原地复活。
 */
final class HeroDialog extends ShopItemDialog {
    private final ReviveButton owner;

    HeroDialog(ReviveButton owner, Container parent, int index) {
        super(parent, index);
        this.owner = owner;
    }

    protected final void onPurchaseDone() {
        ReviveButton.getOwner(this.owner).returnToTown();
    }
}

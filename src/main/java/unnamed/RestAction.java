/*
 * Buys energy with money: confirming deducts the cost and adds the reward only when the player can
 * pay, and otherwise shows a message dialog.
 */
package unnamed;

final class RestAction extends Action {

    RestAction(ListMenu menu, String description, int cost, int reward) {
        super(description);
        this.cost = cost;
        this.reward = reward;
    }

    public final boolean onConfirm() {
        // Money equal to the cost is enough and leaves 0; the method returns true on both paths.
        if (SaveManager.getPlayer().getMoney() >= cost) {
            SaveManager.getPlayer().addMoney(-cost);
            SaveManager.getPlayer().addEnergy(reward);
        } else {
            GameMain.getCurrentScreen().showDialog(new MessageDialog("金币不够", 30, true));
        }
        return true;
    }

    private final int cost;
    private final int reward;
}

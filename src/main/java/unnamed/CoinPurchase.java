/*
 * Confirm action: closes the shop panel, then either spends the cost and switches the current
 * battle to a spawn stage of the given reward type, or shows a message dialog when money falls
 * short.
 */
package unnamed;

final class CoinPurchase extends Action {

	CoinPurchase(ChallengeRecordPanel cp, String text, int cost, int rewardType) {
		super(text);
		shop = cp;
		this.cost = cost;
		this.rewardType = rewardType;
	}

	public final boolean onConfirm() {
		shop.close();
		// Money equal to the cost is enough: with 100 money and a cost of 100, the player is left
		// with 0.
		if(SaveManager.getPlayer().getMoney() >= cost) {
			SaveManager.getPlayer().addMoney(-cost);
			Battle.getCurrent().switchScene(new SpawnStage(Battle.getCurrent(), 
					GameMain.getScreenWidth(), 
					GameMain.getScreenHeight() - 40, 
					rewardType));
		} else {
			GameMain.getCurrentScreen().showDialog(new MessageDialog("\u91d1\u5e01\u4e0d\u591f", 
					30, 
					true));
		}
		return true;
	}

	private final ChallengeRecordPanel shop;
	private final int rewardType;
	private final int cost;

}

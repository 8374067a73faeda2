/*
 * Countdown dialog for enhancement. When time runs out, it copies the enhanced data into the
 * player's stats, recalculates, shows a completion message and saves the slot, parties and
 * profile.
 */
package unnamed;

/**
 * 强化倒计时对话框
 *
 */
final class UpgradeTask extends CountdownDialog
{
	
	private final EnhanceProgressScreen owner;
	
	UpgradeTask(final EnhanceProgressScreen owner, final String text, final int time)
	{
		super(text, time);
		this.owner = owner;
	}
	
	@Override
    protected final void onComplete()
    {
        EnhanceProgressScreen.getPlayerStats(owner).copyFrom(EnhanceProgressScreen.getInventory(owner));
        
        // Recalculation must follow the copy so derived stats use the new values.
        SaveManager.getPlayer().recalculate(false);

        GameMain.getCurrentScreen().showDialog(new MessageDialog("强化完成", 30, true));
        
        // Saving happens last, so the stored data includes the recalculated stats.
        SaveManager.saveCurrentSlot();
        SaveManager.saveParties();
        SaveManager.saveProfile();
    }
}

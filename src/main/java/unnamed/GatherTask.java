/*
 * Gatherable map object that keeps its count both as initial state and as a readable amount.
 * Entering it switches state to 14, and a 10-unit countdown dialog runs the gathering.
 */
package unnamed;

public final class GatherTask extends MapObject
{
	private int amount;
	
	public GatherTask(final BattleScene battleScene, final int count, final int x, final int y)
	{
		super(battleScene, BattleScene.getEffectAsset((byte)14));
		setPosition(x, y);
		setState(count);
		// The amount is kept separately because onEnter overwrites the state.
		amount = count;
		setSize(12, 8);
	}
	
	@Override
    protected final void onEnter()
    {
        setState(14);
    }
	
	@Override
    protected final void onExit()
    {
		
    }
	
	/**
	 * 显示采集标题
	 */
	public final void showGatherText()
	{
		GameMain.getCurrentScreen().showDialog(new GatherCountdown(this, "采集中...", 10));
	}
	
	public final int getAmount()
	{
		return amount;
	}
}

package unnamed;

final class ExpBonusStep extends ChallengeBanner
{
	private final SpawnStage owner;
	
	ExpBonusStep(final SpawnStage owner, final int challengeId, final int contribution)
	{
		super(2, 20);
		this.owner = owner;
	}

	@Override
    public final void onShow()
    {
        super.onShow();
        owner.getPlayer().setMode(1);
        owner.getPlayer().setDirection(1);
        owner.getPlayer().setState(0);
        
        // The town map is changed and then set back on the world, so the new destination is stored
        // there.
        final TownMap map = owner.getWorld().getTownMap();
        
        {
        	// 修改地图的目标后写回
            map.setDestination(1, 255, 314);
            owner.getWorld().setTownMap(map);
        }
    }
}

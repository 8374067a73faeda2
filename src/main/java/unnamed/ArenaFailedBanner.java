/*
 * Failure banner for a spawn stage: when shown, it leaves the player at 1 health and 1 energy,
 * resets state, and sends them to the world town map at a fixed spawn point.
 */
package unnamed;

final class ArenaFailedBanner extends ChallengeBanner
{
	private final SpawnStage owner;
	
	ArenaFailedBanner(final SpawnStage owner)
	{
		super(2, 20);
		this.owner = owner;
	}

	@Override
    public final void onShow()
    {
        super.onShow();
        // Values of 1 rather than 0.
        owner.getPlayer().setHealth(1);
        owner.getPlayer().setEnergy(1);
        owner.getPlayer().setState(0);
        
        final TownMap map = owner.getGame().getWorldScene();
        
        {
        	// 修改地图的目标后写回
            map.setSpawnPoint(1, 255, 314);
            owner.getGame().switchScene(map);
        }
    }
}

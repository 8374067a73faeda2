/*
 * Battle scene for the intro story map, chosen by the player's kind. It disables attacks, hides
 * the quick slots on each reset and switches to the first story screen on event 99.
 */
package unnamed;

import game.soullight.SoulLight;

public final class IntroScene extends BattleScene {
    private static final String[] mapNames = {"STORY", "STORY2"};
    
	public void handleEvent(int event) {
        switch(event) {
        case 99:
            GameMain.setNextScreen(SoulLight.createStoryScreen(0));
            break;

        default:
            break;
        }
    }
	
	public IntroScene(Battle battle, int viewWidth, int viewHeight) {
        // The player's kind indexes the two-entry map table, so it must be 0 or 1.
        super(battle, mapNames[SaveManager.getPlayer().getKind()], 0, viewWidth, viewHeight);
        setSpawnPoint(0, 175, 238);
        GameMain.setRequestedTrack(8);
    }
	
	protected final void resetState() {
        super.resetState();
        // This runs after the superclass reset, so the quick slots end up hidden whatever that
        // reset restores.
        getGame().getQuickSlots().setVisible(false);
    }
	
	public final boolean allowsAttack() {
        return false;
    }

}

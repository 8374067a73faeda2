package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.soullight.GameData;
import game.soullight.SoulLight;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 25's trial lost to its timer, which FightJobsTest's trial won by kills cannot wait out. */
@RunWith(MidletRunner.class)
public class BattleFlowTest {
    @Test
    public void theTrialEndsWhenItsTimerRunsOut() throws Exception {
        GameDriver.startLoop();
        SoulLight.loadGameData();
        SaveManager.startNewSlot(0);
        // The loop runs an empty screen; the trial is driven by hand.
        GameDriver.open(new Screen());
        Battle battle = new Battle(0);
        battle.show();
        ClassTrial quest = battle.createClassTrial(GameData.instance.monsterLevels[4], 0);
        quest.setSpawnPoint(0, GameData.instance.monsterHp[4], GameData.instance.monsterAttack[4]);
        battle.switchScene(quest);
        assertTrue(quest.allowsMove());
        for (int i = 150000 / GameMain.frameInterval + 2; i > 0; i--) {
            battle.update();
        }
        assertFalse(quest.allowsMove());
        assertFalse(quest.hasSummon());
        assertEquals(0, SaveManager.getPlayer().getRank());
        battle.dispose();
    }
}

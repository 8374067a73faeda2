package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import game.soullight.GameData;
import game.soullight.MonsterCount;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class GameStartTest {
    @Test
    public void theStartedMidletReachesTheTitleMenuWithEveryTableLoaded() throws Exception {
        GameDriver.start();
        Screen title = GameDriver.waitFor(MainMenuScreen.class);
        assertNotNull(title);
        assertTrue(title.getFrame() instanceof CoverMenu);
        assertTrue(MonsterCount.count > 0);
        assertEquals(MonsterCount.count, GameData.instance.npcNames.length);
        // CH.dat is the last table loadGameData reads.
        assertTrue(GameData.instance.badgeNames.length > 0);
    }
}

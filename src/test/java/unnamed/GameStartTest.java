package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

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
        // The title music: the menu asks for track 0, the cover tune. (Without a sound device
        // the emulator cannot open a MIDI player, so only the request and the file are checked.)
        Field requested = GameMain.class.getDeclaredField("requestedTrack");
        Field names = GameMain.class.getDeclaredField("trackNames");
        requested.setAccessible(true);
        names.setAccessible(true);
        String track = ((String[]) names.get(GameMain.getInstance()))[requested.getInt(GameMain.getInstance())];
        assertEquals("/mid/cover.mid", track);
        assertNotNull("".getClass().getResourceAsStream(track));
    }
}

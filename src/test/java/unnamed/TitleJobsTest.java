/*
 * Drives the real game through counted key presses on the running loop: title items, the in-game
 * system menu, pausing when another displayable hides the canvas, starting a new game, loading and
 * saving. Helpers move through menus with a fixed number of DOWN presses and wait a fixed number
 * of frames for screens to open. Methods run in name order, so the quit test, named to sort last,
 * stops the loop only after every other test has used it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/** Jobs 2-8: the title menu, its items and the system menu in game. The quit test runs last. */
@RunWith(MidletRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleJobsTest {
    /**
     * Raw number-pad codes, not game masks: 5 fires, 8 moves down and 6 moves right.
     */
    private static final int FIRE = Canvas.KEY_NUM5, DOWN = Canvas.KEY_NUM8, RIGHT = Canvas.KEY_NUM6;
    /**
     * -7 is the raw code that becomes mask 64; here it opens the game menu and closes the screens
     * it lands on.
     */
    private static final int RIGHT_SOFT = -7;

    /** Title item n (1-6), counted down from the first item. */
    private static void titleItem(int n) throws Exception {
        GameDriver.title();
        for (int i = 1; i < n; i++) {
            GameDriver.press(DOWN);
        }
        GameDriver.press(FIRE);
        // Five frames give the chosen screen time to open before the caller checks the top widget.
        GameDriver.frames(5);
    }

    private static void newGameInTown() throws Exception {
        GameDriver.title();
        assertNotNull(GameDriver.newGame());
    }

    /** Right soft key -> 系统 -> item n of the system menu. */
    private static void systemItem(int n) throws Exception {
        GameDriver.press(RIGHT_SOFT);
        // Six DOWN presses from the game menu's first entry reach the entry that opens the system
        // menu.
        for (int i = 0; i < 6; i++) {
            GameDriver.press(DOWN);
        }
        GameDriver.press(FIRE);
        GameDriver.frames(5);
        for (int i = 1; i < n; i++) {
            GameDriver.press(DOWN);
        }
        GameDriver.press(FIRE);
        GameDriver.frames(5);
    }

    @Test
    public void job3HelpAndAboutOpenFromTheTitleAndTheSystemMenu() throws Exception {
        // Title items 4 and 5 each open an info screen; the soft key closes it and leaves the
        // current screen idle.
        for (int item = 4; item <= 5; item++) {
            titleItem(item);
            assertTrue(GameDriver.top() instanceof InfoScreen);
            GameDriver.press(RIGHT_SOFT);
            GameDriver.frames(5);
            assertFalse(GameMain.getCurrentScreen().isBusy());
        }
        newGameInTown();
        systemItem(3);
        assertTrue(GameDriver.top() instanceof InfoScreen);
    }

    @Test
    public void job4VolumeChangesFromTheTitleAndTheSystemMenu() throws Exception {
        titleItem(3);
        assertTrue(GameDriver.top() instanceof VolumeMenu);
        // One RIGHT press on the title's volume item gives 60; in game, key 4 on the system menu's
        // volume item gives 30.
        GameDriver.press(RIGHT);
        assertEquals(60, GameMain.getVolume());
        GameDriver.press(RIGHT_SOFT);
        newGameInTown();
        systemItem(2);
        GameDriver.press(Canvas.KEY_NUM4);
        assertEquals(30, GameMain.getVolume());
    }

    /** Another displayable (a call) hides the canvas: the loop stands still until it is shown again. */
    private static void interrupt(Canvas canvas) throws Exception {
        // A form takes over the display, and the frame count must then freeze before the canvas is
        // shown again.
        show(new Form("call"));
        assertTrue(loopStops());
        show(canvas);
    }

    private static void show(Displayable next) throws Exception {
        Display display = Display.getDisplay(GameDriver.midlet);
        display.setCurrent(next);
        // Polls the switch for at most 500 × 10 ms, about 5 s, instead of assuming setCurrent
        // takes effect at once.
        for (int i = 0; i < 500 && display.getCurrent() != next; i++) {
            Thread.sleep(10);
        }
    }

    /** Whether the loop's frame count comes to stand still, over 200 ms, within 5 s. */
    private static boolean loopStops() throws Exception {
        // 25 tries of 200 ms give the 5 s limit; a single unchanged count across one sleep is
        // enough to report a stop.
        for (int i = 0; i < 25; i++) {
            int frame = GameMain.getFrameCount();
            Thread.sleep(200);
            if (frame == GameMain.getFrameCount()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void job5AHiddenCanvasPausesUntilContinueAndExitGoesToTheTitle() throws Exception {
        newGameInTown();
        Canvas canvas = GameDriver.canvas();
        interrupt(canvas);
        GameDriver.press(FIRE);  // 继续游戏
        // The game menu must open and close after resuming, which shows that input works again.
        GameDriver.press(RIGHT_SOFT);
        assertTrue(GameDriver.top() instanceof GameMenu);
        GameDriver.press(RIGHT_SOFT);
        GameDriver.frames(5);
        interrupt(canvas);
        // On the second interruption, the entry below the resume entry leaves for the title.
        GameDriver.press(DOWN);
        GameDriver.press(FIRE);  // 退出游戏
        assertNotNull(GameDriver.waitFor(MainMenuScreen.class));
    }

    @Test
    public void job6ANewGameOverwritesTheSavedHeroAfterConfirming() throws Exception {
        GameDriver.title();  // the tables are loaded
        // The slot for kind 1 is saved with 999 extra gold; fresh is the starting gold that the
        // overwrite must restore.
        SaveManager.startNewSlot(1);
        int fresh = SaveManager.getPlayer().getMoney();
        SaveManager.getPlayer().addMoney(999);
        SaveManager.saveAll();
        titleItem(1);
        // RIGHT chooses hero kind 1. The confirm dialog must appear, and a second FIRE accepts it.
        GameDriver.press(RIGHT);
        GameDriver.press(FIRE);
        assertTrue(GameDriver.top() instanceof NewGameConfirmDialog);
        GameDriver.press(FIRE);
        assertNotNull(GameDriver.toTown());
        assertEquals(1, SaveManager.getPlayer().getKind());
        assertEquals(fresh, SaveManager.getPlayer().getMoney());
    }

    @Test
    public void job7ASavedGameLoadsFromTheTitle() throws Exception {
        GameDriver.title();  // the tables are loaded
        SaveManager.startNewSlot(0);
        SaveManager.getPlayer().addMoney(1234);
        int saved = SaveManager.getPlayer().getMoney();
        SaveManager.saveAll();
        // A new kind-1 slot is started, so kind 0 and its gold can only come back from the save.
        SaveManager.startNewSlot(1);
        titleItem(2);
        assertTrue(GameDriver.top() instanceof SaveRecordDialog);
        GameDriver.press(FIRE);
        assertTrue(GameDriver.waitForScene(TownMap.class) instanceof TownMap);
        assertEquals(0, SaveManager.getPlayer().getKind());
        assertEquals(saved, SaveManager.getPlayer().getMoney());
    }

    /** The hero, bags, story, records and profile flags, written as the save writes them. */
    private static byte[] saveParts() throws Exception {
        // Writes every part in one fixed order, so two snapshots can be compared byte for byte.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        SaveManager.getPlayer().save(out);
        SaveManager.getParty(0).save(out);
        SaveManager.getParty(1).save(out);
        SaveManager.getReserve(1).save(out);
        SaveManager.getInventory().save(out);
        SaveManager.getLevelRecords().save(out);
        SaveManager.getProfile().save(out);
        return bytes.toByteArray();
    }

    @Test
    public void job8TheSystemMenuSavesTheGame() throws Exception {
        newGameInTown();
        Hero hero = SaveManager.getPlayer();
        hero.addMoney(77);
        SaveManager.getAttackValue(Item.createMaterial(0, 7));  // into the bag
        SaveManager.getReserve(1).putItem(Item.createMaterial(1, 3), true);
        SaveManager.getInventory().setSlot(0, 4);
        SaveManager.getLevelRecords().recordClear(0, 4, 100);
        SaveManager.getProfile().unlockFeature((byte) 2);
        systemItem(1);
        // FIRE answers the save prompt; the snapshot is taken only after the save.
        GameDriver.press(FIRE);
        byte[] saved = saveParts();
        // Five gold added after the save must disappear on reload, which is why the check
        // subtracts 5.
        hero.addMoney(5);
        // Reloading the profile, the parties and the hero's slot replaces every saved part in
        // memory, so the second snapshot must equal the first.
        SaveManager.loadProfile();
        SaveManager.loadParties();
        SaveManager.loadSlot(hero.getKind());
        assertEquals(hero.getMoney() - 5, SaveManager.getPlayer().getMoney());
        assertEquals(7, SaveManager.getParty(1).getItem(0).getLevel());
        assertArrayEquals(saved, saveParts());
    }

    @Test
    public void lastJob2TheTitleMenuWrapsAndItsLastItemQuits() throws Exception {
        GameDriver.title();
        GameDriver.press(Canvas.KEY_NUM2);  // up from the first item wraps to the last, 退出
        // Fire goes straight to the canvas instead of through the driver's press; the loop must
        // then stop within 5 s.
        GameDriver.canvas().keyPressed(FIRE);
        GameDriver.canvas().keyReleased(FIRE);
        assertTrue(loopStops());
    }
}

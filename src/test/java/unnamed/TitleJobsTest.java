package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import game.soullight.SoulLight;

import java.lang.reflect.Field;
import java.util.Vector;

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
    private static final int FIRE = Canvas.KEY_NUM5, DOWN = Canvas.KEY_NUM8, RIGHT = Canvas.KEY_NUM6;
    private static final int RIGHT_SOFT = -7;

    /** Starts the game once, or opens a new title menu; waits for the menu's intro to end. */
    private static void title() throws Exception {
        if (GameDriver.midlet == null) {
            GameDriver.start();
        } else {
            GameMain.setNextScreen(SoulLight.createMenu());
            GameDriver.frames(2);
        }
        assertNotNull(GameDriver.waitFor(MainMenuScreen.class));
        GameMain.frameInterval = 20;
        GameDriver.frames(10);
    }

    /** Title item n (1-6), counted down from the first item. */
    private static void titleItem(int n) throws Exception {
        title();
        for (int i = 1; i < n; i++) {
            GameDriver.press(DOWN);
        }
        GameDriver.press(FIRE);
        GameDriver.frames(5);
    }

    /** Plays the intro story map until the story pages come, skips them and waits for the town. */
    private static Battle toTown() throws Exception {
        assertNotNull(GameDriver.waitFor(Battle.class));
        for (int i = 0; i < 50 && !(GameMain.getCurrentScreen() instanceof StoryScreen); i++) {
            GameDriver.press(FIRE);
        }
        assertNotNull(GameDriver.waitFor(StoryScreen.class));
        GameDriver.press(RIGHT_SOFT);
        Battle town = (Battle) GameDriver.waitFor(Battle.class);
        assertTrue(town.getScene() instanceof TownMap);
        return town;
    }

    private static Battle newGameInTown() throws Exception {
        titleItem(1);
        GameDriver.press(FIRE);
        if (GameMain.getCurrentScreen().isBusy()) {
            GameDriver.press(FIRE);  // overwrite the saved hero
        }
        return toTown();
    }

    /** Right soft key -> 系统 -> item n of the system menu. */
    private static void systemItem(int n) throws Exception {
        GameDriver.press(RIGHT_SOFT);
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

    /** The widget open on top of the current screen, or null. */
    private static Widget top() throws Exception {
        Field f = Screen.class.getDeclaredField("dialogs");
        f.setAccessible(true);
        Vector open = (Vector) f.get(GameMain.getCurrentScreen());
        return open.isEmpty() ? null : (Widget) open.lastElement();
    }

    @Test
    public void job3HelpAndAboutOpenFromTheTitleAndTheSystemMenu() throws Exception {
        for (int item = 4; item <= 5; item++) {
            titleItem(item);
            assertTrue(top() instanceof InfoScreen);
            GameDriver.press(RIGHT_SOFT);
            GameDriver.frames(5);
            assertFalse(GameMain.getCurrentScreen().isBusy());
        }
        newGameInTown();
        systemItem(3);
        assertTrue(top() instanceof InfoScreen);
    }

    @Test
    public void job4VolumeChangesFromTheTitleAndTheSystemMenu() throws Exception {
        titleItem(3);
        assertTrue(top() instanceof VolumeMenu);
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
        show(new Form("call"));
        Thread.sleep(100);
        int frame = GameMain.getFrameCount();
        Thread.sleep(200);
        assertEquals(frame, GameMain.getFrameCount());
        show(canvas);
    }

    private static void show(Displayable next) throws Exception {
        Display display = Display.getDisplay(GameDriver.midlet);
        display.setCurrent(next);
        for (int i = 0; i < 500 && display.getCurrent() != next; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
    }

    @Test
    public void job5AHiddenCanvasPausesUntilContinueAndExitGoesToTheTitle() throws Exception {
        newGameInTown();
        Canvas canvas = GameDriver.canvas();
        interrupt(canvas);
        GameDriver.press(FIRE);  // 继续游戏
        GameDriver.press(RIGHT_SOFT);
        assertTrue(top() instanceof PetMenuScreen);
        GameDriver.press(RIGHT_SOFT);
        GameDriver.frames(5);
        interrupt(canvas);
        GameDriver.press(DOWN);
        GameDriver.press(FIRE);  // 退出游戏
        assertNotNull(GameDriver.waitFor(MainMenuScreen.class));
    }

    @Test
    public void job6ANewGameOverwritesTheSavedHeroAfterConfirming() throws Exception {
        title();  // the tables are loaded
        SaveManager.startNewSlot(1);
        int fresh = SaveManager.getPlayer().getMoney();
        SaveManager.getPlayer().addMoney(999);
        SaveManager.saveAll();
        titleItem(1);
        GameDriver.press(RIGHT);
        GameDriver.press(FIRE);
        assertTrue(top() instanceof ConfirmDialog);
        GameDriver.press(FIRE);
        toTown();
        assertEquals(1, SaveManager.getPlayer().getKind());
        assertEquals(fresh, SaveManager.getPlayer().getMoney());
    }

    @Test
    public void job7ASavedGameLoadsFromTheTitle() throws Exception {
        title();  // the tables are loaded
        SaveManager.startNewSlot(0);
        SaveManager.getPlayer().addMoney(1234);
        int saved = SaveManager.getPlayer().getMoney();
        SaveManager.saveAll();
        SaveManager.startNewSlot(1);
        titleItem(2);
        assertTrue(top() instanceof GameSession);
        GameDriver.press(FIRE);
        Battle town = (Battle) GameDriver.waitFor(Battle.class);
        assertTrue(town.getScene() instanceof TownMap);
        assertEquals(0, SaveManager.getPlayer().getKind());
        assertEquals(saved, SaveManager.getPlayer().getMoney());
    }

    @Test
    public void job8TheSystemMenuSavesTheGame() throws Exception {
        newGameInTown();
        Hero hero = SaveManager.getPlayer();
        hero.addMoney(77);
        int saved = hero.getMoney();
        systemItem(1);
        GameDriver.press(FIRE);
        hero.addMoney(5);
        SaveManager.loadSlot(hero.getKind());
        assertEquals(saved, SaveManager.getPlayer().getMoney());
    }

    @Test
    public void lastJob2TheTitleMenuWrapsAndItsLastItemQuits() throws Exception {
        title();
        GameDriver.press(Canvas.KEY_NUM2);  // up from the first item wraps to the last, 退出
        GameDriver.press(FIRE);
        GameDriver.frames(5);
        int frame = GameMain.getFrameCount();
        Thread.sleep(300);
        assertEquals(frame, GameMain.getFrameCount());
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import game.soullight.GameData;
import game.soullight.SoulLight;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 9-13 and 29: walking, NPCs, quests, bounties, doors and the world map, the tutorial. */
@RunWith(MidletRunner.class)
public class WorldJobsTest {
    private static boolean started;

    /** The first test plays new game into the town; later ones return to town as a loaded game does. */
    private static Battle town() throws Exception {
        if (!started) {
            started = true;
            GameDriver.start();
            GameDriver.waitFor(MainMenuScreen.class);
            GameMain.frameInterval = 10;
            for (int i = 0; i < 60 && !(GameMain.getCurrentScreen() instanceof StoryScreen); i++) {
                GameDriver.press(key(Canvas.FIRE));
            }
            for (int i = 0; i < 60 && !(GameMain.getCurrentScreen() instanceof Battle); i++) {
                GameDriver.press(-7);
            }
        } else {
            SaveManager.startNewSlot(0);
            GameMain.setNextScreen(SoulLight.createLayer(0));
            GameDriver.frames(3);
        }
        Battle town = (Battle) GameDriver.waitFor(Battle.class);
        for (int i = 0; i < 500 && !(town.getScene() instanceof TownMap && town.getScene().isFree()); i++) {
            Thread.sleep(10);
        }
        assertTrue(town.getScene().isFree());
        return town;
    }

    private static int key(int gameAction) {
        return GameDriver.canvas().getKeyCode(gameAction);
    }

    private static void hold(int keyCode, int frames) throws InterruptedException {
        GameDriver.canvas().keyPressed(keyCode);
        GameDriver.frames(frames);
        GameDriver.canvas().keyReleased(keyCode);
        GameDriver.frames(2);
    }

    /** The widget open on top of the current screen, or null. */
    private static Widget top() throws Exception {
        Field f = Screen.class.getDeclaredField("dialogs");
        f.setAccessible(true);
        Vector dialogs = (Vector) f.get(GameMain.getCurrentScreen());
        return dialogs.isEmpty() ? null : (Widget) dialogs.lastElement();
    }

    /** Presses fire until the top widget is of the type (dialog text is typed out first). */
    private static Widget fireUntil(Class type) throws Exception {
        for (int i = 0; i < 40 && !type.isInstance(top()); i++) {
            GameDriver.press(key(Canvas.FIRE));
        }
        assertTrue(type.isInstance(top()));
        return top();
    }

    /** Steps the player from dx, dy beside the NPC of the type toward it, then presses fire. */
    private static void talkTo(BattleScene scene, int type, int dx, int dy, int arrow) throws Exception {
        Vector npcs = scene.getSpriteList();
        for (int i = 0; i < npcs.size(); i++) {
            QuestNpc npc = (QuestNpc) npcs.elementAt(i);
            if (npc.getType() == type) {
                scene.getPlayer().setPosition(npc.getX() + dx, npc.getY() + dy);
            }
        }
        hold(key(arrow), 4);
        GameDriver.press(key(Canvas.FIRE));
    }

    private static int[] screenShot() {
        Image image = Image.createImage(240, 320);
        GameMain.getCurrentScreen().paint(new Graphics2(image.getGraphics()));
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    @Test
    public void job9WalkingMovesTheCameraAndTheMinimapMarkUntilAWallStopsIt() throws Exception {
        Battle battle = town();
        BattleScene town = battle.getScene();
        PlayerUnit player = town.getPlayer();
        int x = player.getX();
        hold(Canvas.KEY_NUM4, 5);
        assertTrue(player.getX() < x);
        // town.map: the fountain's lower edge (tile row 11) stands above the spawn at 255, 314
        hold(key(Canvas.UP), 60);
        assertTrue(player.getY() >= 192 && player.getY() < 240);
        assertEquals(player.getY() - town.getViewHeight() / 2, town.getCameraY());
        PlayerPanel panel = battle.getQuickSlots();
        int px = panel.getX() + 149 + GameMath.scaleInt(player.getX(), town.getMapLayer().getMapWidth(), 46);
        int py = panel.getY() + 2 + GameMath.scaleInt(player.getY(), town.getMapLayer().getMapHeight(), 30);
        int mark = screenShot()[py * 240 + px] & 0xffffff;
        assertTrue(mark == 0xffffff || mark == 0x00ff00);
    }

    @Test
    public void job10AShopkeeperSaysALineThenOffersTheShop() throws Exception {
        BattleScene town = town().getScene();
        talkTo(town, 5, 20, 0, Canvas.LEFT);
        assertTrue(top() instanceof TalkDialog);
        fireUntil(ListMenu.class);
        GameDriver.press(key(Canvas.FIRE));
        assertTrue(top() instanceof ShopMenu);
    }

    @Test
    public void job11RobertsScriptAdvancesTheStoryTheGuideAndTheQuestLog() throws Exception {
        BattleScene town = town().getScene();
        assertEquals(1, ((QuestNpc) town.getSelectedTarget()).getType());
        talkTo(town, 1, -20, 0, Canvas.RIGHT);
        assertTrue(top() instanceof DismissDialog);
        for (int i = 0; i < 40 && (top() != null || town.isScriptRunning()); i++) {
            GameDriver.press(key(Canvas.FIRE));
        }
        assertEquals(1, SaveManager.getInventory().getSlot());
        // quest.dat step 1: no NPC, the guide arrow points at the town's exit below
        assertNull(town.getSelectedTarget());
        int[] shot = screenShot();
        int yellow = 0;
        PlayerUnit player = town.getPlayer();
        int sx = player.getX() - town.getCameraX();
        int sy = player.getY() - town.getCameraY();
        for (int y = sy; y < Math.min(sy + 70, 280); y++) {
            for (int x = sx - 60; x < sx + 60; x++) {
                yellow += (shot[y * 240 + x] & 0xffffff) == 0xffd000 ? 1 : 0;
            }
        }
        assertTrue(yellow > 0);
        GameDriver.press(-7);
        for (int i = 0; i < 4; i++) {
            GameDriver.press(key(Canvas.DOWN));
        }
        GameDriver.press(key(Canvas.FIRE));
        assertTrue(top() instanceof QuestPanel);
    }

    @Test
    public void job12WaltzsBoardTakesABounty() throws Exception {
        BattleScene town = town().getScene();
        talkTo(town, 0, 0, 20, Canvas.UP);
        fireUntil(ListMenu.class);
        GameDriver.press(key(Canvas.FIRE));
        assertTrue(top() instanceof FaceSelectScreen);
        GameDriver.press(key(Canvas.FIRE));
        assertEquals(0, SaveManager.getInventory().getSelected());
        assertTrue(top() instanceof MessageDialog);
    }

    @Test
    public void job13TheTownDoorOpensTheWorldMapAndKey7LeavesAField() throws Exception {
        BattleScene town = town().getScene();
        SaveManager.getInventory().unlock(1);
        town.getPlayer().setPosition(256, 470);
        hold(key(Canvas.DOWN), 20);
        GameDriver.press(key(Canvas.FIRE));
        Screen map = GameDriver.waitFor(MapView.class);
        GameDriver.press(key(Canvas.RIGHT));
        GameDriver.press(key(Canvas.FIRE));
        Battle field = (Battle) GameDriver.waitFor(Battle.class);
        for (int i = 0; i < 500 && !(field.getScene() != null && field.getScene().isFree()); i++) {
            Thread.sleep(10);
        }
        assertEquals(GameData.instance.monsterLevels[1], field.getScene().getSceneId());
        GameDriver.press(Canvas.KEY_NUM7);
        assertTrue(top() instanceof SceneMenu);
        GameDriver.press(key(Canvas.FIRE));
        assertTrue(GameDriver.waitFor(MapView.class) != null);
    }

    @Test
    public void job29TheTutorialPromptsAFightAndGrantsASkill() throws Exception {
        Battle battle = town();
        battle.getScene().queueCommand(new ItemData((byte) 1, new Object[] {84, 0, 256, 256}));
        for (int i = 0; i < 200 && !(battle.getScene() instanceof TutorialMageStage); i++) {
            GameDriver.frames(1);
        }
        BattleScene stage = battle.getScene();
        fireUntil(DismissDialog.class);
        for (int i = 0; i < 40 && (top() != null || stage.getUnitList().isEmpty()); i++) {
            GameDriver.press(key(Canvas.FIRE));
        }
        Monster3 monster = (Monster3) stage.getUnitList().elementAt(0);
        stage.getPlayer().setPosition(monster.getX() - 24, monster.getY());
        for (int i = 0; i < 300 && monster.getHealth() > 0; i++) {
            hold(key(Canvas.FIRE), 4);
        }
        assertEquals(0, monster.getHealth());
        fireUntil(DismissDialog.class);
        for (int i = 0; i < 40 && (top() != null || stage.isScriptRunning()); i++) {
            GameDriver.press(key(Canvas.FIRE));
        }
        assertEquals(1, SaveManager.getPlayer().getSlot(0).getLevel());
        GameDriver.press(Canvas.KEY_NUM9);
        fireUntil(DismissDialog.class);
        for (int i = 0; i < 80 && !(battle.getScene() instanceof TownMap); i++) {
            GameDriver.press(key(Canvas.FIRE));
        }
        assertEquals(6, SaveManager.getInventory().getSlot());
        assertSame(TownMap.class, battle.getScene().getClass());
    }
}

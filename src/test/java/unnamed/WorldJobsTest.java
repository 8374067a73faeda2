/*
 * Plays the town, the fields and the world map with real key presses on the running loop. Results
 * are checked in save state and in pixels of an off-screen 240×320 paint of the current screen.
 * Helpers reach the town, press fire until a wanted widget is on top, and test whether the world
 * map's cursor frame covers a stage marker. Stage positions, bounty targets and rewards are read
 * from the loaded data tables, so the checks follow those tables.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import game.soullight.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 9-13 and 29: walking, NPCs, quests, bounties, doors and the world map, the tutorial. */
@RunWith(MidletRunner.class)
public class WorldJobsTest {
    private static Battle town() throws Exception {
        assertTrue(GameDriver.town() instanceof TownMap);
        return (Battle) GameMain.getCurrentScreen();
    }

    /** Presses fire until the top widget is of the type (dialog text is typed out first). */
    private static Widget fireUntil(Class type) throws Exception {
        // At most 40 presses; the assertion after the loop fails the test if the wanted type never
        // comes on top.
        for (int i = 0; i < 40 && !type.isInstance(GameDriver.top()); i++) {
            GameDriver.press(GameDriver.key(Canvas.FIRE));
        }
        assertTrue(type.isInstance(GameDriver.top()));
        return GameDriver.top();
    }

    private static int[] screenShot() {
        // The paint's size matches the pixel indexing used here, where row y starts at y*240.
        Image image = Image.createImage(240, 320);
        GameMain.getCurrentScreen().paint(new Graphics2(image.getGraphics()));
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    /** Whether the world map's cursor frame runs past the marker of the stage (stage.dat's icon bytes). */
    private static boolean framed(int stage) {
        // The marker's x and y come from two different tables; the pixel read is 17 px left of the
        // marker, and any non-black value there counts as framed.
        int x = (GameData.instance.mapLevels[stage] & 0xFF) - 17;
        return (screenShot()[(GameData.instance.mapWeathers[stage] & 0xFF) * 240 + x] & 0xffffff) != 0;
    }

    @Test
    public void job9WalkingMovesTheCameraAndTheMinimapMarkUntilAWallStopsIt() throws Exception {
        Battle battle = town();
        BattleScene town = battle.getScene();
        PlayerUnit player = town.getPlayer();
        int x = player.getX();
        GameDriver.hold(Canvas.KEY_NUM4, 5);
        assertTrue(player.getX() < x);
        // town.map: the fountain's lower edge (tile row 11) stands above the spawn at 255, 314
        GameDriver.hold(GameDriver.key(Canvas.UP), 60);
        assertTrue(player.getY() >= 192 && player.getY() < 240);
        // The camera follows on the loop's next frames.
        GameDriver.frames(3);
        // The camera centres the player vertically: with a 280-high view, y 200 would give camera
        // y 60.
        assertEquals(player.getY() - town.getViewHeight() / 2, town.getCameraY());
        BattleHud panel = battle.getQuickSlots();
        // The player's map position is scaled into a 46×30 minimap at offset 149,2 of the HUD
        // panel; white or green at that pixel counts as the mark.
        int px = panel.getX() + 149 + GameMath.scaleInt(player.getX(), town.getMapLayer().getMapWidth(), 46);
        int py = panel.getY() + 2 + GameMath.scaleInt(player.getY(), town.getMapLayer().getMapHeight(), 30);
        int mark = screenShot()[py * 240 + px] & 0xffffff;
        assertTrue(mark == 0xffffff || mark == 0x00ff00);
    }

    @Test
    public void job10AShopkeeperSaysALineThenOffersTheShop() throws Exception {
        BattleScene town = town().getScene();
        // NPC 5's line is typed out, then a list menu offers the shop, whose first entry opens it.
        GameDriver.talkTo(town, 5);
        assertTrue(GameDriver.top() instanceof TalkDialog);
        fireUntil(ListMenu.class);
        GameDriver.press(GameDriver.key(Canvas.FIRE));
        assertTrue(GameDriver.top() instanceof ShopMenu);
    }

    @Test
    public void job11RobertsScriptAdvancesTheStoryTheGuideAndTheQuestLog() throws Exception {
        BattleScene town = town().getScene();
        assertEquals(1, ((QuestNpc) town.getSelectedTarget()).getType());
        GameDriver.talkTo(town, 1);
        assertTrue(GameDriver.top() instanceof DismissDialog);
        // Fire is pressed through the whole script, with -7 answering the knight's offer dialog,
        // until no widget is open and no script runs.
        for (int i = 0; i < 40 && (GameDriver.top() != null || town.isScriptRunning()); i++) {
            GameDriver.press(GameDriver.top() instanceof ShopItemDialog ? -7 : GameDriver.key(Canvas.FIRE));   // 取消 the knight's offer
        }
        assertEquals(1, SaveManager.getInventory().getSlot());
        // quest.dat step 1: no NPC, the guide arrow points at the town's exit below
        assertNull(town.getSelectedTarget());
        int[] shot = screenShot();
        int yellow = 0;
        PlayerUnit player = town.getPlayer();
        int sx = player.getX() - town.getCameraX();
        int sy = player.getY() - town.getCameraY();
        // Counts 0xffd000 pixels in a 120×70 area below the player's screen position, cut off at y
        // 280; any count above zero is taken as the guide arrow.
        for (int y = sy; y < Math.min(sy + 70, 280); y++) {
            for (int x = sx - 60; x < sx + 60; x++) {
                yellow += (shot[y * 240 + x] & 0xffffff) == 0xffd000 ? 1 : 0;
            }
        }
        assertTrue(yellow > 0);
        // -7, then four DOWN presses and fire, reach the quest log.
        GameDriver.press(-7);
        for (int i = 0; i < 4; i++) {
            GameDriver.press(GameDriver.key(Canvas.DOWN));
        }
        GameDriver.press(GameDriver.key(Canvas.FIRE));
        assertTrue(GameDriver.top() instanceof QuestPanel);
    }

    @Test
    public void job12WaltzsBountyIsPaidAndClearedAtItsKillCount() throws Exception {
        Battle battle = town();
        BattleScene town = battle.getScene();
        GameDriver.talkTo(town, 0);
        fireUntil(ListMenu.class);
        GameDriver.press(GameDriver.key(Canvas.FIRE));
        assertTrue(GameDriver.top() instanceof BountyScreen);
        // Fire takes bounty 0, which becomes the selected one. Its message closes by itself, and
        // the list's second entry then ends the talk.
        GameDriver.press(GameDriver.key(Canvas.FIRE));
        assertEquals(0, SaveManager.getInventory().getSelected());
        assertTrue(GameDriver.top() instanceof MessageDialog);
        for (int i = 0; i < 100 && !(GameDriver.top() instanceof ListMenu); i++) {
            GameDriver.frames(1);
        }
        GameDriver.press(GameDriver.key(Canvas.DOWN));
        GameDriver.press(GameDriver.key(Canvas.FIRE));
        assertNull(GameDriver.top());
        // ZS2.dat bounty 0: its monsters on its stage; the field map spawns ten of them there
        GameData data = GameData.instance;
        // Queues a move to the bounty's stage at 240,240, then waits up to about 5 s for a
        // different scene to become free.
        town.queueCommand(new ItemData((byte) 1, new Object[] {(int) data.chatIcons[0], 0, 240, 240}));
        for (int i = 0; i < 500 && !(battle.getScene() != town && battle.getScene().isFree()); i++) {
            Thread.sleep(10);
        }
        BattleScene field = battle.getScene();
        Hero hero = SaveManager.getPlayer();
        int money = hero.getMoney();
        int monsters = field.getUnitList().size();
        int level = 0;
        int exp = 0;
        // Kills monsters one at a time, at most 20, until the kills reach the bounty's required
        // count. Each target must be of the bounty's monster type while the bounty is still
        // selected.
        for (int n = 0; n < 20 && monsters - field.getUnitList().size() < data.rankScores[0]; n++) {
            assertEquals(0, SaveManager.getInventory().getSelected());
            Monster3 monster = (Monster3) field.getUnitList().elementAt(0);
            assertEquals(data.chatFlags[0], monster.getType());
            level = hero.getLevel();
            exp = hero.getExp();
            for (int i = 0; i < 300 && field.getUnitList().contains(monster); i++) {
                // The player is healed and placed 24 px left of the monster before each four-frame
                // attack, so it neither dies nor drifts out of reach.
                field.getPlayer().setHealth(field.getPlayer().getMaxHealth());
                field.getPlayer().setPosition(monster.getX() - 24, monster.getY());
                GameDriver.hold(GameDriver.key(Canvas.FIRE), 4);
            }
        }
        // Paid means a level gained or at least the bounty's experience bonus, the selection
        // cleared to -1, and gold raised by at least the reward.
        assertTrue(hero.getLevel() > level || hero.getExp() >= exp + data.rankBonuses[0]);
        assertEquals(-1, SaveManager.getInventory().getSelected());
        assertTrue(hero.getMoney() >= money + data.rankRewards[0]);
    }

    @Test
    public void job13TheTownDoorOpensTheWorldMapAndKey7LeavesAField() throws Exception {
        BattleScene town = town().getScene();
        // Unlocking entry 1 adds a second city; walking down from 256,470 for 20 frames reaches
        // the door before fire opens the map.
        SaveManager.getInventory().unlock(1);
        town.getPlayer().setPosition(256, 470);
        GameDriver.hold(GameDriver.key(Canvas.DOWN), 20);
        GameDriver.press(GameDriver.key(Canvas.FIRE));
        GameDriver.waitFor(MapView.class);
        assertTrue(framed(0));
        // RIGHT moves the frame to the city whose stage is entry 1 of the table; fire then enters
        // that stage.
        GameDriver.press(GameDriver.key(Canvas.RIGHT));
        // each listed city at its own place, the frame around the chosen one
        assertTrue(framed(GameData.instance.monsterLevels[1]) && !framed(0));
        GameDriver.press(GameDriver.key(Canvas.FIRE));
        assertEquals(GameData.instance.monsterLevels[1], GameDriver.waitForScene(BattleScene.class).getSceneId());
        // Key 7 in a field opens the scene menu, and its first entry returns to the world map.
        GameDriver.press(Canvas.KEY_NUM7);
        assertTrue(GameDriver.top() instanceof SceneMenu);
        GameDriver.press(GameDriver.key(Canvas.FIRE));
        assertTrue(GameDriver.waitFor(MapView.class) != null);
    }

    @Test
    public void job29RobertSendsTheHeroToTheTutorialWhichPromptsAFightAndGrantsASkill() throws Exception {
        Battle battle = town();
        // tools/genmaps.py: at step 3 both field bosses have fallen and Robert rewards the hero
        SlotData story = SaveManager.getInventory();
        // Step 3 is set at the current cursor, so talking to NPC 1 runs the block that sends the
        // hero to the tutorial and sets step 5.
        story.setSlot(story.getCursor(), 3);
        GameDriver.talkTo(battle.getScene(), 1);
        for (int i = 0; i < 40 && !(battle.getScene() instanceof TutorialStage); i++) {
            GameDriver.press(GameDriver.key(Canvas.FIRE));
        }
        assertEquals(5, story.getSlot());
        BattleScene stage = battle.getScene();
        fireUntil(DismissDialog.class);
        // Fire is pressed until every dialog is closed and the tutorial's monster has spawned.
        for (int i = 0; i < 40 && (GameDriver.top() != null || stage.getUnitList().isEmpty()); i++) {
            GameDriver.press(GameDriver.key(Canvas.FIRE));
        }
        Monster3 monster = (Monster3) stage.getUnitList().elementAt(0);
        stage.getPlayer().setPosition(monster.getX() - 24, monster.getY());
        for (int i = 0; i < 300 && monster.getHealth() > 0; i++) {
            GameDriver.hold(GameDriver.key(Canvas.FIRE), 4);
        }
        assertEquals(0, monster.getHealth());
        fireUntil(DismissDialog.class);
        for (int i = 0; i < 40 && (GameDriver.top() != null || stage.isScriptRunning()); i++) {
            GameDriver.press(GameDriver.key(Canvas.FIRE));
        }
        assertEquals(1, SaveManager.getPlayer().getSlot(0).getLevel());
        // Key 9 uses the slot-0 skill the tutorial just granted; pressing on from there leads back
        // to the town at step 6.
        GameDriver.press(Canvas.KEY_NUM9);
        fireUntil(DismissDialog.class);
        for (int i = 0; i < 80 && !(battle.getScene() instanceof TownMap); i++) {
            GameDriver.press(GameDriver.key(Canvas.FIRE));
        }
        assertEquals(6, story.getSlot());
        // The exact class, not a subclass such as the tutorial stage, must be current.
        assertSame(TownMap.class, GameDriver.waitForScene(TownMap.class).getClass());
        GameDriver.talkTo(battle.getScene(), 1);
        for (int i = 0; i < 40 && (GameDriver.top() != null || battle.getScene().isScriptRunning()); i++) {
            GameDriver.press(GameDriver.top() instanceof ShopItemDialog ? -7 : GameDriver.key(Canvas.FIRE));   // 取消 the knight's offer
        }
        // Talking to NPC 1 again at step 6 runs its next script, which moves the story to step 12.
        assertEquals(12, story.getSlot());
    }
}

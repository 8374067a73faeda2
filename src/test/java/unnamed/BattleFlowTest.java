package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.soullight.GameData;
import game.soullight.SoulLight;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class BattleFlowTest {
    private static boolean started;

    interface Check {
        boolean ok();
    }

    /** Runs the game loop (once), loads the tables and starts a new hero in slot 0. */
    private static void newGame() {
        if (!started) {
            new GameMidlet() {
                public void init() {
                    GameMain.start2(this, 0, 240, 320);
                }

                public void onPause() {
                }

                public void onResume() {
                }
            }.startApp();
            SoulLight.loadGameData();
            started = true;
        }
        SaveManager.startNewSlot(0);
    }

    private static void await(Check check) throws InterruptedException {
        for (int i = 0; i < 500 && !check.ok(); i++) {
            Thread.sleep(20);
        }
        assertTrue(check.ok());
    }

    /** Waits for the loop to show a screen of the type and for it to be active. */
    private static Screen waitFor(final Class type) throws InterruptedException {
        await(new Check() {
            public boolean ok() {
                return type.isInstance(GameMain.getCurrentScreen());
            }
        });
        final Screen screen = GameMain.getCurrentScreen();
        await(new Check() {
            public boolean ok() {
                return !(screen instanceof Battle) || ((Battle) screen).getScene() != null && ((Battle) screen).getScene().isActive();
            }
        });
        return screen;
    }

    @Test
    public void aNewGameOpensTheStoryMapWhoseEndOpensTheTown() throws Exception {
        newGame();
        GameMain.setNextScreen(SoulLight.createLayer(999));
        Battle battle = (Battle) waitFor(Battle.class);
        assertTrue(battle.getScene() instanceof StoryMapScreen);
        battle.getScene().handleEvent(99);
        final Screen story = waitFor(StoryScreen.class);
        await(new Check() {
            public boolean ok() {
                story.sendKey(0, 64);
                return GameMain.getCurrentScreen() instanceof Battle;
            }
        });
        assertTrue(((Battle) waitFor(Battle.class)).getScene() instanceof TownMap);
    }

    @Test
    public void aDoorWithANegativeTargetOpensTheWorldMapWhereACityIsEntered() throws Exception {
        newGame();
        SaveManager.getInventory().unlock(1);
        GameMain.setNextScreen(SoulLight.createLayer(0));
        Battle town = (Battle) waitFor(Battle.class);
        // door.dat: door 0 stands in the town at (256, 494) and leads to the world map (target -1);
        // the town is entered at (255, 314)
        town.getScene().getPlayer().move(1, 166);
        town.sendKey(0, 16);
        Screen map = waitFor(MapView.class);
        map.sendKey(0, 8);
        map.sendKey(0, 16);
        Battle city = (Battle) waitFor(Battle.class);
        assertEquals(GameData.instance.monsterLevels[1], city.getScene().getSceneId());
    }

    @Test
    public void aCityBeyondTheTrialOffersTheFullGameInstead() throws Exception {
        newGame();
        SaveManager.getInventory().unlock(2);
        GameMain.setNextScreen(SoulLight.createMapView());
        Screen map = waitFor(MapView.class);
        map.sendKey(0, 8);
        map.sendKey(0, 16);
        assertTrue(map.isBusy());
        Thread.sleep(200);
        assertTrue(GameMain.getCurrentScreen() == map);
    }

    @Test
    public void theTrialEndsWhenItsTimerRunsOut() throws Exception {
        newGame();
        Battle battle = new Battle(0);
        battle.show();
        Quest quest = battle.createQuest(GameData.instance.monsterLevels[4], 0);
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

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.soullight.SoulLight;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Scenes on the generated maps (tools/genmaps.py): walls, doors, event scripts. */
@RunWith(MidletRunner.class)
public class SceneTest {
    private static boolean started;

    @Before
    public void newKnight() throws Exception {
        SoulLight.loadGameData();
        SaveManager.loadProfile();
        SaveManager.loadParties();
        SaveManager.startNewSlot(0);
        if (started) {
            return;
        }
        started = true;
        new GameMidlet() {
            public void init() {
                GameMain.start2(this, 0, 240, 320);
            }

            public void onPause() {
            }

            public void onResume() {
            }
        }.startApp();
        Screen screen = new Screen();
        GameMain.setNextScreen(screen);
        waitFor(new Check() {
            boolean holds() {
                return GameMain.getCurrentScreen() != null;
            }
        });
    }

    abstract static class Check {
        abstract boolean holds();
    }

    static void waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 250 && !check.holds(); i++) {
            Thread.sleep(20);
        }
        assertTrue(check.holds());
    }

    static BattleScene field(int stage, int x, int y) {
        BattleScene scene = new BattleScene(null, stage, 240, 280);
        scene.setSpawnPoint(0, x, y);
        scene.setUpScene();
        return scene;
    }

    @Test
    public void theBorderWallStopsAWalkingUnit() {
        PlayerUnit player = field(1, 24, 240).getPlayer();
        player.move(-10, 0);
        assertEquals(24, player.getX());
        player.move(4, 0);
        assertEquals(28, player.getX());
    }

    @Test
    public void aDoorTakesThePlayerToTheDoorItNames() throws Exception {
        // city 1 of the world map: scene.dat row 1, stage 1 at (240, 240)
        final Battle battle = new Battle(1);
        GameMain.setNextScreen(battle);
        waitFor(new Check() {
            boolean holds() {
                return battle.getScene() != null && battle.getScene().isFree();
            }
        });
        // door.dat: door 1 stands in stage 1 at (480, 240) and leads to door 2, stage 2 at (32, 240)
        battle.getScene().getPlayer().move(232, 0);
        battle.sendKey(0, 16);
        waitFor(new Check() {
            boolean holds() {
                return battle.getScene().getSceneId() == 2 && battle.getScene().isFree();
            }
        });
        assertEquals(32, battle.getScene().getPlayer().getX());
        assertEquals(240, battle.getScene().getPlayer().getY());
    }

    @Test
    public void anEventWhoseConditionsHoldRunsItsCommandsInOrder() {
        // field.map, event 0 for stage 1 away from the story's boss step: ten monsters of type 1
        BattleScene scene = field(1, 240, 240);
        assertTrue(scene.runEvent((byte) 0));
        scene.update();
        assertFalse(scene.isScriptRunning());
        Vector units = scene.getUnitList();
        assertEquals(10, units.size());
        int[][] places = {{120, 100}, {150, 130}, {350, 120}, {380, 150}, {120, 340}};
        for (int i = 0; i < places.length; i++) {
            Monster3 unit = (Monster3) units.elementAt(i);
            assertEquals(places[i][0], unit.getX());
            assertEquals(places[i][1], unit.getY());
        }
    }

    @Test
    public void anEventWhoseConditionFailsDoesNotRun() {
        // stage 2 at story step 0: the block of its boss (step 2) is passed over, the plain monsters run
        BattleScene scene = field(2, 240, 240);
        assertTrue(scene.runEvent((byte) 0));
        scene.update();
        assertNull(scene.getSummon());
        assertEquals(4, scene.getUnitList().size());
        // town.map, event 1: Robert's lines need the player beside him
        BattleScene town = new BattleScene(null, 0, 240, 280);
        town.setUpScene();
        assertFalse(town.runEvent((byte) 1));
        assertFalse(town.isScriptRunning());
    }
}

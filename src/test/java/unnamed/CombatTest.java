package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.soullight.SoulLight;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Fights on the first field map (scene 1): attacks, kill rewards, a boss special, a skill cast. */
@RunWith(MidletRunner.class)
public class CombatTest {
    /**
     * A new hero of the kind (0 knight, 1 mage) on the field map, as Battle switches to it: at
     * 240,240 facing +x, once the scene has opened and its event 0 has spawned its monsters. The
     * game loop runs an empty screen; the battle is driven by hand.
     */
    static BattleScene field(int kind) throws InterruptedException {
        SoulLight.loadGameData();
        SaveManager.startNewSlot(kind);
        if (GameMain.getCurrentScreen() == null) {
            new GameMidlet() {
                public void init() {
                    GameMain.start2(this, 0, 240, 320);
                }

                public void onPause() {
                }

                public void onResume() {
                }
            }.startApp();
        }
        Screen screen = new Screen();
        GameMain.setNextScreen(screen);
        for (int i = 0; i < 500 && GameMain.getCurrentScreen() != screen; i++) {
            Thread.sleep(10);
        }
        Battle battle = SoulLight.createLayer(0);
        BattleScene scene = battle.getScene(1);
        scene.setSpawnPoint(0, 240, 240);
        battle.switchScene(scene);
        for (int i = 0; i < 100 && !scene.isFree(); i++) {
            battle.update();
        }
        return scene;
    }

    /** Twenty basic attacks through the fire key's path: onTick starts state 2, frame 3 strikes. */
    static void attackInReachAndOutOfReach(int kind) throws InterruptedException {
        BattleScene scene = field(kind);
        Monster3 near = scene.spawnUnit(0, 0, 256, 240, 2);
        Monster3 far = scene.spawnUnit(0, 0, 360, 240, 2);
        PlayerUnit player = scene.getPlayer();
        for (int i = 0; i < 20; i++) {
            player.setState(0);
            player.onTick();
            assertEquals(2, player.getState());
            player.spawnAttack(3);
        }
        assertTrue(near.getHealth() < near.getMaxHealth());
        assertEquals(far.getMaxHealth(), far.getHealth());
    }

    @Test
    public void knightAttackHitsOnlyAMonsterInReach() throws InterruptedException {
        attackInReachAndOutOfReach(0);
    }

    @Test
    public void mageAttackHitsOnlyAMonsterInReach() throws InterruptedException {
        attackInReachAndOutOfReach(1);
    }

    @Test
    public void killedMonsterGivesExpAndGold() throws InterruptedException {
        BattleScene scene = field(0);
        Hero hero = SaveManager.getPlayer();
        int level = hero.getLevel();
        int exp = hero.getExp();
        int money = hero.getMoney();
        // An elite (kind 1) always drops gold.
        Monster3 elite = scene.spawnUnit(0, 1, 280, 240, 2);
        elite.setHealth(0);
        elite.setState(4);
        elite.handleState(4);
        assertTrue(hero.getLevel() > level || hero.getExp() > exp);
        assertTrue(hero.getMoney() > money);
        assertFalse(scene.getUnitList().contains(elite));
    }

    @Test
    public void bossSpecialAttackHurtsThePlayer() throws InterruptedException {
        BattleScene scene = field(0);
        PlayerUnit player = scene.getPlayer();
        // Sprite 21 is BossMonster2; its specials are states 5, 6 and 7, the first two strike
        // around the boss at frame 3.
        Monster boss = (Monster) scene.spawnUnit(21, 0, 260, 240, 2);
        for (int i = 0; i < 20; i++) {
            do {
                boss.onSpecialAttack();
            } while (boss.getState() == 7);
            boss.spawnAttack(3);
        }
        assertTrue(player.getHealth() < player.getMaxHealth());
    }

    @Test
    public void skillCastSpendsMpAndStartsItsCooldown() throws InterruptedException {
        BattleScene scene = field(0);
        Hero hero = SaveManager.getPlayer();
        // Learn the knight's skill 0 and put it on quick key 9 (slot 0).
        assertTrue(hero.useSlot(0));
        hero.setEquipped(0, (byte) 0);
        Skill skill = hero.getEquippedSlot(0);
        int mp = hero.getMaxMp();
        scene.handleKey(0, 262144);
        assertEquals(mp - skill.getManaCost(), hero.getMaxMp());
        assertTrue(skill.getCooldown() > 0);
        assertEquals(5, scene.getPlayer().getState());
        // A second cast during the cooldown is refused and spends nothing.
        scene.getPlayer().setState(0);
        scene.handleKey(0, 262144);
        assertEquals(mp - skill.getManaCost(), hero.getMaxMp());
        assertEquals(0, scene.getPlayer().getState());
    }
}

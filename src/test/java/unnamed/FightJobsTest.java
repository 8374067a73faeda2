package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import game.soullight.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 14-19, 25, 26: fights, their rewards and ends, the trial and the arena, played with keys. */
@RunWith(MidletRunner.class)
public class FightJobsTest {
    private static final int FIRE = Canvas.KEY_NUM5;

    /** A new hero (0 knight, 1 mage) enters field stage 1 (scene.dat row 1) through a teleport. */
    static BattleScene field(int kind) throws InterruptedException {
        GameDriver.newHero(kind);
        return GameDriver.enter(1);
    }

    /** A new knight in the town beside the NPC standing at x, y. */
    static BattleScene besideNpc(int x, int y) throws InterruptedException {
        BattleScene town = GameDriver.town();
        GameDriver.walkUpTo(x, y);
        return town;
    }

    /** Kills a monster as a blow beyond its health does. */
    static void kill(Monster3 monster) throws InterruptedException {
        monster.receiveDamage(GameDriver.scene().getPlayer(), monster.getHealth() + 1, false);
        GameDriver.frames(15);
    }

    /** Whether the unit stands where it was spawned or walked, not in a wall (a refused spawn stays at 0, 0). */
    static boolean onOpenGround(BattleScene scene, Unit unit) {
        return scene.canPass(scene.getCell(unit.getX(), unit.getY()), 0);
    }

    /** A monster of sprite 0 just in front of the player, who faces +x. */
    static Monster3 monsterInFront(BattleScene scene, int kind) throws InterruptedException {
        PlayerUnit player = scene.getPlayer();
        Monster3 monster = scene.spawnUnit(0, kind, player.getX() + 16, player.getY(), 2);
        GameDriver.hold(GameDriver.key(Canvas.RIGHT), 1);
        return monster;
    }

    @Test
    public void job14FireHitsTheMonsterInFrontForKnightAndMage() throws Exception {
        for (int kind = 0; kind < 2; kind++) {
            BattleScene scene = field(kind);
            Monster3 monster = monsterInFront(scene, 0);
            GameDriver.hold(FIRE, 40);
            assertTrue(monster.getHealth() < monster.getMaxHealth());
        }
    }

    @Test
    public void job15ASkillLearntInTheMenuAndSetOnKey9IsCast() throws Exception {
        BattleScene scene = field(0);
        Hero hero = SaveManager.getPlayer();
        hero.tryLevelUp();          // level 2: a skill point
        int down = GameDriver.key(Canvas.DOWN);
        GameDriver.press(-7);       // the menu, 技能 second
        GameDriver.press(down);
        GameDriver.press(FIRE);     // the skill page on skill 0
        GameDriver.press(FIRE);     // 学习 / 返回
        GameDriver.press(FIRE);     // 学习
        assertTrue(hero.getSlot(0).getLevel() > 0);
        GameDriver.press(FIRE);     // 学习 / 快捷键 / 返回
        GameDriver.press(down);
        GameDriver.press(FIRE);     // the quick keys, 9 first
        GameDriver.press(FIRE);
        for (int i = 0; i < 10 && GameMain.getCurrentScreen().isBusy(); i++) {
            GameDriver.press(-7);
        }
        assertEquals(hero.getSlot(0), hero.getEquippedSlot(0));
        int mp = hero.getMaxMp();
        GameDriver.press(Canvas.KEY_NUM9);
        assertEquals(mp - hero.getSlot(0).getManaCost(), hero.getMaxMp());
        assertEquals(5, scene.getPlayer().getState());
    }

    @Test
    public void job16AMonsterHurtsThePlayerWhoDrinksALifePotion() throws Exception {
        BattleScene scene = field(0);
        Hero hero = SaveManager.getPlayer();
        int potions = hero.getEnergy();
        monsterInFront(scene, 1);
        scene.getPlayer().setHealth(hero.computeMaxHp() * 3 / 5);
        for (int i = 0; i < 3000 && hero.getEnergy() == potions; i++) {
            GameDriver.frames(1);
        }
        assertEquals(potions - 1, hero.getEnergy());
    }

    @Test
    public void job17KillingAMonsterPaysExpAndGoldAndLevelsUp() throws Exception {
        BattleScene scene = field(0);
        Hero hero = SaveManager.getPlayer();
        hero.addExp(hero.getNextExp() - 1);
        int money = hero.getMoney();
        Monster3 monster = monsterInFront(scene, 1);
        for (int i = 0; i < 20 && monster.getHealth() > 0; i++) {
            GameDriver.hold(FIRE, 20);
        }
        GameDriver.frames(20);
        assertEquals(-1, scene.getUnitList().indexOf(monster));
        assertEquals(2, hero.getLevel());
        assertEquals(2, hero.getAttack());      // stat points
        assertEquals(1, hero.getDefense());     // a skill point
        assertTrue(hero.getMoney() > money);
    }

    @Test
    public void job19DeathOffersOnlyTheReturnToTown() throws Exception {
        BattleScene scene = field(0);
        SaveManager.getPlayer().addEnergy(-SaveManager.getPlayer().getEnergy());
        monsterInFront(scene, 1);
        scene.getPlayer().setHealth(1);
        for (int i = 0; i < 100 && !GameMain.getCurrentScreen().isBusy(); i++) {
            GameDriver.frames(5);
        }
        assertTrue(GameMain.getCurrentScreen().isBusy());
        // Revive in place is paid: unpaid, the right soft key does nothing.
        GameDriver.press(-7);
        GameDriver.frames(10);
        assertEquals(1, scene.getPlayer().getHealth());
        GameDriver.press(-6);
        assertTrue(GameDriver.waitForScene(TownMap.class) instanceof TownMap);
    }

    @Test
    public void job18TheFieldBossOfStepOneFightsBackFallsAndTheStoryMovesOn() throws Exception {
        GameDriver.newHero(0);
        SaveManager.getInventory().setSlot(0, 1);   // Robert sent the hero to the field
        BattleScene scene = GameDriver.enter(1);
        for (int i = 0; i < 40 && (GameMain.getCurrentScreen().isBusy() || !scene.isFree()); i++) {
            GameDriver.press(FIRE);     // the hero's line before the boss comes
        }
        Monster3 boss = scene.getSummon();
        assertNotNull(boss);
        for (int i = 0; i < scene.getUnitCount(); i++) {
            assertTrue(onOpenGround(scene, (Unit) scene.getUnitList().elementAt(i)));
        }
        PlayerUnit player = scene.getPlayer();
        for (int i = 0; i < 2000 && player.getHealth() == player.getMaxHealth(); i++) {
            player.setPosition(boss.getX() - 24, boss.getY());
            GameDriver.frames(1);
        }
        assertTrue(player.getHealth() < player.getMaxHealth());    // the boss fights back
        kill(boss);
        for (int i = 0; i < 10 && GameMain.getCurrentScreen().isBusy(); i++) {
            GameDriver.press(FIRE);
        }
        assertEquals(2, SaveManager.getInventory().getSlot());
    }

    @Test
    public void job25TheCaptainSendsTheKnightToTheTrialWonByThirtyKills() throws Exception {
        besideNpc(326, 312);
        SaveManager.getInventory().setSlot(0, 12);  // Robert sent the hero to the captain
        GameDriver.press(FIRE);     // the captain's question
        GameDriver.press(FIRE);     // read
        GameDriver.press(FIRE);     // closed: 返回 / 惩戒骑士 / 圣堂骑士
        GameDriver.press(GameDriver.key(Canvas.DOWN));
        GameDriver.press(FIRE);
        GameDriver.press(FIRE);     // the captain's send-off
        GameDriver.press(FIRE);
        GameDriver.frames(20);
        assertTrue(GameDriver.scene() instanceof ClassTrial);
        ClassTrial trial = (ClassTrial) GameDriver.scene();
        for (int i = 0; i < 30; i++) {
            for (int j = 0; j < 200 && trial.getUnitCount() == 0; j++) {
                GameDriver.frames(1);
            }
            Monster3 monster = (Monster3) trial.getUnitList().elementAt(0);
            assertTrue(onOpenGround(trial, monster));
            kill(monster);
        }
        assertEquals(1, SaveManager.getPlayer().getRank());
    }

    @Test
    public void job26TheArenaTakesItsFeeAndItsWaveEndsInAResult() throws Exception {
        besideNpc(381, 447);                        // NPC 3 keeps the arena
        Hero hero = SaveManager.getPlayer();
        int money = hero.getMoney();
        int clears = SaveManager.getLevelRecords().getClearCount(0);
        assertFalse(hero.isUnlocked(GameData.instance.arenaRanks[0]));
        GameDriver.press(FIRE);     // the NPC's line
        GameDriver.press(FIRE);     // 挑战 / 返回
        GameDriver.press(FIRE);     // the record panel
        GameDriver.press(FIRE);     // the fee's yes / no
        GameDriver.press(FIRE);
        GameDriver.press(FIRE);
        GameDriver.frames(10);
        assertTrue(GameDriver.scene() instanceof SpawnStage);
        assertEquals(money - GameData.instance.arenaCosts[0], hero.getMoney());
        SpawnStage arena = (SpawnStage) GameDriver.scene();
        for (int i = 0; i < 1000 && !arena.isFree(); i++) {
            GameDriver.frames(1);
        }
        for (int i = 0; i < 100 && arena.getUnitCount() > 0; i++) {
            kill((Monster3) arena.getUnitList().elementAt(0));
        }
        for (int i = 0; i < 100 && !GameMain.getCurrentScreen().isBusy(); i++) {
            GameDriver.frames(1);
        }
        GameDriver.press(FIRE);
        assertTrue(GameDriver.waitForScene(TownMap.class) instanceof TownMap);
        assertEquals(clears + 1, SaveManager.getLevelRecords().getClearCount(0));
        assertTrue(hero.isUnlocked(GameData.instance.arenaRanks[0]));   // its title (CH.dat)
    }
}

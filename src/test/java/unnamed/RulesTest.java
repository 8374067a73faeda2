/*
 * Calls the game model directly, with little or no key input, to test attack reach, skill
 * cooldown, conditional event blocks, item-bag stacking, equipment sorting and the shop's gold
 * check. One loop and one plain screen are started before the class, and each test begins with a
 * fresh save slot before it touches the hero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.soullight.SoulLight;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The branches the jobs rest on that a player's path takes only one way: reach, cooldown, script conditions, bags, gold. */
@RunWith(MidletRunner.class)
public class RulesTest {
    @BeforeClass
    public static void loop() throws InterruptedException {
        SoulLight.loadGameData();
        GameDriver.startLoop();
        GameDriver.open(new Screen());
    }

    /** A new hero of the kind on the field map (scene 1) at 240,240 facing +x, its event 0 run. */
    static BattleScene field(int kind) {
        SaveManager.startNewSlot(kind);
        Battle battle = SoulLight.createBattle(0);
        BattleScene scene = battle.getScene(1);
        scene.setSpawnPoint(0, 240, 240);
        battle.switchScene(scene);
        // Steps the battle at most 100 times, so a scene that never becomes free lets the test
        // fail instead of hanging.
        for (int i = 0; i < 100 && !scene.isFree(); i++) {
            battle.update();
        }
        return scene;
    }

    @Test
    public void attacksHitOnlyAMonsterInReach() {
        for (int kind = 0; kind < 2; kind++) {
            BattleScene scene = field(kind);
            // The near monster is 16 px ahead along +x and the far one is 120 px ahead; after
            // twenty attacks only the near one may be hurt.
            Monster3 near = scene.spawnUnit(0, 0, 256, 240, 2);
            Monster3 far = scene.spawnUnit(0, 0, 360, 240, 2);
            PlayerUnit player = scene.getPlayer();
            for (int i = 0; i < 20; i++) {
                player.setState(0);
                player.onTick();
                player.spawnAttack(3);
            }
            assertTrue(near.getHealth() < near.getMaxHealth());
            assertEquals(far.getMaxHealth(), far.getHealth());
        }
    }

    @Test
    public void aSkillInItsCooldownIsRefused() {
        BattleScene scene = field(0);
        Hero hero = SaveManager.getPlayer();
        assertTrue(hero.useSlot(0));
        hero.setEquipped(0, (byte) 0);
        Skill skill = hero.getEquippedSlot(0);
        // 262144 is bit 18, the mask for key 9, and here it uses the skill in slot 0; a cooldown
        // must be running afterwards.
        scene.handleKey(0, 262144);
        // This value is read after the first use; a second press during the cooldown must leave it
        // unchanged and keep the player in state 0.
        int mp = hero.getMaxMp();
        assertTrue(skill.getCooldown() > 0);
        scene.getPlayer().setState(0);
        scene.handleKey(0, 262144);
        assertEquals(mp, hero.getMaxMp());
        assertEquals(0, scene.getPlayer().getState());
    }

    @Test
    public void anEventRunsOnlyTheBlocksWhoseConditionsHold() {
        SaveManager.startNewSlot(0);
        // field.map, stage 1 event 0: ten monsters of type 1, spawned in script order
        BattleScene field = new BattleScene(null, 1, 240, 280);
        field.setUpScene();
        assertTrue(field.runEvent((byte) 0));
        field.update();
        Vector units = field.getUnitList();
        assertEquals(10, units.size());
        assertEquals(120, ((Monster3) units.elementAt(0)).getX());
        assertEquals(380, ((Monster3) units.elementAt(3)).getX());
        // stage 2 at story step 0: its boss block (a later step) is passed over, the plain monsters run
        BattleScene second = new BattleScene(null, 2, 240, 280);
        second.setUpScene();
        assertTrue(second.runEvent((byte) 0));
        second.update();
        // No summon and four units: the block for a later story step was skipped and only the
        // plain monsters spawned.
        assertNull(second.getSummon());
        assertEquals(4, second.getUnitList().size());
        // town.map event 1: Robert's lines need the player beside him
        BattleScene town = new BattleScene(null, 0, 240, 280);
        town.setUpScene();
        // The event refuses to run because its position condition fails with the player at
        // 240,280, and no script starts.
        assertFalse(town.runEvent((byte) 1));
        assertFalse(town.isScriptRunning());
    }

    @Test
    public void theItemBagStacksUpToTheLimitAndRefusesWhenFull() {
        SaveManager.startNewSlot(0);
        ItemBag bag = SaveManager.getParty(1);
        int max = Item.createMaterial(0, 1).getMaxStack();
        // The first put leaves slot 0 at max-10. The second put tops slot 0 up by 10 and spills
        // the other 10 into slot 1, returning 1; with a max of 99 the levels would be 99 and 10.
        assertEquals(0, bag.putItem(Item.createMaterial(0, max - 10), true));
        assertEquals(1, bag.putItem(Item.createMaterial(0, 20), true));
        assertEquals(max, bag.getItem(0).getLevel());
        assertEquals(10, bag.getItem(1).getLevel());
        for (int i = 2; i < ItemBag.SIZE; i++) {
            bag.addItem(Item.createMaterial(1, 1));
        }
        // Once every slot is used, a new material is refused with -1 by both calls, while more of
        // material 0 still merges into slot 1: 10+5 makes 15.
        assertEquals(-1, bag.addItem(Item.createMaterial(2, 1)));
        assertEquals(-1, bag.putItem(Item.createMaterial(2, 1), true));
        assertEquals(1, bag.putItem(Item.createMaterial(0, 5), true));
        assertEquals(15, bag.getItem(1).getLevel());
    }

    @Test
    public void sortingTheEquipmentKeepsWornItemsWorn() {
        SaveManager.startNewSlot(0);
        Hero hero = SaveManager.getPlayer();
        ItemBag bag = SaveManager.getParty(0);
        bag.setItem(Item.createEquipment(1), 20);
        Item[] worn = new Item[6];
        for (int i = 0; i < 6; i++) {
            // Worn items are kept by reference so the check after sorting is identity, not
            // equality.
            worn[i] = hero.getCard(i);
        }
        bag.sortEquipment();
        for (int i = 0; i < 6; i++) {
            assertSame(worn[i], hero.getCard(i));
        }
        assertTrue(bag.getItem(20).isEmpty());
    }

    @Test
    public void buyingWithTooLittleGoldTakesNothing() throws InterruptedException {
        SaveManager.startNewSlot(0);
        Hero hero = SaveManager.getPlayer();
        hero.addMoney(-hero.getMoney());
        int potions = hero.getRage();
        // Entry 34 is chosen with no gold. The key 32 that follows (the mask for raw -6) must
        // leave the gold and the count unchanged, and the screen still busy.
        new ShopMenu(null).onItemSelected(null, (short) 34);
        GameMain.getCurrentScreen().sendKey(0, 32);
        assertEquals(0, hero.getMoney());
        assertEquals(potions, hero.getRage());
        assertTrue(GameMain.getCurrentScreen().isBusy());
    }
}

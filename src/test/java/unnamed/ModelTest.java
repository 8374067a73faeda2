package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.soullight.AffectDataLoader;
import game.soullight.ArmorSetTable;
import game.soullight.CharacterTable;
import game.soullight.GameData;
import game.soullight.JjcDataLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Hero, bags, slot data, records and profile flags through SaveManager, RMS in memory. */
@RunWith(MidletRunner.class)
public class ModelTest {

    /** The fewest table rows a knight's new game reads: weapons 0 and 1, armour 0..4. */
    @Before
    public void tables() {
        GameData d = GameData.instance;
        AffectDataLoader.recordCount = 132;
        d.affectValues = new short[132];
        ArmorSetTable.count = 1;
        d.titleBonuses = new short[][] {{-1, -1, -1, -1}};
        CharacterTable.count = 1;
        d.badgeValues = new short[] {-1};
        JjcDataLoader.recordCount = 1;
        d.arenaTickets = new byte[] {5};
        d.arenaRanks = new byte[] {0};
        d.questLevels = new short[] {100, 80};
        d.questTypes = new byte[] {10, 5};
        d.questExp = new short[] {20, 60};
        d.questFlags = new byte[] {2, 6};
        d.questRequirements = new byte[][] {{5, 5, 5, 5}, {3, 3, 3, 8}};
        d.weaponTypes = new byte[] {1, 2};
        d.weaponClasses = new byte[] {0, 0};
        d.weaponAttacks = new short[] {10, 40};
        d.weaponWeights = new short[] {0, 0};
        d.weaponDurabilities = new short[] {0, 0};
        d.weaponBonuses = new short[][] {{-1, -1}, {-1, -1}};
        d.weaponLevels = new byte[] {0, 0};
        d.weaponSlots = new byte[] {1, 1};
        byte[] five = new byte[5];
        d.petTypes = five;
        d.petHp = new short[] {5, 5, 5, 5, 5};
        d.petAttack = new short[] {3, 3, 3, 3, 3};
        d.petDefense = new short[5];
        d.petSpeed = new short[5];
        d.petSkills = new byte[] {0, 1, 2, 3, 4};
        d.petRarities = new byte[] {-1, -1, -1, -1, -1};
        d.petIcons = five;
        d.petFlags = new byte[] {1, 1, 1, 1, 1};
        SaveManager.loadProfile();
        SaveManager.loadParties();
        SaveManager.startNewSlot(0);
    }

    private static byte[] bytes(Object o) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        if (o instanceof Hero) ((Hero) o).save(out);
        if (o instanceof Party) ((Party) o).save(out);
        if (o instanceof SlotData) ((SlotData) o).save(out);
        if (o instanceof LevelRecords) ((LevelRecords) o).save(out);
        if (o instanceof GameFlags) ((GameFlags) o).save(out);
        return b.toByteArray();
    }

    @Test
    public void newSlotSavedAndLoadedBackEqual() throws Exception {
        Hero hero = SaveManager.getPlayer();
        hero.addMoney(250);
        hero.addExp(5);
        SaveManager.getAttackValue(Item.createMaterial(0, 7));
        SaveManager.getReserve(1).putItem(Item.createMaterial(1, 3), true);
        SaveManager.getInventory().setSlot(0, 4);
        SaveManager.getSettings().recordClear(0, 4, 100);
        SaveManager.getProfile().unlockFeature((byte) 2);
        Object[] before = {hero, SaveManager.getParty(0), SaveManager.getParty(1), SaveManager.getReserve(1),
                SaveManager.getInventory(), SaveManager.getSettings(), SaveManager.getProfile()};
        byte[][] saved = new byte[before.length][];
        for (int i = 0; i < before.length; i++) saved[i] = bytes(before[i]);
        SaveManager.saveAll();

        SaveManager.loadProfile();
        SaveManager.loadParties();
        assertTrue(SaveManager.isSlotSaved(0));
        SaveManager.loadSlot(0);
        Object[] after = {SaveManager.getPlayer(), SaveManager.getParty(0), SaveManager.getParty(1),
                SaveManager.getReserve(1), SaveManager.getInventory(), SaveManager.getSettings(), SaveManager.getProfile()};
        for (int i = 0; i < after.length; i++) assertArrayEquals("part " + i, saved[i], bytes(after[i]));
        assertEquals(1250, SaveManager.getPlayer().getMoney());
        assertEquals(7, SaveManager.getParty(1).getItem(0).getLevel());
        assertTrue(SaveManager.getProfile().isFlagSet((byte) 2));
    }

    @Test
    public void expLevelsUpWithStatAndSkillPoints() {
        Hero hero = SaveManager.getPlayer();
        int hp = hero.computeMaxHp();
        assertFalse(hero.addExp(hero.getNextExp() - 1));
        assertTrue(hero.addExp(1));
        assertEquals(2, hero.getLevel());
        assertEquals(0, hero.getExp());
        assertEquals(2, hero.getAttack());
        assertEquals(1, hero.getDefense());
        assertEquals(hp + 10, hero.getMaxHp());
        hero.trainStat(2);
        assertEquals(1, hero.getAttack());
        assertEquals(hp + 15, hero.computeMaxHp());
    }

    @Test
    public void equippedItemDrivesTheStats() {
        Hero hero = SaveManager.getPlayer();
        int attack = hero.computeAttack();
        Item sword = Item.createEquipment(1);
        int cell = SaveManager.getAttackValue(sword);
        assertEquals(6, cell);
        assertTrue(hero.canEquip(sword));
        hero.setCardId(sword.getSlotType(), cell);
        hero.recalculate(false);
        assertTrue(hero.hasCard((byte) 6));
        assertSame(sword, hero.getCard(0));
        assertEquals(attack - SaveManager.getParty(0).getItem(0).getPhysicalAttack() + sword.getPhysicalAttack(),
                hero.computeAttack());
    }

    @Test
    public void putItemStacksUpToTheLimitAndStopsWhenFull() {
        Party bag = SaveManager.getParty(1);
        assertEquals(0, bag.putItem(Item.createMaterial(0, 20), true));
        assertEquals(1, bag.putItem(Item.createMaterial(0, 20), true));
        assertEquals(30, bag.getItem(0).getLevel());
        assertEquals(10, bag.getItem(1).getLevel());
        for (int i = 2; i < Party.SIZE; i++) bag.addItem(Item.createMaterial(1, 1));
        assertEquals(-1, bag.addItem(Item.createMaterial(2, 1)));
        assertEquals(-1, bag.putItem(Item.createMaterial(2, 1), true));
        assertEquals(1, bag.putItem(Item.createMaterial(0, 5), true));
        assertEquals(15, bag.getItem(1).getLevel());
    }

    @Test
    public void sortEquipmentKeepsWornItemsWorn() {
        Hero hero = SaveManager.getPlayer();
        Party bag = SaveManager.getParty(0);
        bag.setItem(Item.createEquipment(1), 20);
        Item[] worn = new Item[6];
        for (int i = 0; i < 6; i++) worn[i] = hero.getCard(i);
        bag.sortEquipment();
        assertEquals(101, bag.getItem(1).getKey());
        assertFalse(hero.hasCard((byte) 1));
        for (int i = 0; i < 6; i++) assertSame(worn[i], hero.getCard(i));
        assertTrue(bag.getItem(7).isEmpty());
    }
}

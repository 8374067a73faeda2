/*
 * Loads the shipped tables through loadGameData under MidletRunner, then checks exact table sizes
 * and cross-references between tables: index ranges, flags and level windows that the game logic
 * relies on. assertDropWindows is the shared level-window check, applied to monsterTypes,
 * monsterElements and arenaTiers values.
 */
package game.soullight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.MidletRunner;

/** The shipped /res/access tables, read by the game's own loaders. */
@RunWith(MidletRunner.class)
public class GameDataFilesTest {
    @Test
    public void shippedTablesHoldWhatTheJobsRead() throws Exception {
        // Must run first: every later check reads GameData.instance as this call fills it.
        SoulLight.loadGameData();
        GameData d = GameData.instance;
        assertEquals(75, MonsterCount.count);
        assertEquals(2, d.questRequirements.length);
        // starting kit (Hero.starterGear): a knight and a mage weapon, five armour pieces each, all level 1
        assertTrue(WeaponDataLoader.recordCount >= 108 && d.weaponClasses[0] < 2 && d.weaponClasses[38] >= 2);
        assertTrue(d.weaponSlots[0] <= 1 && d.weaponSlots[38] <= 1);
        for (int i = 0; i < 5; i++) {
            // Entries 0-4 and 40-44 must map to skills 0-4, with icon 0 for the first group and
            // icon 1 for the second.
            assertTrue(d.petSkills[i] == i && d.petIcons[i] == 0 && d.petFlags[i] <= 1);
            assertTrue(d.petSkills[40 + i] == i && d.petIcons[40 + i] == 1 && d.petFlags[40 + i] <= 1);
        }
        // every monster's drop window (Item.rollMonsterDrops) holds a weapon id < 76 and an armour id < 80
        for (int s = 0; s < StageTable.count * 3; s++) {
            // s / 3 picks the record and s % 3 * 30 adds 0, 30 or 60; for example, s = 4 checks
            // record 1 at its base value plus 30.
            assertDropWindows(d.monsterTypes[s / 3] + s % 3 * 30);
            assertDropWindows(d.monsterElements[s / 3] + s % 3 * 30);
        }
        for (int i = 0; i < JjcDataLoader.recordCount; i++) {
            assertDropWindows(d.arenaTiers[i]);
        }
        for (int i = 0; i < d.petRarities.length; i++) {
            assertTrue(d.petRarities[i] >= 0 && d.petRarities[i] < ArmorSetTable.count);
        }
        assertTrue(AffectDataLoader.recordCount >= 132 && d.mountNames.length >= 66 && d.propNames.length >= 6);
        // skills: 15 per kind; the tutorial sets 0/5 and 15/20 on quick keys; values divide by divisor and a0
        assertEquals(30, d.skillNames.length);
        for (int i = 0; i < 30; i++) {
            assertTrue(d.skillCategories[i] >= 1 && d.skillRangeA[i][0] != 0);
        }
        assertTrue(d.skillEnabled[0] && d.skillEnabled[5] && d.skillEnabled[15] && d.skillEnabled[20]);
        assertEquals(75, d.dropItemIds.length);
        assertTrue(StageTable.count >= 85 && d.monsterDescriptions[0] != null && d.monsterDescriptions[84] != null);
        assertTrue(DoorTable.count > 0 && d.sceneIds[0] == 0 && d.monsterLevels.length >= 5);
        assertTrue(d.gatherItemIds.length >= 3 && d.gatherItemIds[0][0] < d.materialNames.length);
        assertEquals(26, d.dialogOptions.length);
        assertEquals(110, d.hintTexts.length);
        for (int i = 0; i < 110; i++) {
            assertTrue(d.mailLevels[i] <= Zs2Table.count);
        }
        for (int slot = 0; slot < 3; slot++) {
            boolean arena = false;
            for (int i = 0; i < JjcDataLoader.recordCount; i++) {
                // The |= stays true once any record matches, so each slot 0-2 needs one arena
                // record at that level whose rank indexes CharacterTable.
                arena |= d.arenaLevels[i] == slot && d.arenaRanks[i] < CharacterTable.count;
            }
            assertTrue("arena for difficulty " + slot, arena);
        }
        assertTrue(Zs2Table.count >= 1 && CharacterTable.count >= 2);
    }

    /** Monster kinds 0..2 draw gear whose required level lies in a window around their level. */
    static void assertDropWindows(int level) {
        GameData d = GameData.instance;
        for (int k = 0; k < 3; k++) {
            // The windows start at level - 9, level - 4 and level, and each spans ten levels;
            // level 20 gives 11-20, 16-25 and 20-29.
            int lo = level + new int[] {-9, -4, 0}[k], weapons = 0, armours = 0;
            for (int i = 0; i < 80; i++) {
                // Weapon ids stop below 76 while the loop reaches 79, so for ids 76-79 only
                // petFlags is read.
                weapons += i < 76 && d.weaponSlots[i] >= lo && d.weaponSlots[i] <= lo + 9 ? 1 : 0;
                armours += d.petFlags[i] >= lo && d.petFlags[i] <= lo + 9 ? 1 : 0;
            }
            assertTrue("drop window at level " + level, weapons > 0 && armours > 0);
        }
    }
}

/*
 * Models one inventory entry whose type byte decides which fields exist and which GameData tables
 * its getters read. Weapons (1) and armor (2) carry gem slots, four attribute percentages and five
 * stat values. Gems, props and materials (3 to 5) carry only index and level, and the level
 * doubles as the stack count. Static factories and the loot rollers build items from the GameData
 * tables. read and write exchange the same byte layout with a stream, and the drawing and panel
 * methods turn an item into screen output.
 */
package unnamed;

import game.soullight.GameData;
import game.soullight.WeaponDataLoader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/*
 Inventory item. Type 0 is empty, 1 a weapon, 2 armor, 3 a socket gem,
 4 and 5 stackable materials.
 */
public final class Item {
    /**
     * Rows are picked by the monster's getKind value. Columns are the number of rolls for random
     * gear, random armor and the per-monster drop table, in that order.
     */
    private static int[][] baseDropCounts = {{0, 1, 0}, {1, 1, 0}, {1, 2, 1}};
    /**
     * Base chances out of 10000 for the same three roll groups. rollDrops adjusts them by dropMod
     * and then compares them with randomInt(10000).
     */
    private static int[][] dropChances = {{0, 300, 0}, {2000, 3000, 0}, {4000, 5000, 2000}};
    /**
     * Offsets added to the monster level to form an inclusive required-level window. A level 20
     * monster of kind 1 allows items required at 16 to 25.
     */
    private static int[][] levelRange = {{-9, 0}, {-4, 5}, {0, 9}};
    /**
     * Extra rolls per group, added only when profile flag 3 is set.
     */
    private static int[][] levelBonus = {{0, 1, 0}, {0, 1, 0}, {1, 0, 1}};
    /**
     * Row chosen by getTier (0 to 2); the two ints of a row are handed together to drawString.
     */
    private static int[][] levelColors = {{4539717, 15592941}, {471884, 4186108}, {6499843, 16771701}};
    /**
     * Rows of equipment indices passed to createEquipment. rollDrops checks row monsterType - 14,
     * then picks from that row shifted by eleven rows per save slot.
     */
    private static byte[][] dropTable = {{76, 84, 92, 100}, {76, 84, 92, 100}, {77, 85, 93, 101}, {77, 85, 93, 101}, {85, 101}, {78, 86, 94, 102}, {78, 86, 94, 102}, {78, 86, 94, 102}, {78, 86, 94, 102}, {79, 87, 95, 103}, {79, 87, 95, 103}, {79, 87, 95, 103}, {79, 87, 95, 103}, {80, 88, 96, 104}, {88, 104}, {80, 88, 96, 104}, {80, 88, 96, 104}, {80, 88, 96, 104}, {81, 97}, {81, 89, 97, 105}, {81, 89, 97, 105}, {81, 89, 97, 105}, {81, 89, 97, 105}, {82, 90, 98, 106}, {82, 90, 98, 106}, {82, 90, 98, 106}, {82, 90, 98, 106}, {82, 90, 98, 106}, {83}, {83, 91, 99, 107}};
    /**
     * Indexed by the item's level. The chance falls as the level rises, so level 7 gives 35.
     */
    private static final int[] enhanceChances = {100, 95, 90, 85, 80, 70, 55, 35, 10, 1};
    /**
     * This is the extra percent added in getAppraisedPrice, indexed by socket count (0 to 3).
     */
    private static final int[] slotBonus = {0, 0, 15, 30};
    /**
     * Selects the behaviour: 0 empty, 1 weapon, 2 armor, 3 gem, 4 prop, 5 material. reset sets it
     * back to 0.
     */
    private byte type;
    /**
     * Row in the type's GameData tables. It is stored as a byte, so factory arguments above 127
     * wrap.
     */
    private byte index;
    /**
     * Enhancement level (0 to 10) for weapons and armor. For types 3 to 5 it is the quantity, and
     * the item empties itself once it drops to 0 or below.
     */
    private byte level;
    /**
     * One byte per socket, with -1 for an empty socket and a gem index otherwise. Only weapons and
     * armor have it: 1 to 3 sockets at creation and 3 after enhance.
     */
    private byte[] gemSlots;
    /**
     * Entries 0 to 3 follow the statNames order and entry 4 counts unspent points. It is null for
     * types 0 and 3 to 5.
     */
    private short[] stats;
    /**
     * Four percentages near 100 that scale the combat values and the buy price. They are rolled in
     * 90 to 110 and raised by 5 in enhance.
     */
    private short[] attributes;
    /**
     * Same order as stats 0 to 3; getStatList writes the same four labels in this order.
     */
    public static final String[] statNames = {"力量", "敏捷", "耐力", "智力"};

    /**
     * Rolls the four gather entries of one row and returns a material (type 5, level 1) for each
     * roll that succeeds.
     */
    public static final Vector dropsFor(int param) {
        Vector items = new Vector();
        // Each param owns three rows, one per save slot; param 2 in slot 1 reads row 7.
        int index = param * 3 + SaveManager.getCurrentSlot();
        for (int i = 0; i < 4; i++) {
            // The roll is drawn before the skip checks, so each of the four positions uses one
            // random number even when its id is negative.
            int rand = GameMath.randomInt(1000);
            if (GameData.instance.gatherItemIds[index][i] < 0) continue;
            // Amounts are per mille: an amount of 250 keeps rolls 0 to 249, a 25% chance.
            if (rand >= GameData.instance.gatherAmounts[index][i]) continue;
            byte materialId = GameData.instance.gatherItemIds[index][i];
            items.addElement(new Item((byte) 5, materialId, 1));
        }
        return items;
    }

    /**
     * Rolls random gear, random armor, per-monster table equipment and one possible gem for a
     * defeated monster. Each group gets several independent rolls.
     */
    public static final Vector rollDrops(Monster3 monster, int dropMod) {
        Vector drops = new Vector();
        int monsterType = monster.getType();
        int classIndex = monster.getKind();
        int[] dropCounts = new int[baseDropCounts[classIndex].length];
        int[] dropChancesArr = new int[dropChances[classIndex].length];
        // Profile flag 3 adds the levelBonus row to the roll counts.
        boolean hasFeature = SaveManager.getProfile().isFlagSet((byte) 3);
        for (int i = 0; i < 3; i++) {
            // dropMod is added to 100 and passed with 100 to scaleInt, so the base chance is
            // adjusted relative to a dropMod of 0.
            dropChancesArr[i] = GameMath.scaleInt(dropMod + 100, 100, dropChances[classIndex][i]);
            dropCounts[i] = baseDropCounts[classIndex][i];
            if (hasFeature) {
                dropCounts[i] += levelBonus[classIndex][i];
            }
        }
        // Both window ends are inclusive and follow the monster's own level.
        int minLevel = monster.getLevel() + levelRange[classIndex][0];
        int maxLevel = monster.getLevel() + levelRange[classIndex][1];
        Vector eligibleGear = new Vector();
        Vector eligibleArmor = new Vector();
        byte itemId;
        // Only weapon ids 0 to 75 take part in random gear drops; getItemsByRank covers the ids
        // from 76 upward.
        for (itemId = 0; itemId < 76; itemId++) {
            if (GameData.instance.weaponSlots[itemId] < minLevel
                    || GameData.instance.weaponSlots[itemId] > maxLevel) {
                continue;
            }
            eligibleGear.addElement(new Byte(itemId));
        }
        // Armor ids 0 to 79 are checked against the same window using their required level in
        // petFlags.
        for (itemId = 0; itemId < 80; itemId++) {
            if (GameData.instance.petFlags[itemId] < minLevel
                    || GameData.instance.petFlags[itemId] > maxLevel) {
                continue;
            }
            eligibleArmor.addElement(new Byte(itemId));
        }
        int slot;
        // Each count is a separate roll. With a count of 2 and a chance of 3000, each roll
        // succeeds when randomInt(10000) is below 3000.
        for (slot = 0; slot < dropCounts[0]; slot++) {
            if (GameMath.randomInt(10000) < dropChancesArr[0]) {
                drops.addElement(createEquipment(((Byte) eligibleGear.elementAt(GameMath.randomInt(eligibleGear.size()))).byteValue()));
            }
        }
        for (slot = 0; slot < dropCounts[1]; slot++) {
            if (GameMath.randomInt(10000) < dropChancesArr[1]) {
                drops.addElement(createArmor(((Byte) eligibleArmor.elementAt(GameMath.randomInt(eligibleArmor.size()))).byteValue()));
            }
        }
        for (slot = 0; slot < dropCounts[2]; slot++) {
            if (GameMath.randomInt(10000) < dropChancesArr[2]) {
                // Table rows start at monster type 14, so type 16 reads row 2 before the save-slot
                // shift.
                int tableIndex = monsterType - 14;
                if (dropTable[tableIndex].length > 0) {
                    tableIndex += SaveManager.getCurrentSlot() * 11;
                    byte equipId = dropTable[tableIndex][GameMath.randomInt(dropTable[tableIndex].length)];
                    drops.addElement(createEquipment(equipId));
                }
            }
        }
        // Each monster type owns three entries in the gem tables. The roll only succeeds when
        // randomInt(100) is below the first entry's chance.
        int dropBase = monsterType * 3;
        // slot now holds the upper bound for the gem pick: the base entry plus the current save
        // slot.
        slot = dropBase + SaveManager.getCurrentSlot();
        if (GameMath.randomInt(100) < GameData.instance.dropChances[dropBase]) {
            // The pick ranges from the base entry up to the slot entry, so higher save slots can
            // reach more of the monster's gem ids.
            int gemSelection = GameMath.randomRange(dropBase, slot);
            drops.addElement(createGem(GameData.instance.dropItemIds[gemSelection], 1));
        }
        return drops;
    }

    /**
     * Returns fresh gear (ids 0 to 75) and armor (ids 0 to 79) whose required level lies inside
     * the inclusive window. Each item gets newly rolled sockets and attributes.
     */
    public static final Vector getItemsInLevelRange(int minLevel, int maxLevel) {
        Vector items = new Vector();
        for (int itemId = 0; itemId < 76; itemId++) {
            if (GameData.instance.weaponSlots[itemId] < minLevel
                    || GameData.instance.weaponSlots[itemId] > maxLevel) {
                continue;
            }
            items.addElement(createEquipment(itemId));
        }
        for (int armorId = 0; armorId < 80; armorId++) {
            if (GameData.instance.petFlags[armorId] < minLevel
                    || GameData.instance.petFlags[armorId] > maxLevel) {
                continue;
            }
            items.addElement(createArmor(armorId));
        }
        return items;
    }

    /**
     * Scans weapon ids from 76 up to the loaded record count. Rank 0 keeps classes 0 and 1 and
     * rank 1 keeps classes 2 and 3, the same pairs that getRequirementText maps to the first and
     * second job group. Any other rank returns an empty Vector.
     */
    public static final Vector getItemsByRank(int minLevel, int maxLevel, int rank) {
        Vector items = new Vector();
        for (int itemId = 76; itemId < WeaponDataLoader.recordCount; itemId++) {
            if (GameData.instance.weaponSlots[itemId] < minLevel
                    || GameData.instance.weaponSlots[itemId] > maxLevel) {
                continue;
            }
            switch (rank) {
                case 0:
                    if (GameData.instance.weaponClasses[itemId] == 0
                            || GameData.instance.weaponClasses[itemId] == 1) {
                        items.addElement(createEquipment(itemId));
                    }
                    break;
                case 1:
                    if (GameData.instance.weaponClasses[itemId] == 2
                            || GameData.instance.weaponClasses[itemId] == 3) {
                        items.addElement(createEquipment(itemId));
                    }
                    break;
            }
        }
        return items;
    }

    /**
     * An empty item has null arrays, so every getter falls back to its default; getKey returns
     * 9999 for it.
     */
    public static final Item createEmpty() {
        return new Item((byte) 0, 0, 0);
    }

    /**
     * Reads the layout that write produces.
     */
    public static final Item read(DataInputStream dis) throws IOException {
        return new Item(dis);
    }

    /**
     * For types 1 and 2 this rolls sockets, attributes and free points, just as the other
     * factories do.
     */
    public static final Item create(byte type, int index, int level) {
        return new Item(type, index, level);
    }

    public static final Item createEquipment(int index) {
        return new Item((byte) 1, index, 0);
    }

    public static final Item createArmor(int index) {
        return new Item((byte) 2, index, 0);
    }

    /**
     * Builds a type 3 item whose level is set to 1.
     */
    private static Item createGem(int index, int level) {
        return new Item((byte) 3, index, 1);
    }

    public static final Item createMaterial(int index, int level) {
        return new Item((byte) 4, index, level);
    }

    /**
     * Only weapons and armor get arrays. For other types gemSlots, attributes and stats stay null,
     * which the getters check before use.
     */
    private Item(byte type, int index, int level) {
        this.type = type;
        this.index = (byte) index;
        this.level = (byte) level;
        switch (type) {
            case 2:
            case 1:
                this.initSlots();
                this.initAttributes();
                this.stats = new short[5];
                // stats[4] holds unspent points, starting at 3 to 5. hasFreePoints reads it,
                // addStat spends it and getAppraisedPrice scales with it.
                this.stats[4] = (short) GameMath.randomRange(3, 5);
                break;
        }
    }

    /**
     * Layout: type, index and level bytes. Weapons and armor follow with a socket count byte, that
     * many socket bytes, four attribute shorts and five stat shorts. Other types end after the
     * three bytes.
     */
    private Item(DataInputStream dis) throws IOException {
        this.type = dis.readByte();
        this.index = dis.readByte();
        this.level = dis.readByte();
        int i = 0;
        switch (this.type) {
            case 2:
            case 1:
                // The socket count comes from the stream, so a saved item keeps the 1 to 3 or 3
                // sockets it had.
                this.gemSlots = new byte[dis.readByte()];
                for (i = 0; i < this.gemSlots.length; i++) {
                    this.gemSlots[i] = dis.readByte();
                }
                this.attributes = new short[4];
                for (i = 0; i < 4; i++) {
                    this.attributes[i] = dis.readShort();
                }
                this.stats = new short[5];
                for (i = 0; i < this.stats.length; i++) {
                    this.stats[i] = dis.readShort();
                }
                break;
        }
    }

    public final String toString() {
        return getName();
    }

    /**
     * The field order must match the stream constructor exactly. Adding or reordering a field here
     * without changing it there would misalign every item read after this one.
     */
    public final void write(DataOutputStream dos) throws IOException {
        dos.writeByte(this.type);
        dos.writeByte(this.index);
        dos.writeByte(this.level);
        int i = 0;
        switch (this.type) {
            case 2:
            case 1:
                // The socket count is written first because it varies per item; attributes and
                // stats have fixed lengths of 4 and 5.
                dos.writeByte(this.gemSlots.length);
                for (i = 0; i < this.gemSlots.length; i++) {
                    dos.writeByte(this.gemSlots[i]);
                }
                for (i = 0; i < 4; i++) {
                    dos.writeShort(this.attributes[i]);
                }
                for (i = 0; i < 5; i++) {
                    dos.writeShort(this.stats[i]);
                }
                break;
        }
    }

    private void initSlots() {
        // Every socket starts empty (-1) and initDrop may fill some of them afterwards.
        int slotCount = GameMath.randomRange(1, 3);
        this.gemSlots = new byte[slotCount];
        for (int i = 0; i < slotCount; i++) {
            this.gemSlots[i] = -1;
        }
    }

    /**
     * Allocates the array only when it is absent, then rolls each of the four percentages in 90 to
     * 110.
     */
    private void initAttributes() {
        if (this.attributes == null) {
            this.attributes = new short[4];
        }
        for (int i = 0; i < this.attributes.length; i++) {
            this.attributes[i] = (byte) GameMath.randomRange(90, 110);
        }
    }

    /**
     * Turns the item into the empty item in place, so references held elsewhere see it become
     * empty.
     */
    public final void reset() {
        this.index = 0;
        this.type = 0;
        this.level = 0;
        this.gemSlots = null;
        this.attributes = null;
        this.stats = null;
    }

    /**
     * Jumps straight to level 10 and widens the sockets to three, keeping existing gems in the
     * front slots. Adds 5 to each attribute and 5 free points. Without stats it creates them with
     * randomRange(5, 10) + 5 free points, between 10 and 15.
     */
    public final void enhance() {
        this.level = 10;
        if (this.gemSlots == null) {
            this.gemSlots = new byte[]{-1, -1, -1};
        } else {
            byte[] newGemSlots = new byte[]{-1, -1, -1};
            // Copying into a fresh array of three keeps gems at the same socket positions; an item
            // with 2 sockets gains one empty third socket.
            for (int i = 0; i < this.gemSlots.length; i++) {
                newGemSlots[i] = this.gemSlots[i];
            }
            this.gemSlots = newGemSlots;
        }

        for (int i = 0; i < this.attributes.length; i++) {
            this.attributes[i] += 5;
        }
        if (this.stats == null) {
            this.stats = new short[5];
            this.stats[4] = (byte) (GameMath.randomRange(5, 10) + 5);
        } else {
            this.stats[4] += 5;
        }
    }

    /**
     * Makes new arrays instead of sharing them, so later changes to either item leave the other
     * unchanged. Null arrays stay null.
     */
    public final void copyFrom(Item item) {
        this.index = item.index;
        this.type = item.type;
        if (item.gemSlots == null) {
            this.gemSlots = null;
        } else {
            this.gemSlots = new byte[item.gemSlots.length];
            for (int i = 0; i < this.gemSlots.length; i++) {
                this.gemSlots[i] = item.gemSlots[i];
            }
        }
        this.level = item.level;
        if (item.attributes == null) {
            this.attributes = null;
        } else {
            this.attributes = new short[item.attributes.length];
            for (int i = 0; i < this.attributes.length; i++) {
                this.attributes[i] = item.attributes[i];
            }
        }
        if (item.stats == null) {
            this.stats = null;
        } else {
            this.stats = new short[item.stats.length];
            for (int i = 0; i < this.stats.length; i++) {
                this.stats[i] = item.stats[i];
            }
        }
    }

    public final boolean isEmpty() {
        return this.type == 0;
    }

    /**
     * Only props 2, 3 and 4 open. They give a gem from the first 22, 44 or 66 ids, which by
     * getTier's bands reaches tier 0, tiers 0 to 1 or all tiers. Everything else returns null.
     */
    public final Item openBox() {
        Item result = null;
        if (this.type == 4) {
            switch (this.index) {
                case 2:
                    result = createGem(GameMath.randomInt(22), 1);
                    break;
                case 3:
                    result = createGem(GameMath.randomInt(44), 1);
                    break;
                case 4:
                    result = createGem(GameMath.randomInt(66), 1);
                    break;
            }
        }
        return result;
    }

    /**
     * True only for weapons and armor below level 10, the same limit levelUp uses.
     */
    public final boolean canUpgrade() {
        boolean result = false;
        switch (this.type) {
            case 2:
            case 1:
                if (this.level < 10) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * Only weapons and armor with at least one unspent point in stats[4].
     */
    public final boolean hasFreePoints() {
        boolean result = false;
        if (this.type == 1 || this.type == 2) {
            if (this.stats != null && this.stats[4] > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Spends one free point and adds value to the chosen stat. It needs non-null stats and a
     * statIndex from 0 to 3, so callers check hasFreePoints first.
     */
    public final void addStat(byte statIndex, short value) {
        this.stats[4]--;
        this.stats[statIndex] += value;

    }

    /**
     * Sets the quantity of a gem, prop or material. A value of 0 or less empties the item, yet the
     * method still returns true. Weapons and armor are left alone and it returns false.
     */
    public final boolean setLevel(int level) {
        boolean result = false;
        switch (this.type) {
            case 5:
            case 4:
            case 3:
                this.level = (byte) level;
                if (this.level <= 0) {
                    this.reset();
                }
                result = true;
                break;
        }
        return result;
    }

    /**
     * The addition is done in a byte, so a level of 120 plus 10 wraps to -126 and the item is
     * reset. A delta that brings the count to 0 also empties it.
     */
    public final boolean addLevel(int delta) {
        boolean result = false;
        switch (this.type) {
            case 5:
            case 4:
            case 3:
                this.level += delta;
                if (this.level <= 0) {
                    this.reset();
                }
                result = true;
        }
        return result;
    }

    /**
     * Weapons and armor above level 5 lose 1 to 3 levels; level 6 losing 3 lands on 3. It returns
     * the amount lost, or 0 when nothing changed.
     */
    public final int reduceLevel() {
        int reduction = 0;
        switch (this.type) {
            case 2:
            case 1:
                if (this.level > 5) {
                    reduction = GameMath.randomRange(1, 3);
                    this.level -= reduction;
                }
        }
        return reduction;
    }

    /**
     * Each socket has a 15% chance of getting a gem. Of those, 80% are ids 0 to 13 and the rest
     * ids 14 to 21, all within getTier's lowest gem band. Filled sockets may be overwritten.
     */
    public final void initDrop() {
        if (this.gemSlots != null) {
            for (int i = 0; i < this.gemSlots.length; i++) {
                if (GameMath.randomInt(100) < 15) {
                    if (GameMath.randomInt(100) < 80) {
                        this.gemSlots[i] = (byte) GameMath.randomRange(0, 13);
                    } else {
                        this.gemSlots[i] = (byte) GameMath.randomRange(14, 21);
                    }
                }
            }
        }
    }

    /**
     * Reads the same required-level arrays that the drop and shop level windows filter on; other
     * types need level 0.
     */
    public final int getRequiredLevel() {
        int result = 0;
        switch (this.type) {
            case 2:
                result = GameData.instance.petFlags[this.index];
                break;
            case 1:
                result = GameData.instance.weaponSlots[this.index];
                break;
        }
        return result;
    }

    /**
     * Raises weapons and armor by one up to 10 and returns whether it changed anything.
     */
    public final boolean levelUp() {
        boolean result = false;
        switch (this.type) {
            case 2:
            case 1:
                if (this.level < 10) {
                    ++this.level;
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * Armor is tier 1 if any socket holds a gem. A weapon is tier 2 when its first built-in bonus
     * exists, otherwise tier 1 with a socketed gem. Gems go by index band: 0 to 21 tier 0, 22 to
     * 43 tier 1, higher tier 2. Everything else is 0.
     */
    public final int getTier() {
        int rarity = 0;
        switch (this.type) {
            case 2:
                if (this.gemSlots != null) {
                    for (int i = 0; i < this.gemSlots.length; i++) {
                        if (this.gemSlots[i] >= 0) {
                            rarity = 1;
                        }
                    }
                }
                break;
            case 1:
                if (GameData.instance.weaponBonuses[this.index][0] >= 0) {
                    rarity = 2;
                } else if (this.gemSlots != null) {
                    for (int i = 0; i < this.gemSlots.length; i++) {
                        if (this.gemSlots[i] >= 0) {
                            rarity = 1;
                        }
                    }
                }
                break;
            case 3:
                if (this.index >= 0 && this.index <= 21) {
                    rarity = 0;
                } else if (this.index >= 22 && this.index <= 43) {
                    rarity = 1;
                } else {
                    rarity = 2;
                }
                break;
        }
        return rarity;
    }

    /**
     * The name, including any +level suffix, is drawn with the colour pair of the item's tier row.
     */
    public final void draw(Graphics2 g, int x, int y, int anchor) {
        int tier = this.getTier();
        g.drawString(this.getDisplayName(), x, y, 6, levelColors[tier][0], levelColors[tier][1]);
    }

    /**
     * Per-type byte from GameData; an empty item gives 1. getEnhanceCost multiplies with it.
     */
    public final byte getValue() {
        switch (this.type) {
            case 1:
                return GameData.instance.weaponTypes[this.index];
            case 2:
                return GameData.instance.petTypes[this.index];
            case 3:
                return GameData.instance.guildRanks[this.index];
            case 4:
                return GameData.instance.propTypes[this.index];
            case 5:
                return GameData.instance.materialTypes[this.index];
        }
        return 1;
    }

    /**
     * Gems return the same mountNames entry that getName uses, and an empty item returns null.
     */
    private String getDescription() {
        String result = null;
        switch (this.type) {
            case 5:
                result = GameData.instance.materialDescriptions[this.index];
                break;
            case 4:
                result = GameData.instance.propDescriptions[this.index];
                break;
            case 3:
                result = GameData.instance.mountNames[this.index];
                break;
            case 2:
                result = GameData.instance.petDescriptions[this.index];
                break;
            case 1:
                result = GameData.instance.weaponDescriptions[this.index];
                break;
        }
        return result;
    }

    /**
     * Returns the empty string for the empty item, so toString and getDisplayName never return
     * null for type 0.
     */
    public final String getName() {
        String result = "";
        switch (this.type) {
            case 5:
                result = GameData.instance.materialNames[this.index];
                break;
            case 4:
                result = GameData.instance.propNames[this.index];
                break;
            case 3:
                result = GameData.instance.mountNames[this.index];
                break;
            case 2:
                result = GameData.instance.petNames[this.index];
                break;
            case 1:
                result = GameData.instance.weaponNames[this.index];
                break;
        }
        return result;
    }

    /**
     * With 4 free points and 3 sockets, bonus is 100 + 20 + 30 = 150, passed with 100 to scaleInt
     * against the buy price. Each socketed gem then adds twice its mountSpeeds value. Other types
     * return the buy price.
     */
    public final int getAppraisedPrice() {
        switch (this.type) {
            case 2:
            case 1:
                int buyPrice = this.getBuyPrice();
                int bonus = 100;
                int gemPrices = 0;
                if (this.stats != null) {
                    // Free points raise the appraisal by 5 each, so spending points with addStat
                    // lowers it.
                    bonus = 100 + 5 * this.stats[4];
                }
                if (this.gemSlots != null) {
                    bonus += slotBonus[this.gemSlots.length];
                    for (int i = 0; i < this.gemSlots.length; i++) {
                        if (this.gemSlots[i] >= 0) {
                            gemPrices += GameData.instance.mountSpeeds[this.gemSlots[i]] << 1;
                        }
                    }
                }
                return GameMath.scaleInt(bonus, 100, buyPrice) + gemPrices;
        }
        return this.getBuyPrice();
    }

    /**
     * Adds each attribute's distance from 100. Attributes 95, 105, 110 and 90 give -5 + 5 + 10 -
     * 10 = 10, and a null array gives 0.
     */
    private int getStatBonusSum() {
        if (this.attributes == null) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < this.attributes.length; i++) {
            total += this.attributes[i] - 100;
        }
        return total;
    }

    /**
     * Weapons and armor pass 100 plus the attribute sum with 100 to scaleInt over the table price.
     * The sum of 10 above gives 110. Other types return their table price unchanged, and the empty
     * item returns 0.
     */
    public final int getBuyPrice() {
        int statBonus = 0;
        switch (this.type) {
            case 5:
                return GameData.instance.materialPrices[this.index];
            case 4:
                return GameData.instance.propPrices[this.index];
            case 3:
                return GameData.instance.mountSpeeds[this.index];
            case 2:
                statBonus = 100 + this.getStatBonusSum();
                return GameMath.scaleInt(statBonus, 100, GameData.instance.petTimes[this.index]);
            case 1:
                statBonus = 100 + this.getStatBonusSum();
                return GameMath.scaleInt(statBonus, 100, GameData.instance.weaponPrices[this.index]);
        }
        return 0;
    }

    /**
     * Weapons and armor use a fixed per-index table that ignores attributes and gems, and gems
     * always sell for 1.
     */
    public final int getSellPrice() {
        int result = 0;
        switch (this.type) {
            case 1:
                result = GameData.instance.weaponRanges[this.index];
                break;
            case 2:
                result = GameData.instance.petValues[this.index];
                break;
            case 3:
                result = 1;
                break;
            default:
                // Empty items, props and materials use a quarter of getBuyPrice, never below 1. A
                // value of 3 gives 0, which becomes 1.
                result = this.getBuyPrice() >> 2;
                result = Math.max(1, result);
                break;
        }
        return result;
    }

    /**
     * Only weapons have a value here; all other types give 0.
     */
    public final int getRange() {
        int result = 0;
        switch (this.type) {
            case 1:
                result = GameData.instance.weaponLevels[this.index];
                break;
        }
        return result;
    }

    /**
     * Puts the gem's index into the first empty socket and returns that socket's position. It
     * returns -1 when the target is not equipment, the item is not a gem, or every socket is full.
     * The gem item itself is not changed or consumed here.
     */
    public final int insertGem(Item gem) {
        int result = -1;
        switch (this.type) {
            case 2:
            case 1:
                if (gem.type == 3 && this.gemSlots != null) {
                    for (int i = 0; i < this.gemSlots.length; i++) {
                        if (this.gemSlots[i] < 0) {
                            this.gemSlots[i] = gem.index;
                            result = i;
                            break;
                        }
                    }
                }
                break;
        }
        return result;
    }

    public final short getIndex() {
        return (short) this.index;
    }

    /**
     * Combines type and index into one number, so armor index 15 gives 215; the empty item gives
     * 9999.
     */
    public final int getKey() {
        if (this.type == 0) {
            return 9999;
        }
        return this.type * 100 + this.index;
    }

    public final byte getType() {
        return this.type;
    }

    public final byte getLevel() {
        return this.level;
    }

    public final int getSlotCount() {
        if (this.gemSlots != null) {
            return this.gemSlots.length;
        }
        return 0;
    }

    public final byte[] getSlots() {
        return this.gemSlots;
    }

    /**
     * Looks up the socketed gem's effect id: column 0 of mountBonuses for weapons and column 1 for
     * armor. It returns -1 for an empty socket, an index past the end or other types.
     */
    public final short getGemStat(int slotIndex) {
        short result = -1;
        if (this.gemSlots != null && slotIndex < this.gemSlots.length
                && this.gemSlots[slotIndex] >= 0) {
            switch (this.type) {
                case 2:
                    result = GameData.instance.mountBonuses[this.gemSlots[slotIndex]][1];
                    break;
                case 1:
                    result = GameData.instance.mountBonuses[this.gemSlots[slotIndex]][0];
                    break;
            }
        }
        return result;
    }

    /**
     * Raw socket content, -1 when empty, out of range or not equipment.
     */
    public final byte getSlot(int slotIndex) {
        byte result = -1;
        switch (this.type) {
            case 2:
            case 1:
                if (this.gemSlots != null && slotIndex < this.gemSlots.length) {
                    result = this.gemSlots[slotIndex];
                }
                break;
        }
        return result;
    }

    /**
     * Returns one bit per category: weapons 1, armor 2 to 32 by petSkills, gems 64, props 128,
     * materials 256. These are the same bits hasFlag tests.
     */
    public final int getCategoryFlag() {
        switch (this.type) {
            case 5:
                return 256;
            case 4:
                return 128;
            case 3:
                return 64;
            case 2:
                switch (GameData.instance.petSkills[this.index]) {
                    case 0:
                        return 2;
                    case 1:
                        return 4;
                    case 2:
                        return 8;
                    case 3:
                        return 16;
                    case 4:
                        return 32;
                }
                return 0;
            case 1:
                return 1;
        }
        return 0;
    }

    /**
     * Anchor bit 1 shifts left by half the 16-pixel cell and bit 8 by the whole cell; bits 2 and
     * 32 do the same vertically. The background is drawn before the type icon so the icon sits on
     * top.
     */
    public final void drawWithCount(Graphics2 g, int x, int y, int anchor, boolean active,
            int count) {
        if ((anchor & 1) != 0) {
            x -= 8;
        } else if ((anchor & 8) != 0) {
            x -= 16;
        }

        if ((anchor & 2) != 0) {
            y -= 8;
        } else if ((anchor & 32) != 0) {
            y -= 16;
        }

        drawIcon(g, x, y, active);
        drawTypeIcon(g, this.type, this.index, x, y);
        switch (this.type) {
            case 5:
            case 4:
            case 3:
                // Only stackable types show a count, drawn at the cell's lower-right corner and
                // only when positive.
                if (count > 0) {
                    UiRenderer.drawNumberB(g, String.valueOf(count), 0, x + 16, y + 16, 40);
                }
        }
    }

    public final void drawDefault(Graphics2 g, int x, int y, int anchor, boolean active) {
        // Always draws active with anchor 3, shifting by 8 on both axes, and uses level as the
        // count shown for stackables.
        this.drawWithCount(g, x, y, 3, true, this.level);
    }

    /**
     * enhanceChances holds 10 entries, for levels 0 to 9.
     */
    public final int getEnhanceChance() {
        // Weapons and armor read the table by level; other types give 0.
        switch (this.type) {
            case 2:
            case 1:
                return enhanceChances[this.level];
        }
        return 0;
    }

    /**
     * Value 3 at +2 costs 300 + 120 = 420 gold to enhance. Other types cost 0.
     */
    public final int getEnhanceCost() {
        switch (this.type) {
            case 2:
            case 1:
                return this.getValue() * 100 + this.level * this.getValue() * 20;
        }
        return 0;
    }

    /**
     * Materials use a per-index table, props 0 and 1 stop at 30 and other props and gems at 99.
     * Weapons, armor and empty items do not stack (1).
     */
    public final byte getMaxStack() {
        switch (this.type) {
            case 5:
                return GameData.instance.materialStacks[this.index];
            case 4:
                if (this.index == 0 || this.index == 1) {
                    return 30;
                }
                return 99;
            case 3:
                return 99;
        }
        return 1;
    }

    /**
     * True when the mask contains this item's category bit, as produced by getCategoryFlag. A mask
     * of 3 matches weapons and armor of skill 0.
     */
    public final boolean hasFlag(int flag) {
        switch (this.type) {
            case 5:
                if ((flag & 256) != 0) {
                    return true;
                }
                return false;
            case 2:
                switch (GameData.instance.petSkills[this.index]) {
                    case 0:
                        if ((flag & 2) != 0) {
                            return true;
                        }
                        return false;
                    case 1:
                        if ((flag & 4) != 0) {
                            return true;
                        }
                        return false;
                    case 2:
                        if ((flag & 8) != 0) {
                            return true;
                        }
                        return false;
                    case 3:
                        if ((flag & 16) != 0) {
                            return true;
                        }
                        return false;
                    case 4:
                        if ((flag & 32) != 0) {
                            return true;
                        }
                        return false;
                }
                // other armor kinds are checked against the gem flag
            case 3:
                if ((flag & 64) != 0) {
                    return true;
                }
                return false;
            case 1:
                if ((flag & 1) != 0) {
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Computes base + (weaponTypes + 1) * level and scales it by attribute 0 over 100. Base 20,
     * type 2 and level 3 give 29 before scaling. Weapons with base 0 have no physical attack and
     * return 0.
     */
    public final int getAttackBonus(int level) {
        if (this.type == 1) {
            short base = GameData.instance.weaponAttacks[this.index];
            if (base != 0) {
                return GameMath.scaleInt(this.attributes[0], 100,
                        base + (GameData.instance.weaponTypes[this.index] + 1) * level);
            }
        }
        return 0;
    }

    public final int getGemCount() {
        if (this.gemSlots == null) {
            return 0;
        }
        return this.gemSlots.length;
    }

    public final int getPhysicalAttack() {
        return this.getAttackBonus(this.level);
    }

    /**
     * Same shape as the physical attack, using the weaponWeights base and attribute 2.
     */
    public final int getMagicAttackBonus(int level) {
        if (this.type == 1) {
            short base = GameData.instance.weaponWeights[this.index];
            if (base != 0) {
                return GameMath.scaleInt(this.attributes[2], 100,
                        base + (GameData.instance.weaponTypes[this.index] + 1) * level);
            }
        }
        return 0;
    }

    public final int getMagicAttack() {
        return this.getMagicAttackBonus(this.level);
    }

    /**
     * Shown as a percentage by getCombatStats.
     */
    public final int getHitRate() {
        if (this.type == 1) {
            return GameData.instance.weaponDurabilities[this.index];
        }
        return 0;
    }

    /**
     * Base petHp plus (petTypes + 1) per level, scaled by attribute 0. The level <= 0 branch also
     * keeps negative levels from lowering the base.
     */
    public final int getPhysicalDefenseBonus(int level) {
        if (this.type == 2) {
            if (level <= 0) {
                return GameMath.scaleInt(this.attributes[0], 100,
                        GameData.instance.petHp[this.index]);
            }
            return GameMath.scaleInt(this.attributes[0], 100,
                    GameData.instance.petHp[this.index]
                    + (GameData.instance.petTypes[this.index] + 1) * level);
        }
        return 0;
    }

    public final int getPhysicalDefense() {
        return this.getPhysicalDefenseBonus(this.level);
    }

    /**
     * Same shape as physical defense, using petAttack and attribute 1, always at the item's own
     * level.
     */
    public final int getMagicDefense() {
        byte levelVal = this.level;
        if (this.type == 2) {
            if (levelVal <= 0) {
                return GameMath.scaleInt(this.attributes[1], 100,
                        GameData.instance.petAttack[this.index]);
            }
            return GameMath.scaleInt(this.attributes[1], 100,
                    GameData.instance.petAttack[this.index]
                    + (GameData.instance.petTypes[this.index] + 1) * levelVal);
        }
        return 0;
    }

    /**
     * Uses no level term: just petDefense scaled by attribute 2.
     */
    public final int getHpBonus() {
        if (this.type == 2) {
            return GameMath.scaleInt(this.attributes[2], 100,
                    GameData.instance.petDefense[this.index]);
        }
        return 0;
    }

    /**
     * Uses petSpeed scaled by attribute 3, with no level term.
     */
    public final int getMpBonus() {
        if (this.type == 2) {
            return GameMath.scaleInt(this.attributes[3], 100,
                    GameData.instance.petSpeed[this.index]);
        }
        return 0;
    }

    /**
     * Items without stats report 0, as do the agility, endurance and intelligence getters below.
     */
    public final int getStrength() {
        if (this.stats != null) {
            return this.stats[0];
        }
        return 0;
    }

    public final int getAgility() {
        if (this.stats != null) {
            return this.stats[1];
        }
        return 0;
    }

    public final int getEndurance() {
        if (this.stats != null) {
            return this.stats[2];
        }
        return 0;
    }

    public final int getIntelligence() {
        if (this.stats != null) {
            return this.stats[3];
        }
        return 0;
    }

    /**
     * Weapon class 0 to 3, which getRequirementText and getItemsByRank split into two job groups;
     * -1 otherwise.
     */
    public final byte getEquipSlot() {
        if (this.type == 1) {
            return GameData.instance.weaponClasses[this.index];
        }
        return -1;
    }

    /**
     * For armor this value picks the job group in getRequirementText; -1 otherwise.
     */
    public final byte getSetId() {
        if (this.type == 2) {
            return GameData.instance.petIcons[this.index];
        }
        return -1;
    }

    /**
     * Weapons map to 0 and armor to its petSkills value plus 1, so both share one numbering;
     * others give -1.
     */
    public final int getSlotType() {
        switch (this.type) {
            case 2:
                return GameData.instance.petSkills[this.index] + 1;
            case 1:
                return 0;
        }
        return -1;
    }

    /**
     * The armor's set id, which getSetDescription uses to index titleNames and titleBonuses.
     */
    public final byte getSetIndex() {
        if (this.type == 2) {
            return GameData.instance.petRarities[this.index];
        }
        return -1;
    }

    /**
     * Builds the required level and job text from the equip class or armor group. It returns null
     * for other types and for values outside the handled cases.
     */
    public final String getRequirementText() {
        String result = null;
        switch (this.type) {
            case 2:
                switch (this.getSetId()) {
                    case 0:
                        return "\u9700\u6c42: Lv" + GameData.instance.petFlags[this.index] + " " + Hero.jobNames[0][0];
                    case 1:
                        return "\u9700\u6c42: LV" + GameData.instance.petFlags[this.index] + " " + Hero.jobNames[1][0];
                }
                break;
            case 1:
                switch (this.getEquipSlot()) {
                    case 0:
                        return "\u9700\u6c42: Lv" + GameData.instance.weaponSlots[this.index] + " " + Hero.jobNames[0][0] + " " + Hero.jobNames[0][1];
                    case 1:
                        return "\u9700\u6c42: Lv" + GameData.instance.weaponSlots[this.index] + " " + Hero.jobNames[0][0] + " " + Hero.jobNames[0][2];
                    case 2:
                        return "\u9700\u6c42: Lv" + GameData.instance.weaponSlots[this.index] + " " + Hero.jobNames[1][0] + " " + Hero.jobNames[1][1];
                    case 3:
                        return "\u9700\u6c42: Lv" + GameData.instance.weaponSlots[this.index] + " " + Hero.jobNames[1][0] + " " + Hero.jobNames[1][2];
                }
                break;
        }
        return result;
    }

    /**
     * Wraps the text of each of a weapon's up to two built-in effects to the screen width minus
     * 16, one Vector entry per wrapped line.
     */
    public final Vector getDescriptionLines() {
        Vector v = new Vector();
        if (this.type == 1) {
            for (int i = 0; i < 2; i++) {
                short affect = GameData.instance.weaponBonuses[this.index][i];
                if (affect >= 0) {
                    String[] lines = GameMath.wrapText(GameData.instance.affectDescriptions[affect],
                            Graphics2.getFont(), GameMain.getScreenWidth() - 16);
                    for (int j = 0; j < lines.length; j++) {
                        v.addElement(lines[j]);
                    }
                }
            }
        }
        return v;
    }

    /**
     * Adds a header line with the set's effect name, then each of up to four set bonuses wrapped
     * to the screen width minus 16. Each wrapped line is indented by two spaces.
     */
    public final Vector getSetDescription() {
        Vector v = new Vector();
        if (this.type == 2) {
            byte titleId = GameData.instance.petRarities[this.index];
            short affectId = GameData.instance.titleNames[titleId];
            v.addElement("\u5957\u88c5:" + GameData.instance.affectNames[affectId]);
            for (int i = 0; i < 4; i++) {
                if (GameData.instance.titleBonuses[titleId][i] >= 0) {
                    short bonusAffect = GameData.instance.titleBonuses[titleId][i];
                    String[] lines = GameMath.wrapText(GameData.instance.affectDescriptions[bonusAffect],
                            Graphics2.getFont(), GameMain.getScreenWidth() - 16);
                    for (int j = 0; j < lines.length; j++) {
                        v.addElement("  " + lines[j]);
                    }
                }
            }
        }
        return v;
    }

    /**
     * Lists only stats above zero as label/value pairs, so an item with no spent points gives an
     * empty Vector.
     */
    public final Vector getStatList() {
        Vector v = new Vector();
        if (this.stats != null) {
            if (this.stats[0] > 0) {
                v.addElement(new KeyValue("力量", this.stats[0]));
            }
            if (this.stats[1] > 0) {
                v.addElement(new KeyValue("敏捷", this.stats[1]));
            }
            if (this.stats[2] > 0) {
                v.addElement(new KeyValue("耐力", this.stats[2]));
            }
            if (this.stats[3] > 0) {
                v.addElement(new KeyValue("智力", this.stats[3]));
            }
        }
        return v;
    }

    /**
     * Materials only; every other type gives -1.
     */
    public final byte getElement() {
        if (this.type == 5) {
            return GameData.instance.materialWeights[this.index];
        }
        return -1;
    }

    public final byte getCooldown() {
        if (this.type == 5) {
            return GameData.instance.materialLevels[this.index];
        }
        return -1;
    }

    /**
     * Returns -1 when stats is null; pos must be 0 to 4.
     */
    public final short getStatAt(int pos) {
        if (this.stats != null) {
            return this.stats[pos];
        }
        return -1;
    }

    /**
     * Builds the detail panels in display order. The weapon description panel is added only when
     * its text is non-empty, while armor always gets one.
     */
    public final Vector getMenuItems() {
        Vector v = new Vector();
        switch (this.type) {
            case 1:
                v.addElement(new ItemNamePanel(this));
                v.addElement(new ItemIconPanel(this));
                v.addElement(new RequirementPanel(this));
                v.addElement(new CombatStatsPanel(this));
                v.addElement(new TextListPanel(this));
                v.addElement(new GrindListPanel(this));
                v.addElement(new CardSocketPanel(this));
                if (!this.getDescription().equals("")) {
                    v.addElement(new TextPanel(this, this.getDescription(), 16777215));
                }
                break;
            case 2:
                v.addElement(new ItemNamePanel(this));
                v.addElement(new ItemIconPanel(this));
                v.addElement(new RequirementPanel(this));
                v.addElement(new CombatStatsPanel(this));
                v.addElement(new SetBonusPanel(this));
                v.addElement(new GrindListPanel(this));
                v.addElement(new CardSocketPanel(this));
                v.addElement(new TextPanel(this, this.getDescription(), 16777215));
                break;
            case 3:
                // Gems show two effect panels, one for the weapon effect (column 0) and one for
                // the armor effect (column 1), in different colours.
                v.addElement(new ItemNamePanel(this));
                v.addElement(new ItemIconPanel(this));
                v.addElement(new TextPanel(this, this.type == 3
                        ? "武器插槽:" + GameData.instance.affectNames[GameData.instance.mountBonuses[this.index][0]] + "|r" + " - " + GameData.instance.affectDescriptions[GameData.instance.mountBonuses[this.index][0]]
                        : null, 458590));
                v.addElement(new TextPanel(this, this.type == 3
                        ? "防具插槽:" + GameData.instance.affectNames[GameData.instance.mountBonuses[this.index][1]] + "|r" + " - " + GameData.instance.affectDescriptions[GameData.instance.mountBonuses[this.index][1]]
                        : null, 55551));
                break;
            case 4:
                v.addElement(new ItemNamePanel(this));
                v.addElement(new ItemIconPanel(this));
                v.addElement(new TextPanel(this, this.getDescription(), 55551));
                break;
            case 5:
                v.addElement(new ItemNamePanel(this));
                v.addElement(new ItemIconPanel(this));
                v.addElement(new TextPanel(this, GameData.instance.materialIcons[this.index], 458590));
                v.addElement(new TextPanel(this, this.getDescription(), 16777215));
        }
        return v;
    }

    /**
     * Armor lists all four values even when zero. A weapon lists only attack and block values
     * above zero, so a pure magic weapon shows just its magic attack.
     */
    public final Vector getCombatStats() {
        Vector v = new Vector();
        switch (this.type) {
            case 2:
                v.addElement(new KeyValue("物防", this.getPhysicalDefense()));
                v.addElement(new KeyValue("魔防", this.getMagicDefense()));
                v.addElement(new KeyValue("生命", this.getHpBonus()));
                v.addElement(new KeyValue("魔力", this.getMpBonus()));
                break;
            case 1:
                int physicalAttack = this.getPhysicalAttack();
                int magicAttack = this.getMagicAttack();
                int hitRate = this.getHitRate();
                if (physicalAttack > 0) {
                    v.addElement(new KeyValue("物攻", physicalAttack));
                }
                if (magicAttack > 0) {
                    v.addElement(new KeyValue("魔攻", magicAttack));
                }
                if (hitRate > 0) {
                    v.addElement(new KeyValue("格挡率", String.valueOf(hitRate) + "%"));
                }
                break;
        }
        return v;
    }

    /**
     * Equipment above level 0 gets a +level suffix, so level 3 shows as name+3.
     */
    public final String getDisplayName() {
        switch (this.type) {
            case 2:
            case 1:
                if (this.level > 0) {
                    return this.getName() + "+" + this.level;
                }
        }
        return this.getName();
    }

    public static final void drawIcon(Graphics2 g, int x, int y, boolean active) {
        // The background sheet holds two 16-by-16 cells: the active one at x 0 and the inactive
        // one at x 16.
        g.drawRegion(UiRenderer.instance.itemBackImage, active ? 0 : 16, 0, 16, 16, 0, x, y, 20);
    }

    /**
     * Each type has a strip of 14-by-14 frames, and the column is a per-index table value times
     * 14. The one-pixel shift centres the frame in the 16-pixel cell.
     */
    public static final void drawTypeIcon(Graphics2 g, byte type, int index, int x, int y) {
        x += 1;
        y += 1;
        switch (type) {
            case 5:
                g.drawRegion(UiRenderer.instance.materialIconImage,
                        GameData.instance.materialRarities[index] * 14, 0, 14, 14, 0, x, y, 20);
                break;
            case 4:
                g.drawRegion(UiRenderer.instance.propsIconImage,
                        GameData.instance.propLevels[index] * 14, 0, 14, 14, 0, x, y, 20);
                break;
            case 3:
                g.drawRegion(UiRenderer.instance.cardIconImage,
                        GameData.instance.guildLevels[index] * 14, 0, 14, 14, 0, x, y, 20);
                break;
            case 2:
                g.drawRegion(UiRenderer.instance.armorIconImage,
                        GameData.instance.petLevels[index] * 14, 0, 14, 14, 0, x, y, 20);
                break;
            case 1:
                g.drawRegion(UiRenderer.instance.weaponIconImage,
                        GameData.instance.weaponQualities[index] * 14, 0, 14, 14, 0, x, y, 20);
                break;
        }
    }

    /**
     * Adds one to counts for each effect the item carries: a weapon's up to two built-in bonuses,
     * then every socketed gem. Gems count column 0 on weapons and column 1 on armor. counts must
     * be long enough for every effect id, and two gems with the same effect add 2.
     */
    public final void countSlotStats(int[] counts) {
        switch (this.type) {
            case 1:
                for (int i = 0; i < 2; i++) {
                    short bonusId = GameData.instance.weaponBonuses[this.index][i];
                    if (bonusId >= 0) {
                        counts[bonusId]++;
                    }
                }
        }
        if (this.gemSlots == null) {
            return;
        }
        switch (this.type) {
            case 1:
                for (int i = 0; i < this.gemSlots.length; i++) {
                    if (this.gemSlots[i] >= 0) {
                        counts[GameData.instance.mountBonuses[this.gemSlots[i]][0]]++;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < this.gemSlots.length; i++) {
                    if (this.gemSlots[i] >= 0) {
                        counts[GameData.instance.mountBonuses[this.gemSlots[i]][1]]++;
                    }
                }
                break;
        }
    }
}

/*
 * Holds the single in-memory copy of the saved state and moves it to and from an RMS record store,
 * with every method static over one instance. Creating that instance at class load makes records 1
 * to 4 exist, each starting as a one-byte placeholder that the loaders detect by length and
 * replace with fresh data. A game starts with startNewSlot or loadSlot. After that,
 * saveCurrentSlot writes the parties, inventory, level records and hero to the record for the
 * hero's kind and updates the in-memory slot summaries, which reach the store only when
 * saveProfile rewrites record 1. Every store operation prints and swallows its exceptions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Record layout of the "SoulLight" store: record 1 holds the slot summaries and the profile,
 * record 2 the reserve parties, records 3 and 4 one saved game per hero kind.
 */
public final class SaveManager {

    private static final String NAME = "SoulLight";
    private static final int PARTY_COUNT = 2;
    /**
     * Maps a hero kind or slot index to its record id: 0 to 3, 1 to 4.
     */
    private static int[] recordIds = {3, 4};

    private static final SaveManager instance = new SaveManager();

    /**
     * Per-slot summaries readable without loading a slot; they are stored in record 1, not in the
     * slot's own record, and are indexed 0 and 1 like recordIds.
     */
    private boolean[] saved = {false, false};
    private byte[] levels = {1, 1};
    private byte[] counts = {0, 0};
    private byte[] flags = {0, 0};
    private byte currentSlot;
    private GameFlags profile;
    private Hero player;
    private SlotData inventory;
    private LevelRecords levelRecords;
    /**
     * The two bags of the loaded game, saved in its slot record; reserves are the two bags of
     * record 2, which is loaded and saved apart from any slot.
     */
    private ItemBag[] parties = new ItemBag[2];
    private ItemBag[] reserves = new ItemBag[2];

    public static void startNewSlot(int slot) {
        for (int i = 0; i < 2; i++) {
            instance.parties[i] = ItemBag.create();
        }
        // slot also indexes the two-entry summary arrays below, so it must be 0 or 1.
        for (int i = 0; i < Hero.starterGear[slot].length; i++) {
            // Entry 0 of the starter gear is a weapon, every later entry an armour piece, each
            // placed in party 0 at its own index.
            if (i == 0) {
                instance.parties[0].setItem(Item.createEquipment(Hero.starterGear[slot][i]), i);
            } else {
                instance.parties[0].setItem(Item.createArmor(Hero.starterGear[slot][i]), i);
            }
        }
        // The summaries are reset only in memory; nothing is written until a save call.
        instance.currentSlot = 0;
        instance.flags[slot] = 0;
        instance.levels[slot] = 1;
        instance.counts[slot] = 0;
        instance.player = Hero.create(slot);
        instance.player.recalculate(true);
        instance.inventory = SlotData.create(slot);
        instance.levelRecords = LevelRecords.createEmpty();
        Skill.loadIcons();
    }

    public static final void saveAll() {
        // The slot record is written first so the summaries it updates are included when record 1
        // is rewritten last.
        saveCurrentSlot();
        saveParties();
        saveProfile();
    }

    public static final byte getCurrentSlot() {
        return instance.currentSlot;
    }

    public static final void setCurrentSlot(int i) {
        instance.currentSlot = (byte) i;
    }

    public static final boolean isSlotSaved(int i) {
        return instance.saved[i];
    }

    public static final byte getSlotLevel(int i) {
        return instance.levels[i];
    }

    public static final byte getSlotCount(int i) {
        return instance.counts[i];
    }

    public static final byte getSlotFlag(int i) {
        return instance.flags[i];
    }

    public static final void setSlotFlag(int i, int v) {
        instance.flags[i] = (byte) v;
    }

    public static void loadProfile() {
        try {
            RecordStore store = null;
            ByteArrayInputStream bais = null;
            try {
                // A default profile is set before the store is read, so a failed read still leaves
                // a profile in place rather than null.
                instance.profile = GameFlags.load(null);
                store = RecordStore.openRecordStore(NAME, false);
                byte[] data = store.getRecord(1);
                // A length of 1 or less is the constructor's placeholder: the current defaults are
                // written out instead of being parsed.
                if (data.length <= 1) {
                    saveProfile();
                } else {
                    bais = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(bais);
                    // Four bytes per slot (saved flag, level, count, flag) for both slots, then
                    // the profile; saveProfile writes the same order.
                    for (int i = 0; i < PARTY_COUNT; i++) {
                        instance.saved[i] = dis.readBoolean();
                        instance.levels[i] = dis.readByte();
                        instance.counts[i] = dis.readByte();
                        instance.flags[i] = dis.readByte();
                    }
                    instance.profile = GameFlags.load(dis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the store even when reading fails; the outer try
                // catches errors thrown by the closes themselves.
                if (store != null) {
                    store.closeRecordStore();
                }
                if (bais != null) {
                    bais.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveProfile() {
        try {
            RecordStore store = null;
            ByteArrayOutputStream baos = null;
            try {
                store = RecordStore.openRecordStore(NAME, false);
                baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                for (int i = 0; i < PARTY_COUNT; i++) {
                    dos.writeBoolean(instance.saved[i]);
                    dos.writeByte(instance.levels[i]);
                    dos.writeByte(instance.counts[i]);
                    dos.writeByte(instance.flags[i]);
                }
                instance.profile.save(dos);
                byte[] data = baos.toByteArray();
                // Overwrites record 1, which the constructor creates.
                store.setRecord(1, data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (store != null) {
                    store.closeRecordStore();
                }
                if (baos != null) {
                    baos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void saveCurrentSlot() {
        try {
            RecordStore store = null;
            ByteArrayOutputStream baos = null;
            try {
                store = RecordStore.openRecordStore(NAME, false);
                baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                // The record is chosen by the hero's kind, not by currentSlot, and the same kind
                // indexes the summaries below.
                int kind = instance.player.getKind();
                // Write order is parties, inventory, records, player; loadSlot reads in exactly
                // this order.
                for (int i = 0; i < instance.parties.length; i++) {
                    instance.parties[i].save(dos);
                }
                instance.inventory.save(dos);
                instance.levelRecords.save(dos);
                instance.player.save(dos);
                byte[] data = baos.toByteArray();
                store.setRecord(recordIds[kind], data, 0, data.length);
                // Reached only after setRecord succeeds, so a failed write leaves the summary
                // unmarked. The count entry stores the hero's alignment, which StatusPanel also
                // uses to pick the job name.
                instance.saved[kind] = true;
                instance.levels[kind] = (byte) instance.player.getLevel();
                instance.counts[kind] = (byte) instance.player.getAlignment();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (store != null) {
                    store.closeRecordStore();
                }
                if (baos != null) {
                    baos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void loadSlot(int slot) {
        try {
            RecordStore store = null;
            ByteArrayInputStream bais = null;
            try {
                store = RecordStore.openRecordStore(NAME, false);
                // slot picks the record to read and is passed to Hero.load as the kind, matching
                // how saveCurrentSlot chose the record.
                byte[] data = store.getRecord(recordIds[slot]);
                bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                // An exception partway through leaves the fields already read replaced and the
                // rest still holding the previous game.
                for (int i = 0; i < instance.parties.length; i++) {
                    instance.parties[i] = ItemBag.load(dis);
                }
                instance.inventory = SlotData.load(dis);
                instance.levelRecords = LevelRecords.load(dis);
                instance.player = Hero.load(slot, dis);
                instance.player.recalculate(false);
                Skill.loadIcons();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (store != null) {
                    store.closeRecordStore();
                }
                if (bais != null) {
                    bais.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void loadParties() {
        try {
            RecordStore store = null;
            ByteArrayInputStream bais = null;
            try {
                store = RecordStore.openRecordStore(NAME, false);
                byte[] data = store.getRecord(2);
                // A placeholder record means no reserves were ever saved: two empty bags are
                // created and written so later loads find real data.
                if (data.length <= 1) {
                    for (int i = 0; i < PARTY_COUNT; i++) {
                        instance.reserves[i] = ItemBag.create();
                    }
                    saveParties();
                } else {
                    bais = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(bais);
                    for (int i = 0; i < instance.reserves.length; i++) {
                        instance.reserves[i] = ItemBag.load(dis);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (store != null) {
                    store.closeRecordStore();
                }
                if (bais != null) {
                    bais.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void saveParties() {
        try {
            RecordStore store = null;
            ByteArrayOutputStream baos = null;
            try {
                store = RecordStore.openRecordStore(NAME, false);
                baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                // Expects loadParties to have filled reserves first; its entries are null until
                // then.
                for (int i = 0; i < instance.reserves.length; i++) {
                    instance.reserves[i].save(dos);
                }
                byte[] data = baos.toByteArray();
                store.setRecord(2, data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (store != null) {
                    store.closeRecordStore();
                }
                if (baos != null) {
                    baos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final ItemBag getParty(int i) {
        return instance.parties[i];
    }

    public static final ItemBag getReserve(int i) {
        return instance.reserves[i];
    }

    public static final Hero getPlayer() {
        return instance.player;
    }

    public static final SlotData getInventory() {
        return instance.inventory;
    }

    public static final LevelRecords getLevelRecords() {
        return instance.levelRecords;
    }

    public static final GameFlags getProfile() {
        return instance.profile;
    }

    /**
     * Types 1 and 2 go to party 0 through addItem and types 3 to 5 go to party 1 through putItem,
     * and the bag call's result is passed back; any other type returns -1 without storing the
     * item.
     */
    public static final int getAttackValue(Item item) {
        switch (item.getType()) {
            case 1:
            case 2:
                return getParty(0).addItem(item);
            case 3:
            case 4:
            case 5:
                return getParty(1).putItem(item, true);
            default:
                return -1;
        }
    }

    public SaveManager() {
        try {
            RecordStore store = null;
            try {
                // true creates the store when it is absent.
                store = RecordStore.openRecordStore(NAME, true);
                // pad the store with placeholder records until records 1 to 4 exist
                for (; store.getNumRecords() < 4; store.addRecord(new byte[]{ -1}, 0, 1));
            } catch (RecordStoreException e) {
            } finally {
                if (store != null) {
                    store.closeRecordStore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

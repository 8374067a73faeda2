package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A bag of 40 item cells. SaveManager keeps party 0 for weapons and armour, party 1 for cards,
 * props and materials, and two reserves for the warehouses. Every cell always holds an Item; an
 * empty cell holds an item of type 0. Hero.cardIds are cell indexes into party 0.
 */
public final class ItemBag {

    public static final int SIZE = 40;

    private Item[] cells = new Item[SIZE];

    public static final ItemBag create() {
        ItemBag bag = new ItemBag();
        for (int i = 0; i < SIZE; i++) {
            bag.cells[i] = Item.createEmpty();
        }
        return bag;
    }

    /**
     * Reads the 40 cells in the order save writes them, each through Item.read.
     */
    public static final ItemBag load(DataInputStream in) throws IOException {
        ItemBag bag = new ItemBag();
        for (int i = 0; i < SIZE; i++) {
            bag.cells[i] = Item.read(in);
        }
        return bag;
    }

    public final void save(DataOutputStream out) throws IOException {
        for (int i = 0; i < SIZE; i++) {
            this.cells[i].write(out);
        }
    }

    public final Item getItem(int index) {
        return this.cells[index];
    }

    public final void setItem(Item item, int index) {
        this.cells[index] = item;
    }

    /**
     * Puts the item into the first empty cell and returns that cell's index, or -1 when the bag
     * is full.
     */
    public final int addItem(Item item) {
        for (int i = 0; i < SIZE; i++) {
            if (this.cells[i].isEmpty()) {
                this.cells[i] = item;
                return i;
            }
        }
        return -1;
    }

    /**
     * With stack set, the count (the item's level) first tops up cells of the same key up to
     * getMaxStack; what is left goes to the first empty cell. Returns the index of the last cell
     * that received the item, or -1 when some of it found no room.
     */
    public final int putItem(Item item, boolean stack) {
        if (stack) {
            int max = item.getMaxStack();
            for (int i = 0; i < SIZE && item.getLevel() > 0; i++) {
                Item cell = this.cells[i];
                if (!cell.isEmpty() && cell.getKey() == item.getKey() && cell.getLevel() < max) {
                    int moved = Math.min(max - cell.getLevel(), item.getLevel());
                    cell.addLevel(moved);
                    if (item.getLevel() == moved) {
                        return i;
                    }
                    item.addLevel(-moved);
                }
            }
        }
        return addItem(item);
    }

    /**
     * Sorts by getKey, empty cells last, and points the hero's worn cells at the places their
     * items moved to, so worn items stay worn.
     */
    public final void sortEquipment() {
        Hero hero = SaveManager.getPlayer();
        byte[] worn = hero.getCardIds();
        Item[] wornItems = new Item[worn.length];
        for (int i = 0; i < worn.length; i++) {
            wornItems[i] = this.cells[worn[i]];
        }
        sortItems();
        for (int i = 0; i < worn.length; i++) {
            for (int j = 0; j < SIZE; j++) {
                if (this.cells[j] == wornItems[i]) {
                    hero.setCardId(i, j);
                    break;
                }
            }
        }
    }

    /**
     * A stable sort by getKey: items of the same key keep their order.
     */
    public final void sortItems() {
        for (int i = 1; i < SIZE; i++) {
            Item item = this.cells[i];
            int j = i - 1;
            while (j >= 0 && this.cells[j].getKey() > item.getKey()) {
                this.cells[j + 1] = this.cells[j];
                j--;
            }
            this.cells[j + 1] = item;
        }
    }
}

package unnamed;

public class ItemHolder extends Widget {
    private Item item;

    public ItemHolder(Item item) {
        // Goes through setItem, so a subclass override also sees the initial item.
        setItem(item);
    }

    public final Item getItem() {
        return item;
    }

    public void setItem(Item value) {
        item = value;
    }

    /** Height of the row in the item detail viewer. */
    public int getRowHeight() {
        return 0;
    }
}

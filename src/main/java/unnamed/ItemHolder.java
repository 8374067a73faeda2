package unnamed;

public class ItemHolder extends Widget2 {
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
}

package unnamed;

/**
 * Item panel that renders the item's icon on its back frame, with the stack count for gems,
 * props and materials.
 */
public final class ItemIconPanel extends ItemHolder {

    public ItemIconPanel(Item item) {
        super(item);
    }

    public final int getRowHeight() {
        // The 16 pixel icon cell plus 2 pixels above and below.
        return 20;
    }

    public final void paint(Graphics2 g) {
        // drawDefault centres the 16x16 cell on the point given.
        getItem().drawDefault(g, 10, 10, 3, true);
    }
}

package unnamed;

/**
 * Item panel that renders the display name ("+level" for upgraded gear) in its tier colours.
 */
public final class ItemNamePanel extends ItemHolder {

    public ItemNamePanel(Item item) {
        super(item);
    }

    public final int getRowHeight() {
        // Font height plus 2 pixels above and below the name.
        return Graphics2.getFont().getHeight() + 4;
    }

    public final void paint(Graphics2 g) {
        // Item.draw anchors the name at its vertical centre, so it is drawn at half the height.
        getItem().draw(g, 0, getRowHeight() >> 1, 6);
    }
}

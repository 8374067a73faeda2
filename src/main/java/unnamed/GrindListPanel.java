package unnamed;

import java.util.Vector;

/**
 * Item panel that shows a numeric header (grind count) followed by stat rows.
 */
public final class GrindListPanel extends ItemHolder {

    private Vector items;

    public GrindListPanel(Item item) {
        super(item);
    }

    public final int getRowHeight() {
        // Header line plus 4 pixels, then 16 per row. For example, a 12 pixel font with two rows
        // gives 48.
        return 4 + Graphics2.getFont().getHeight() + (this.items.size() << 4);
    }

    public final void setItem(Item item) {
        super.setItem(item);
        this.items = item.getStatList();
    }

    public final void paint(Graphics2 g) {
        // Header: grind count label (stat index 4)
        g.setColor(0xE58ED8);
        // Stat index 4 holds the grind count.
        g.drawString("可打磨次数 x" + getItem().getStatAt(4), 0, 2, 20);
        int y = 2 + Graphics2.getFont().getHeight();

        // Stat rows
        y += 8;
        // Rows start 8 pixels below the header.
        for (int i = 0; i < this.items.size(); i++) {
            KeyValue entry = (KeyValue) this.items.elementAt(i);
            UiRenderer.drawShadowTextGray(g, entry.key, 12, y, 6);
            UiRenderer.drawNumberA(g, entry.value, 2, 52, y, 6);
            y += 16;
        }
    }
}

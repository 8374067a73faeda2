/*
 * Lists an item's combat stats as rows of a label and a number. setItem caches the stat vector
 * from the item, and getRowHeight and paint both read that cached vector.
 */
package unnamed;

import java.util.Vector;

/**
 * Item panel that renders a vertical list of stat entries.
 */
public final class CombatStatsPanel extends ItemHolder {

    private Vector items;

    public CombatStatsPanel(Item item) {
        super(item);
    }

    public final void setItem(Item item) {
        super.setItem(item);
        this.items = item.getCombatStats();
    }

    public final int getRowHeight() {
        // Each row takes 16 pixels, the same step paint uses, so three stats give a height of 48.
        return items.size() << 4;
    }

    public final void paint(Graphics2 g) {
        int y = 8;
        for (int i = 0; i < items.size(); i++) {
            KeyValue entry = (KeyValue) items.elementAt(i);
            UiRenderer.drawShadowTextGray(g, entry.key, 12, y, 6);
            UiRenderer.drawNumberA(g, entry.value, 3, 100, y, 10);
            y += 16;
        }
    }
}

package unnamed;

import java.util.Vector;

/**
 * Item panel that displays a list of string descriptions (typically equipment
 * set bonuses).  Renders green-highlighted when the equipment set is complete.
 */
public final class SetBonusPanel extends ItemHolder {

    private Vector names;

    private boolean highlighted;

    public SetBonusPanel(Item item) {
        super(item);
    }

    public final void setItem(Item item) {
        super.setItem(item);
        this.names = item.getSetDescription();
        // The highlight is fixed at setItem time, so completing the set later changes nothing
        // until setItem runs again.
        this.highlighted = SaveManager.getPlayer().isSetComplete(getItem().getSetIndex());
    }

    public final int getRowHeight() {
        // One font line per entry plus 4 pixels, matching paint's start at y = 2.
        return (this.names.size() * Graphics2.getFont().getHeight()) + 4;
    }

    public final void paint(Graphics2 g) {
        if (this.highlighted) {
            g.setColor(0x06FF5E);
        } else {
            g.setColor(0x646464);
        }
        int y = 2;
        for (int i = 0; i < this.names.size(); i++) {
            g.drawString((String) this.names.elementAt(i), 0, y, 20);
            y += Graphics2.getFont().getHeight();
        }
    }
}

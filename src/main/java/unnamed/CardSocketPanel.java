package unnamed;

import game.soullight.GameData;

/**
 * Item panel that renders the card sockets of a weapon or armour, one box per socket, as the
 * equipment screen draws them: an empty socket says so, a filled one shows the card's icon, its
 * name and the affect it gives this kind of gear.
 */
public final class CardSocketPanel extends ItemHolder {

    private byte[] slots;

    public CardSocketPanel(Item item) {
        super(item);
    }

    public final void setItem(Item item) {
        super.setItem(item);
        this.slots = item.getSlots();
    }

    public final int getRowHeight() {
        // Each socket box is 36 pixels tall plus a 4 pixel gap.
        return this.slots == null ? 0 : this.slots.length * 40;
    }

    public final void paint(Graphics2 g) {
        if (this.slots == null) {
            return;
        }
        int y = 0;
        for (int i = 0; i < this.slots.length; i++) {
            UiRenderer.drawFrameBox(g, 0, y, GameMain.getScreenWidth() - 16, 36, 0);
            Item.drawIcon(g, 8, y + 10, true);
            g.setColor(16777215);
            // A negative socket value means an empty socket.
            if (this.slots[i] < 0) {
                g.drawString("空的卡片插槽", 32, y + 18, 6);
            } else {
                Item.drawTypeIcon(g, (byte) 3, this.slots[i], 8, y + 10);
                g.drawString(GameData.instance.mountNames[this.slots[i]], 32, y + 10, 6);
                g.drawString(GameData.instance.affectNames[getItem().getGemStat(i)], 32, y + 26, 6);
            }
            y += 40;
        }
    }
}

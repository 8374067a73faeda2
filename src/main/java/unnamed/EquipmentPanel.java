/*
 * Shows the player's six equipped cards in a left list, the selected card's combat stats in a
 * right column and its card slots in boxes below. Up and down keys move one selected index that
 * all three areas read. Confirming opens an options menu whose chosen code comes back through
 * onItemSelected, which opens a detail or card-action dialog. The Hero is fetched once at
 * construction, and its cards are read again on every paint.
 */
package unnamed;

import game.soullight.GameData;
import java.util.Vector;

public final class EquipmentPanel extends Dialog {

    public EquipmentPanel(Container parent) {
        super(parent);
        this.setSoftKeys("确定", "返回");
        this.equipment = SaveManager.getPlayer();
    }

    public final void onItemSelected(Container window, short code) {
        // Codes 30, 31 and 48 open the card-action dialog in modes 0, 1 and 2 for the selected
        // card; only 48 and 2 close the calling menu window.
        switch (code) {
            case 29:
                GameMain.getCurrentScreen().showDialog(new ItemDetailDialog(this, equipment.getCard(selectedIndex)));
                break;
            case 30:
                GameMain.getCurrentScreen().showDialog(new CardActionDialog(this, (byte) 0, equipment.getCard(this.selectedIndex)));
                break;
            case 48:
                GameMain.getCurrentScreen().showDialog(new CardActionDialog(this, (byte) 2, equipment.getCard(this.selectedIndex)));
                window.close();
                break;
            case 31:
                GameMain.getCurrentScreen().showDialog(new CardActionDialog(this, (byte) 1, equipment.getCard(this.selectedIndex)));
                break;
            case 2:
                window.close();
        }
    }

    protected final void paintForeground(Graphics2 g2d) {
        UiRenderer.drawShadowText(g2d, "装备界面", 24, 12, 6);

        g2d.translate(topRect[0], topRect[1]);
        UiRenderer.drawFrameBox(g2d, 0, 0, topRect[2], topRect[3], 0);
        // The row pitch is the box height divided by seven, 152 / 7 = 21, so the six cards sit at
        // y 21, 42 ... 126, and the highlight at 21 + selectedIndex * 21 lands on the same row.
        int y = topRect[3] / 7;
        int offset = y;
        for (int i = 0; i < 6; ++i) {
            Item itemIn = equipment.getCard(i);
            itemIn.drawDefault(g2d, 16, offset, 3, true);
            UiRenderer.drawShadowText(g2d, itemIn.getDisplayName(), 28, offset, 6);
            offset += y;
        }

        UiRenderer.drawCornerSprites(g2d, 16, y + selectedIndex * y, 12, 12);
        g2d.translate(-topRect[0], -topRect[1]);

        g2d.translate(middleRect[0], middleRect[1]);
        UiRenderer.drawFrameBox(g2d, 0, 0, middleRect[2], middleRect[3], 0);

        // Stats are centred on x 84 >> 1 = 42, and each key and value pair takes 20 + 14 = 34
        // pixels downward.
        int center = middleRect[2] >> 1;
        int centerY = 8;

        Item card2 = equipment.getCard(selectedIndex);
        Vector property = card2.getCombatStats();
        if (property != null) {
            if (property != null) {
                for (int i = 0; i < property.size(); ++i) {
                    KeyValue kv = (KeyValue) property.elementAt(i);
                    UiRenderer.drawShadowTextGray(g2d, kv.key, center, centerY, 17);
                    centerY += 20;
                    UiRenderer.drawNumberA(g2d, kv.value, 0, center, centerY, 17);
                    centerY += 14;
                }
            }
        }
        g2d.translate(-middleRect[0], -middleRect[1]);

        g2d.translate(bottomRect[0], bottomRect[1]);
        int pluggable = 0;
        card2 = equipment.getCard(selectedIndex);
        byte[] slots = card2.getSlots();
        if (slots != null) {
            // Each slot gets a 36-pixel box on a 40-pixel pitch starting at y 176; a negative slot
            // value draws as empty, and any other value indexes mountNames and the type icon.
            for (int i = 0; i < slots.length; ++i) {
                UiRenderer.drawFrameBox(g2d, 0, pluggable, 220, 36, 0);
                Item.drawIcon(g2d, 8, pluggable + 8, true);
                if (slots[i] < 0) {
                    g2d.drawString("空的卡片插槽", 32, pluggable + 16, 6);
                } else {
                    Item.drawTypeIcon(g2d, (byte) 3, slots[i], 8, pluggable + 8);
                    g2d.drawString(GameData.instance.mountNames[slots[i]], 32, pluggable + 16, 6);
                }
                pluggable += 40;
            }
        }
        g2d.translate(-bottomRect[0], -bottomRect[1]);
    }

    protected final boolean onKey(int state, int key) {
        switch (state) {
            case 0:
                switch (key) {
                    case 1:
                    case 2048:
                        if (selectedIndex > 0) {
                            --selectedIndex;
                        }
                        break;
                    case 2:
                    case 131072:
                        // Capped at 5 to match the six cards that are drawn and indexed through
                        // getCard.
                        if (selectedIndex < 5) {
                            ++selectedIndex;
                        }
                        break;
                    case 16:
                    case 32:
                    case 16384:
                        // The menu is built from dialogCodes, so its entries lead to codes 29, 30,
                        // 31 and 2 in onItemSelected.
                        this.openMenu(new ItemOptionsMenu(this, dialogCodes, equipment.getCard(selectedIndex)));
                        break;
                    default:
                        return super.onKey(state, key);
                }
        }
        // Handled keys still reach the parent handler.
        return super.onKey(state, key);
    }

    private Hero equipment;
    private int selectedIndex;

    private static final short[] topRect = new short[] { 8, 24, 142, 152 };
    private static final short[] middleRect = new short[] { 150, 24, 84, 152 };
    private static final short[] bottomRect = new short[] { 12, 176, 220, 0 };

    private static final short[] dialogCodes = new short[] { 29, 30, 31, 2 };
}

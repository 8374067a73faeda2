/*
 * Shows an item's menu rows in a clipped view that scrolls vertically. The rows' heights are added
 * up once in the constructor so that scrolling can be bounded. Painting and key handling share
 * scrollY.
 */
package unnamed;

import java.util.Vector;

/**
 * 物品详情：Item.getMenuItems() 的各行自上而下排列，上下键滚动，返回键关闭。
 */
public final class ItemDetailDialog extends Dialog {
    private Vector rows;
    private int scrollY;
    private int totalHeight;

    public ItemDetailDialog(Container owner, Item item) {
        super(owner);
        setSoftKeys(null, "\u8fd4\u56de");
        this.rows = item.getMenuItems();
        for (int i = 0; i < this.rows.size(); i++) {
            // This sum is the content height that onKey uses to limit scrolling.
            this.totalHeight += ((ItemHolder) this.rows.elementAt(i)).getRowHeight();
        }
    }

    /** Rows fill the box between the 8 px margin at the top and the soft-key row at the bottom. */
    private int getViewHeight() {
        return getHeight3() - 32;
    }

    protected void paintForeground(Graphics2 g) {
        // The previous clip is saved and restored after the rows, so the narrowed clip does not
        // cut off anything painted later.
        Rect clip = g.getClip();
        g.setClip(8, 8, getWidth() - 16, getViewHeight());
        int y = 8 - this.scrollY;
        for (int i = 0; i < this.rows.size(); i++) {
            ItemHolder row = (ItemHolder) this.rows.elementAt(i);
            // Each row paints at its own origin, and the translation is undone right away so the
            // next row's offset stays relative to the dialog.
            g.translate(8, y);
            row.paint(g);
            g.translate(-8, -y);
            y += row.getRowHeight();
        }
        g.setClip(clip);
    }

    /** Up and down scroll 16 px, within the rows' total height. */
    protected boolean onKey(int type, int keyCode) {
        if (type == 0) {
            // Codes 1 and 2048 scroll up and codes 2 and 131072 scroll down; other keys, and
            // events whose type is not 0, go to the base class.
            switch (keyCode) {
                case 1:
                case 2048:
                    this.scrollY = Math.max(0, this.scrollY - 16);
                    return true;
                case 2:
                case 131072:
                    // The min stops scrolling at totalHeight minus the view height, and the max
                    // keeps the position at 0 when the rows are shorter than the view. With 100 px
                    // of rows and an 80 px view, two presses reach 16 and then 20.
                    this.scrollY = Math.max(0, Math.min(this.totalHeight - getViewHeight(), this.scrollY + 16));
                    return true;
            }
        }
        return super.onKey(type, keyCode);
    }
}

/*
 * Shows a bag's 40 cells with the cursor cell marked, the cursor item's unit price and the
 * player's money. Arrow keys move the cursor through moveCursor, and confirm keys on a non-empty
 * cell open an ItemOptionsMenu. Whether the bag is SaveManager.getParty(1) chooses selling or
 * buying for the title, the price shown and the option ids. The menu hands the chosen id back to
 * onItemSelected, which closes the menu and opens a quantity or detail dialog.
 */
package unnamed;

/**
 * 卖出道具：道具背包的 40 格；选中的道具可卖出（SellQuantityDialog 选数量，SellAction 成交）或查看。
 * 给它商店的货物时是购买道具：选中的货物可购买（BuyQuantityDialog 选数量，BuyPropAction 成交）或查看。
 */
public final class ItemTradeDialog extends Dialog {
    /**
     * Frame of the bag grid as x, y, width, height.
     */
    private static final short[] bagRect = {8, 40, 224, 104};
    /**
     * Option ids for an ItemOptionsMenu; each is a case of onItemSelected, and only the first
     * differs between selling and buying.
     */
    private static final short[] sellOptions = {35, 29, 2};
    private static final short[] buyOptions = {34, 29, 2};
    private ItemBag bag;
    /**
     * Bag index of the selected cell, kept in 0-39 by moveCursor.
     */
    private int cursor;

    public ItemTradeDialog(Container parent, ItemBag bag) {
        super(parent);
        setSoftKeys("确定", "返回");
        this.bag = bag;
    }

    public final void onItemSelected(Container source, short id) {
        Item item = this.bag.getItem(this.cursor);
        switch (id) {
            case 34:
                source.close();
                GameMain.getCurrentScreen().showDialog(new BuyQuantityDialog((ItemOptionsMenu) source));
                break;
            case 35:
                source.close();
                // The count starts at 1 and goes up to the whole stack.
                GameMain.getCurrentScreen().showDialog(new SellQuantityDialog(this, "卖出数量", 1, 1, item.getLevel(), (ItemOptionsMenu) source));
                break;
            case 29:
                source.close();
                GameMain.getCurrentScreen().showDialog(new ItemDetailDialog(this, item));
                break;
            case 2:
                source.close();
                break;
        }
    }

    /** Draws the 40 cells of a bag, 10 to a row, in the frame at rect and marks the cursor's cell. */
    static void drawBag(Graphics2 g, ItemBag bag, short[] rect, int cursor) {
        g.translate(rect[0], rect[1]);
        UiRenderer.drawFrameBox(g, 0, 0, rect[2], rect[3], 0);
        // With the 224x104 frame each cell is 20x20, and centres run 20 to 200 across and 20 to 80
        // down, leaving a cell's margin round the grid.
        int cellW = rect[2] / 11;
        int cellH = rect[3] / 5;
        for (int i = 0; i < 40; i++) {
            int x = cellW + (i % 10) * cellW;
            int y = cellH + (i / 10) * cellH;
            bag.getItem(i).drawDefault(g, x, y, 3, true);
            if (i == cursor) {
                UiRenderer.drawCornerSprites(g, x, y, 12, 12);
            }
        }
        // Undoes the translate so the caller's later drawing keeps its own origin.
        g.translate(-rect[0], -rect[1]);
    }

    /** The cursor moved by an arrow key, staying in its row of 10 and in the 4 rows; -1 for any other key. */
    static int moveCursor(int cursor, int key) {
        switch (key) {
            case 4:
            case 8192:
                // At an edge the unchanged cursor is returned, so the key is still consumed: left
                // from 10 stays 10.
                return cursor % 10 > 0 ? cursor - 1 : cursor;
            case 8:
            case 32768:
                return cursor % 10 < 9 ? cursor + 1 : cursor;
            case 1:
            case 2048:
                return cursor >= 10 ? cursor - 10 : cursor;
            case 2:
            case 131072:
                return cursor < 30 ? cursor + 10 : cursor;
        }
        return -1;
    }

    protected final void paintForeground(Graphics2 g) {
        // Any bag but party 1 is shop goods, priced at the buy price.
        boolean goods = this.bag != SaveManager.getParty(1);
        UiRenderer.drawShadowText(g, goods ? "购买道具" : "卖出道具", 24, 12, 6);
        drawBag(g, this.bag, bagRect, this.cursor);
        Item item = this.bag.getItem(this.cursor);
        UiRenderer.drawFrameBoxAlt(g, 8, 152, 224, 52, 0);
        item.draw(g, 16, 166, 6);
        if (!item.isEmpty()) {
            UiRenderer.drawShadowTextGray(g, "单价:" + (goods ? item.getBuyPrice() : item.getSellPrice()), 16, 190, 6);
        }
        UiRenderer.drawShadowTextGray(g, "金钱:" + SaveManager.getPlayer().getMoney(), 16, 220, 6);
    }

    protected final boolean onKey(int type, int key) {
        if (type == 0) {
            int moved = moveCursor(this.cursor, key);
            if (moved >= 0) {
                this.cursor = moved;
                return true;
            }
            switch (key) {
                case 16:
                case 32:
                case 16384:
                    // Confirm keys on an empty cell are consumed but open nothing.
                    if (!this.bag.getItem(this.cursor).isEmpty()) {
                        openMenu(new ItemOptionsMenu(this, this.bag != SaveManager.getParty(1) ? buyOptions : sellOptions, this.bag.getItem(this.cursor)));
                    }
                    return true;
            }
        }
        return super.onKey(type, key);
    }
}

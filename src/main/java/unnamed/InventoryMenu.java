package unnamed;

/**
 * 卖出道具：道具背包的 40 格；选中的道具可卖出（SellItemButton 选数量，SellAction 成交）或查看。
 * 给它商店的货物时是购买道具：选中的货物可购买（Actor 选数量，BuyItemAction2 成交）或查看。
 */
public final class InventoryMenu extends Dialog {
    private static final short[] bagRect = {8, 40, 224, 104};
    private static final short[] sellOptions = {35, 29, 2};
    private static final short[] buyOptions = {34, 29, 2};
    private Party bag;
    private int cursor;

    public InventoryMenu(Container parent, Party bag) {
        super(parent);
        setSoftKeys("确定", "返回");
        this.bag = bag;
    }

    public final void onItemSelected(Container source, short id) {
        Item item = this.bag.getItem(this.cursor);
        switch (id) {
            case 34:
                source.close();
                GameMain.getCurrentScreen().showDialog(new Actor((CardEquipDialog) source));
                break;
            case 35:
                source.close();
                // The count starts at 1 and goes up to the whole stack.
                GameMain.getCurrentScreen().showDialog(new SellItemButton(this, "卖出数量", 1, 1, item.getLevel(), (CardEquipDialog) source));
                break;
            case 29:
                source.close();
                GameMain.getCurrentScreen().showDialog(new ScrollableList(this, item));
                break;
            case 2:
                source.close();
                break;
        }
    }

    protected final void paintForeground(Graphics2 g) {
        boolean goods = this.bag != SaveManager.getParty(1);
        UiRenderer.drawShadowText(g, goods ? "购买道具" : "卖出道具", 24, 12, 6);
        g.translate(bagRect[0], bagRect[1]);
        UiRenderer.drawFrameBox(g, 0, 0, bagRect[2], bagRect[3], 0);
        int cellW = bagRect[2] / 11;
        int cellH = bagRect[3] / 5;
        for (int i = 0; i < 40; i++) {
            int x = cellW + (i % 10) * cellW;
            int y = cellH + (i / 10) * cellH;
            this.bag.getItem(i).drawDefault(g, x, y, 3, true);
            if (i == this.cursor) {
                UiRenderer.drawCornerSprites(g, x, y, 12, 12);
            }
        }
        g.translate(-bagRect[0], -bagRect[1]);
        Item item = this.bag.getItem(this.cursor);
        UiRenderer.drawFrameBoxAlt(g, 8, 152, 224, 52, 0);
        item.draw(g, 16, 166, 6);
        if (!item.isEmpty()) {
            UiRenderer.drawShadowTextGray(g, "单价:" + (goods ? item.rollAttack() : item.getMaxDurability()), 16, 190, 6);
        }
        UiRenderer.drawShadowTextGray(g, "金钱:" + SaveManager.getPlayer().getMoney(), 16, 220, 6);
    }

    protected final boolean onKey(int type, int key) {
        if (type == 0) {
            switch (key) {
                case 4:
                case 8192:
                    if (this.cursor % 10 > 0) {
                        this.cursor--;
                    }
                    return true;
                case 8:
                case 32768:
                    if (this.cursor % 10 < 9) {
                        this.cursor++;
                    }
                    return true;
                case 1:
                case 2048:
                    if (this.cursor >= 10) {
                        this.cursor -= 10;
                    }
                    return true;
                case 2:
                case 131072:
                    if (this.cursor < 30) {
                        this.cursor += 10;
                    }
                    return true;
                case 16:
                case 32:
                case 16384:
                    if (!this.bag.getItem(this.cursor).isEmpty()) {
                        openMenu(new CardEquipDialog(this, this.bag != SaveManager.getParty(1) ? buyOptions : sellOptions, this.bag.getItem(this.cursor)));
                    }
                    return true;
            }
        }
        return super.onKey(type, key);
    }
}

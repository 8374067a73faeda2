package unnamed;

import game.soullight.GameData;

/**
 * 装备工作台：插卡（模式 0）、查看卡片（模式 1）、打磨（模式 2）、强化（模式 3）、神圣强化（模式 4）。
 *
 * Modes 0 and 2 pair the given item with a cell of the other bag: a card or a material from the
 * item bag picks a gear from the equipment bag, and a gear picks a card or material from the item
 * bag. Mode 3 picks the gear to enhance for gold, mode 4 the gear offered the paid holy enhance. Mode 1
 * only shows the gear's card sockets.
 */
public final class CardActionDialog extends Dialog {
    private static final String[] titles = {"插卡", "卡片", "打磨", "强化", "神圣强化"};
    private static final short[] gridRect = {8, 152, 224, 104};
    private final byte mode;
    private final Item item;
    /** The bag whose 40 cells the cursor walks; null in mode 1. */
    private ItemBag bag;
    private int cursor;
    private Polish polish = new Polish();
    /** The index in the equipment bag of the gear being polished. */
    private int gearIndex;
    private Item material;
    private Widget pending;

    /** The polish points on offer and the cell they were chosen from; -1 once they are spent. */
    static final class Polish {
        private int cell = -1;
        private int points;

        final int getPoints() {
            return this.points;
        }

        final void setCell(int index) {
            this.cell = index;
        }
    }

    public CardActionDialog(Container parent, byte mode, Item item) {
        super(parent);
        setSoftKeys(mode == 1 ? null : "确定", "返回");
        this.mode = mode;
        this.item = item;
        if (mode >= 3 || (mode != 1 && isGearSide())) {
            this.bag = SaveManager.getParty(0);
        } else if (mode != 1) {
            this.bag = SaveManager.getParty(1);
        }
    }

    /** The item given is a card or material, so the cursor picks the gear. */
    private boolean isGearSide() {
        return this.item != null && this.item.getType() >= 3;
    }

    static Polish getPolish(CardActionDialog dialog) {
        return dialog.polish;
    }

    static int getGearIndex(CardActionDialog dialog) {
        return dialog.gearIndex;
    }

    private static int indexIn(ItemBag bag, Item item) {
        for (int i = 0; i < 40; i++) {
            if (bag.getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private void showMessage(String text) {
        GameMain.getCurrentScreen().showDialog(new MessageDialog(text, 30, true));
    }

    protected final void onDelayExpired() {
        super.onDelayExpired();
        // A polish confirm that ran spends the material once it is gone.
        if (this.pending != null && !this.pending.isFocusable()) {
            this.pending = null;
            if (this.polish.cell < 0) {
                this.material.addLevel(-1);
                showMessage("打磨成功");
                if (this.item.isEmpty()) {
                    close();
                }
            }
        }
    }

    private void act() {
        Item picked = this.bag.getItem(this.cursor);
        Item target = isGearSide() ? picked : this.item;
        Item used = isGearSide() ? this.item : picked;
        if (this.mode < 3 && target.getType() != 1 && target.getType() != 2) {
            showMessage("请选择装备");
            return;
        }
        switch (this.mode) {
            case 0:
                if (used.getType() != 3) {
                    showMessage("请选择卡片");
                } else if (target.insertGem(used) < 0) {
                    showMessage("没有空的卡片插槽");
                } else {
                    used.addLevel(-1);
                    if (SaveManager.getPlayer().hasCard((byte) indexIn(SaveManager.getParty(0), target))) {
                        SaveManager.getPlayer().recalculate(false);
                    }
                    showMessage("插卡成功");
                    if (this.item.isEmpty()) {
                        close();
                    }
                }
                break;
            case 2:
                if (used.getType() != 5) {
                    showMessage("请选择打磨材料");
                } else if (!target.hasFreePoints()) {
                    showMessage("可打磨次数不足");
                } else {
                    // A material names the attribute it polishes (0 to 3, Item.statNames) and the
                    // points it adds.
                    this.gearIndex = indexIn(SaveManager.getParty(0), target);
                    this.material = used;
                    this.polish.points = used.getCooldown();
                    this.polish.setCell(this.cursor);
                    byte stat = used.getElement();
                    this.pending = new PolishAction(this, "是否用" + used.getName() + "打磨" + target.getName() + "|r" + Item.statNames[stat] + "+" + this.polish.points, target, stat);
                    GameMain.getCurrentScreen().showDialog(this.pending);
                }
                break;
            case 3:
                if (picked.getType() != 1 && picked.getType() != 2) {
                    showMessage("请选择装备");
                } else if (!picked.canUpgrade()) {
                    showMessage("已强化到最高等级");
                } else {
                    GameMain.getCurrentScreen().showDialog(new CostCheckTask(this, "强化" + picked.getName() + "+" + picked.getLevel() + "需要" + picked.getEnhanceCost() + "金币|r是否强化？", picked));
                }
                break;
            case 4:
                if (picked.getType() != 1 && picked.getType() != 2) {
                    showMessage("请选择装备");
                } else {
                    ShopItemDialog.showEquipCompare(picked);
                }
                break;
        }
    }

    protected final void paintForeground(Graphics2 g) {
        UiRenderer.drawShadowText(g, titles[this.mode], 24, 12, 6);
        Item shown = this.mode >= 3 || isGearSide() ? this.bag.getItem(this.cursor) : this.item;
        // The gear's name and its card sockets, as the equipment screen draws them; beside the
        // name, the card or material that goes into it.
        UiRenderer.drawFrameBoxAlt(g, 8, 24, 224, 28, 0);
        shown.draw(g, 16, 38, 6);
        if (this.mode == 0 || this.mode == 2) {
            (isGearSide() ? this.item : this.bag.getItem(this.cursor)).draw(g, 120, 38, 6);
        }
        byte[] slots = shown.getSlots();
        int y = 56;
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                UiRenderer.drawFrameBox(g, 10, y, 220, 28, 0);
                Item.drawIcon(g, 16, y + 6, true);
                if (slots[i] < 0) {
                    g.drawString("空的卡片插槽", 40, y + 14, 6);
                } else {
                    Item.drawTypeIcon(g, (byte) 3, slots[i], 16, y + 6);
                    g.drawString(GameData.instance.mountNames[slots[i]] + " " + GameData.instance.affectNames[shown.getGemStat(i)], 40, y + 14, 6);
                }
                y += 30;
            }
        }
        if (this.bag == null) {
            return;
        }
        ItemTradeDialog.drawBag(g, this.bag, gridRect, this.cursor);
        if (this.mode == 3) {
            UiRenderer.drawShadowTextGray(g, "金钱:" + SaveManager.getPlayer().getMoney(), 12, getHeight3() - 24, 6);
        }
    }

    protected final boolean onKey(int type, int key) {
        if (type == 0 && this.bag != null) {
            int moved = ItemTradeDialog.moveCursor(this.cursor, key);
            if (moved >= 0) {
                this.cursor = moved;
                return true;
            }
            switch (key) {
                case 16:
                case 32:
                case 16384:
                    act();
                    return true;
            }
        }
        return super.onKey(type, key);
    }
}

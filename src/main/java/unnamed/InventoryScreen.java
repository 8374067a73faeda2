/*
 * An inventory dialog with two 40-slot grids, one for equipment and one for bag items, and one
 * grid active at a time. Key handling moves a cursor for the active grid and can cross between the
 * grids. Confirm opens an options menu whose list depends on the grid, the item type and, for
 * equipment, whether the slot is worn. The menu reports the chosen action id back through
 * onItemSelected, which acts on the item under the active cursor and closes the menu. Painting
 * draws both grids, an info strip for the cursor's item and the player's money.
 */
package unnamed;

public final class InventoryScreen extends Dialog
{
  private static final short[] equipPanelRect = { 8, 38, 224, 104 };
  private static final short[] bagPanelRect = { 8, 152, 224, 104 };
  private static final short[] itemInfoRect = { 11, 258, 217, 32 };
  private static final short[] goldLabelRect = { 130, 23, 100, 22 };
  /**
   * These are menu action ids handled in onItemSelected. Action 2 only dismisses, and only the equip
   * lists carry 30 or 31.
   */
  private static final short[] wornOptions = { 29, 31, 41, 2 };
  /**
   * The list for an equipment slot that is not worn is the only one offering both equip (30) and
   * drop (50).
   */
  private static final short[] unwornOptions = { 29, 30, 31, 41, 50, 2 };
  /**
   * Bag type 3 items get 42, type 5 items get 48, and type 4 items get 26 (use). Each list ends
   * with 2 to dismiss.
   */
  private static final short[] bagCardOptions = { 29, 42, 41, 50, 2 };
  private static final short[] bagMaterialOptions = { 29, 48, 41, 50, 2 };
  private static final short[] bagUseOptions = { 29, 26, 50, 2 };
  private ItemBag equipList;
  private ItemBag bagList;
  /**
   * 0 means the equipment grid is active, and 1 means the bag grid.
   */
  private byte activeTab;
  /**
   * Cursors are slot indexes 0..39 laid out as 4 rows of 10: column is index % 10 and row is index
   * / 10.
   */
  private int equipCursor;
  private int bagCursor;

  public InventoryScreen(Container container)
  {
    super(container);
    setSoftKeys("确定", "返回");
    this.equipList = SaveManager.getParty(0);
    this.bagList = SaveManager.getParty(1);
  }

  /**
   * The container passed in is the options menu. Every branch except 50 closes it after acting,
   * and 50 closes it first.
   */
  public final void onItemSelected(Container container, short action) {
    switch (action) {
    case 2:
      container.close();
      break;
    case 26:
      switch (this.activeTab) {
      case 1:
        Item targetItem = this.bagList.getItem(this.bagCursor);
        // Only type 4 bag items do anything on use. Indexes 2 to 4 open a box, and a BoxOpenDialog
        // appears only when openBox returns loot.
        if (targetItem.getType() == 4) {
          if ((targetItem.getIndex() >= 2) && (targetItem.getIndex() <= 4)) {
            Item loot = targetItem.openBox();
            if (loot != null)
              GameMain.getCurrentScreen().showDialog(new BoxOpenDialog(this, "开箱子中...", 5, loot, targetItem));
          }
          else if (targetItem.getIndex() == 5) {
            // Index 5 resets the item and sets the player's alignment to 3. The battle's object
            // layer is invalidated, if a battle exists, so the change is repainted.
            targetItem.reset();
            SaveManager.getPlayer().setAlignment(3);
            if (Battle.getCurrent() != null)
              Battle.getCurrent().getScene().getObjectLayer().invalidate();

            GameMain.getCurrentScreen().showDialog(new MessageDialog("使用了王者之证", 30, true));
          }
        }
        break;
      }

      container.close();
      break;
    case 29:
      switch (this.activeTab) {
      case 0:
        GameMain.getCurrentScreen().showDialog(new ItemDetailDialog(this, this.equipList.getItem(this.equipCursor)));
        break;
      case 1:
        GameMain.getCurrentScreen().showDialog(new ItemDetailDialog(this, this.bagList.getItem(this.bagCursor)));
      }

      container.close();
      break;
    case 30:
      // Equip applies only to types 1 and 2, and the player must pass canEquip. The slot index is
      // recorded under the item's slot type, and stats are then recalculated.
      switch (this.equipList.getItem(this.equipCursor).getType()) {
      case 1:
      case 2:
        if (SaveManager.getPlayer().canEquip(this.equipList.getItem(this.equipCursor))) {
          SaveManager.getPlayer().setCardId(this.equipList.getItem(this.equipCursor).getSlotType(), this.equipCursor);
          GameMain.getCurrentScreen().showDialog(new MessageDialog(new StringBuffer().append("装备了|cff0000").append(this.equipList.getItem(this.equipCursor).getName()).append("|").toString(), 30, true));
          SaveManager.getPlayer().recalculate(false);
        } else {
          GameMain.getCurrentScreen().showDialog(new MessageDialog("未满足装备需求", 30, true));
        }        break;
      }

      container.close();
      break;
    case 31:
      // Actions 31, 42 and 48 open the same card dialog in modes 1, 0 and 2 on the equipment or
      // bag item.
      GameMain.getCurrentScreen().showDialog(new CardActionDialog(this, (byte)1, this.equipList.getItem(this.equipCursor)));

      container.close();
      break;
    case 42:
      GameMain.getCurrentScreen().showDialog(new CardActionDialog(this, (byte)0, this.bagList.getItem(this.bagCursor)));

      container.close();
      break;
    case 48:
      GameMain.getCurrentScreen().showDialog(new CardActionDialog(this, (byte)2, this.bagList.getItem(this.bagCursor)));

      container.close();
      break;
    case 41:
      switch (this.activeTab) {
      case 0:
        // Sorting reorders the active grid's list, but the cursor index stays where it was.
        this.equipList.sortEquipment();
        break;
      case 1:
        this.bagList.sortItems();
      }

      container.close();
      break;
    case 50:
      container.close();

      switch (this.activeTab) {
      case 0: {
        Item drop = this.equipList.getItem(this.equipCursor);
        GameMain.getCurrentScreen().showDialog(new DropConfirmDialog(this, new StringBuffer().append("确定丢弃").append(drop.getName()).append("吗？").toString(), drop));

        break;
      }
      case 1: {
        Item drop = this.bagList.getItem(this.bagCursor);
        // For a bag item, getLevel() is passed to the quantity dialog in both bound positions,
        // with 1 between them.
        byte maxAmount = drop.getLevel();
        GameMain.getCurrentScreen().showDialog(new DropQuantityDialog(this, "丢弃数量", maxAmount, 1, maxAmount, drop));
      }
      }
    }
  }

  protected final void paintForeground(Graphics2 g)
  {
    UiRenderer.drawShadowText(g, "背包界面", getWidth() - 24, 12, 10);

    g.translate(equipPanelRect[0], equipPanelRect[1]);
    UiRenderer.drawFrameBox(g, 0, 0, equipPanelRect[2], equipPanelRect[3], 0);

    // A 80x20 header bar sits just above the panel at y -20.
    UiRenderer.drawBar(g, 0, -20, 80, 20);
    UiRenderer.drawShadowText(g, "装备背包", 39, -4, 3);
    if (this.equipList != null) {
      // Cells are 224 / 11 = 20 by 104 / 5 = 20. Slot i is drawn at (20 + (i % 10) * 20, 20 + (i /
      // 10) * 20), so slot 23 lands at (80, 60).
      int cellW = equipPanelRect[2] / 11;
      int cellH = equipPanelRect[3] / 5;
      int col = 0;
      int drawX = cellW;
      int drawY = cellH;
      for (int i = 0; i < 40; i++) {
        Item item = this.equipList.getItem(i);
        item.drawDefault(g, drawX, drawY, 3, true);
        if ((this.activeTab == 0) && (i == this.equipCursor)) {
          UiRenderer.drawCornerSprites(g, drawX, drawY, 12, 12);
        }
        col++;
        drawX += cellW;
        if (col >= 10) {
          col = 0;
          drawX = cellW;
          drawY += cellH;
        }
      }

      // Mark the slots of the items currently worn
      byte[] equipped = SaveManager.getPlayer().getCardIds();
      for (int i = 0; i < equipped.length; i++)
      {
        // Each worn slot index is mapped back to its cell, offset 8 up and left. Slot 23 gives (12
        // + 3 * 20, 12 + 2 * 20) = (72, 52).
        UiRenderer.drawEIcon(g, cellW - 8 + equipped[i] % 10 * cellW, cellH - 8 + equipped[i] / 10 * cellH, 0);
      }
    }

    g.translate(-equipPanelRect[0], -equipPanelRect[1]);

    g.translate(bagPanelRect[0], bagPanelRect[1]);
    UiRenderer.drawFrameBox(g, 0, 0, bagPanelRect[2], bagPanelRect[3], 0);

    UiRenderer.drawBar(g, 0, -20, 80, 20);
    UiRenderer.drawShadowText(g, "道具背包", 39, -4, 3);
    if (this.bagList != null) {
      int cellW = bagPanelRect[2] / 11;
      int cellH = bagPanelRect[3] / 5;
      int col = 0;
      int drawX = cellW;
      int drawY = cellH;
      for (int i = 0; i < 40; i++) {
        Item item = this.bagList.getItem(i);
        item.drawDefault(g, drawX, drawY, 3, true);
        if ((this.activeTab == 1) && (i == this.bagCursor)) {
          UiRenderer.drawCornerSprites(g, drawX, drawY, 12, 12);
        }
        col++;
        drawX += cellW;
        if (col >= 10) {
          col = 0;
          drawX = cellW;
          drawY += cellH;
        }
      }
    }

    g.translate(-bagPanelRect[0], -bagPanelRect[1]);

    g.translate(itemInfoRect[0], itemInfoRect[1]);
    UiRenderer.drawFrameBoxAlt(g, 0, 0, itemInfoRect[2], itemInfoRect[3], 0);
    // The info strip shows the item under the active grid's cursor, centred vertically at 32 >> 1
    // = 16.
    switch (this.activeTab) {
    case 0: {
      Item item = this.equipList.getItem(this.equipCursor);
      item.draw(g, 8, itemInfoRect[3] >> 1, 6);
      break;
    }
    case 1: {
      Item item = this.bagList.getItem(this.bagCursor);
      item.draw(g, 8, itemInfoRect[3] >> 1, 6);
    }
    }

    g.translate(-itemInfoRect[0], -itemInfoRect[1]);

    g.translate(goldLabelRect[0], goldLabelRect[1]);
    UiRenderer.drawLevelBadge(g, 0, 0, goldLabelRect[2], 0);
    // Money is drawn right-aligned near the badge's right edge, at x 94.
    UiRenderer.drawNumberA(g, String.valueOf(SaveManager.getPlayer().getMoney()), 3, goldLabelRect[2] - 6, 16, 40);

    UiRenderer.drawShadowText(g, "金钱", 6, 11, 6);

    g.translate(-goldLabelRect[0], -goldLabelRect[1]);
  }

  protected final boolean onKey(int eventType, int keyCode) {
    switch (eventType) {
    case 0:
      switch (keyCode) {
      case 4:
      case 8192:
        switch (this.activeTab) {
        case 0:
          // Left and right stop at the row edges (column 0 and column 9) instead of wrapping to
          // the next row.
          if (this.equipCursor % 10 > 0)
            this.equipCursor -= 1;
          break;
        case 1:
          if (this.bagCursor % 10 > 0)
            this.bagCursor -= 1;
        }

        break;
      case 8:
      case 32768:
        switch (this.activeTab) {
        case 0:
          if (this.equipCursor % 10 < 9)
            this.equipCursor += 1;
          break;
        case 1:
          if (this.bagCursor % 10 < 9)
            this.bagCursor += 1;
        }

        break;
      case 1:
      case 2048:
        switch (this.activeTab) {
        case 0:
          // In the equipment grid, up stops at the top row.
          if (this.equipCursor >= 10)
            this.equipCursor -= 10;
          break;
        case 1:
          // Moving up from the top bag row jumps into the equipment grid
          if (this.bagCursor >= 10)
            this.bagCursor -= 10;
          else {
            this.activeTab = 0;
            // The column is kept: bag slot 4 maps to equipment slot 34, in the bottom row.
            this.equipCursor = (30 + this.bagCursor);
          }
          break;
        }
        break;
      case 2:
      case 131072:
        switch (this.activeTab) {
        case 0:
          // Down from the bottom equipment row (row 3) switches to the bag's top row in the same
          // column, so slot 37 goes to bag slot 7.
          if (this.equipCursor / 10 < 3) {
            this.equipCursor += 10;
          } else {
            this.activeTab = 1;
            this.bagCursor = (this.equipCursor % 10);
          }
          break;
        case 1:
          // In the bag grid, down stops at the bottom row.
          if (this.bagCursor / 10 < 3)
            this.bagCursor += 10;
          break;
        }

        break;
      case 16:
      case 32:
      case 16384:
        Item selectedItem = null;
        short[] options = null;
        switch (this.activeTab) {
        case 0:
          selectedItem = this.equipList.getItem(this.equipCursor);
          switch (selectedItem.getType()) {
          case 1:
          case 2:
            // The slot index itself is what the player records as worn, so the check uses the
            // cursor rather than the item.
            if (SaveManager.getPlayer().hasCard((byte)this.equipCursor))
              options = wornOptions;
            else {
              options = unwornOptions;
            }
          }
          break;
        case 1:
          selectedItem = this.bagList.getItem(this.bagCursor);
          switch (selectedItem.getType()) {
          case 3:
            options = bagCardOptions;
            break;
          case 4:
            options = bagUseOptions;
            break;
          case 5:
            options = bagMaterialOptions;
          }

        }

        // Empty slots, and types without an option list, open no menu.
        if ((selectedItem != null) && (!selectedItem.isEmpty()) && (options != null)) {
          openMenu(new ItemOptionsMenu(this, options, selectedItem));
        }

      }
      break;
    }

    return super.onKey(eventType, keyCode);
  }
}

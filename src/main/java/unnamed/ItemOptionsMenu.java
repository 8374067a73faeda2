/*
 * List menu of option ids carrying the item it was opened for, read back through getItem.
 */
package unnamed;

/**
 * 物品选项菜单：列出对所选物品可做的操作，选择交给父容器处理。
 */
public final class ItemOptionsMenu extends ListMenu {
    private final Item item;

    public ItemOptionsMenu(Container parent, short[] ids, Item item) {
        super(parent, ids);
        this.item = item;
    }

    public final Item getItem() {
        return this.item;
    }
}

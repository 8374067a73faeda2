package unnamed;

/**
 * 丢弃数量：从堆叠中丢弃所选的数量。
 */
final class DropQuantityDialog extends NumberDialog {
    private final Item drop;

    DropQuantityDialog(Container owner, String text, int value, int min, int max, Item drop) {
        super(text, value, min, max);
        this.drop = drop;
    }

    protected final boolean onConfirm() {
        int count = getValue();
        // The name is read first: a stack that empties becomes the empty item.
        String name = this.drop.getName();
        this.drop.addLevel(-count);
        GameMain.getCurrentScreen().showDialog(new MessageDialog("丢弃了" + count + "个" + name, 30, true));
        return true;
    }
}

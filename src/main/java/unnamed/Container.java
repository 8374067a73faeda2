package unnamed;

/**
 * 容器：有父容器、打开/运行/关闭状态和一个子菜单的模态窗口。
 *
 * State 0 opening (grow until isMaxSize), 1 running (the only state that takes keys), 2 closing
 * (shrink until isMinSize), 3 covered by a child menu, 4 closed: not painted, and dropped by its
 * holder because close ends with setFocusable(false). A new container covers the whole screen.
 */
public class Container extends Widget {
    private Container parentMenu;
    private Container child;
    private int state;
    private boolean opened;

    public Container(Container parent) {
        this.parentMenu = parent;
        setBounds(0, 0, GameMain.getScreenWidth(), GameMain.getScreenHeight());
        setDone(true);
    }

    public final int getState() {
        return this.state;
    }

    public final Container getParentMenu() {
        return this.parentMenu;
    }

    /**
     * A ListMenu reports its choice here: to its parent container when it has one, else to itself.
     *
     * @param source the menu the choice was made in
     * @param id     the chosen item's id
     */
    public void onItemSelected(Container source, short id) {
    }

    /** Starts closing; calling it again while closing or closed does nothing. */
    public final void close() {
        if (this.state != 2 && this.state != 4) {
            this.state = 2;
        }
    }

    /**
     * Opens a child menu over this container: the child gets the keys and paints above this one
     * until it closes, then this container runs again.
     */
    public final void openMenu(Container menu) {
        this.child = menu;
        menu.resetState();
        menu.onShow();
        this.state = 3;
        onHide();
    }

    public void update() {
        super.update();
        if (this.child != null) {
            this.child.update();
            if (!this.child.isFocusable()) {
                this.child = null;
                if (this.state == 3) {
                    this.state = 1;
                    onShow();
                }
            }
        }
    }

    protected void onDelayExpired() {
        switch (this.state) {
            case 0:
                if (!this.opened) {
                    this.opened = true;
                    onOpen();
                }
                if (isMaxSize()) {
                    this.state = 1;
                } else {
                    grow();
                }
                break;
            case 2:
                if (isMinSize()) {
                    this.state = 4;
                    onClose();
                    setFocusable(false);
                } else {
                    shrink();
                }
                break;
        }
    }

    public void paint(Graphics2 g) {
        if (this.state != 4) {
            super.paint(g);
        }
        if (this.child != null) {
            this.child.paint(g);
        }
    }

    protected boolean dispatchKey(int type, int keyCode) {
        if (this.child != null) {
            return this.child.dispatchKey(type, keyCode);
        }
        if (this.state == 1 && onKey(type, keyCode)) {
            return true;
        }
        return isModal();
    }

    /** The right soft key (64) goes back: it closes the container when canBack and canClose allow. */
    protected boolean onKey(int type, int keyCode) {
        if (type == 0 && keyCode == 64 && canBack() && canClose()) {
            close();
            return true;
        }
        return false;
    }

    protected boolean onPointer(int x, int y) {
        return false;
    }

    protected boolean canClose() {
        return true;
    }

    protected boolean canBack() {
        return true;
    }

    /** A modal container consumes the keys it does not handle. */
    protected boolean isModal() {
        return false;
    }

    protected void onOpen() {
    }

    protected void onClose() {
    }

    protected void onHide() {
    }

    protected boolean isMaxSize() {
        return true;
    }

    protected void grow() {
    }

    protected boolean isMinSize() {
        return true;
    }

    protected void shrink() {
    }
}

/*
 * Holds the root widget made by createRoot and a stack of open widgets, and routes the frame loop
 * through them. show builds the root and installs it as the frame. update and paint visit the
 * screen, then the root, then the open widgets from bottom to top, so the newest is drawn last.
 * Input goes only to the topmost open widget, or else to the root and then the screen, and nothing
 * gets through while the screen is inactive. dispose empties the stack and drops the root.
 */
package unnamed;

import java.util.Vector;

/**
 * 屏幕：GameMain 当前驱动的根控件。createRoot 给出根控件，showDialog 在其上打开控件。
 *
 * 打开的控件是模态的：只有最上层的收到按键；控件以 setFocusable(false) 结束自己，下一帧被移除。
 */
public class Screen extends Widget {
    private final Vector dialogs = new Vector();
    private boolean active;

    public Screen() {
    }

    /** The root widget, made once in show; null for none. */
    public Widget createRoot() {
        return null;
    }

    /** Opens a widget above the root and the widgets already open. */
    public void showDialog(Widget widget) {
        widget.resetState();
        // Added last, so it becomes the top widget that receives input.
        this.dialogs.addElement(widget);
        widget.onShow();
    }

    /** A widget is open above the root. */
    public final boolean isBusy() {
        return !this.dialogs.isEmpty();
    }

    public void show() {
        resetState();
        Widget root = createRoot();
        if (root != null) {
            root.resetState();
            setFrame(root);
            root.onShow();
        }
        onShow();
    }

    public void layout(int w, int h) {
        setContentSize(w, h);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void dispose() {
        this.dialogs.removeAllElements();
        setFrame(null);
    }

    /** The pause menu: 0 continues, 1 quits. */
    public void onCommand(String label, int index) {
        if (index == 0) {
            GameMain.getInstance().closeMenu();
        } else if (index == 1) {
            GameMain.requestExit();
        }
    }

    /** type 0 press, 1 release: to the top widget alone, else the root, then the screen. */
    public final void sendKey(int type, int key) {
        if (!this.active) {
            return;
        }
        Widget top = topDialog();
        if (top != null) {
            top.dispatchKey(type, key);
        } else if (getFrame() == null || !getFrame().dispatchKey(type, key)) {
            dispatchKey(type, key);
        }
    }

    /** type 2 press, 3 release, 4 drag; routed as sendKey. */
    public final void sendEvent(int type, int x, int y) {
        if (!this.active) {
            return;
        }
        Widget top = topDialog();
        if (top != null) {
            top.onEvent(type, x, y);
        } else if (getFrame() == null || !getFrame().onEvent(type, x, y)) {
            onEvent(type, x, y);
        }
    }

    private Widget topDialog() {
        // The lock on the vector keeps this read from overlapping the removal pass in update.
        synchronized (this.dialogs) {
            return this.dialogs.isEmpty() ? null : (Widget) this.dialogs.lastElement();
        }
    }

    public void update() {
        super.update();
        if (getFrame() != null) {
            getFrame().update();
        }
        // A copy is walked so widgets opened during these updates do not disturb the loop; they
        // are first updated on the next frame.
        Widget[] open = openDialogs();
        for (int i = 0; i < open.length; i++) {
            open[i].update();
        }
        synchronized (this.dialogs) {
            // Walking backwards keeps removeElementAt from shifting entries that are not yet
            // checked.
            for (int i = this.dialogs.size() - 1; i >= 0; i--) {
                if (!((Widget) this.dialogs.elementAt(i)).isFocusable()) {
                    this.dialogs.removeElementAt(i);
                }
            }
        }
    }

    public void paint(Graphics2 g2) {
        super.paint(g2);
        if (getFrame() != null) {
            getFrame().paint(g2);
        }
        Widget[] open = openDialogs();
        for (int i = 0; i < open.length; i++) {
            open[i].paint(g2);
        }
    }

    private Widget[] openDialogs() {
        synchronized (this.dialogs) {
            Widget[] open = new Widget[this.dialogs.size()];
            this.dialogs.copyInto(open);
            return open;
        }
    }
}

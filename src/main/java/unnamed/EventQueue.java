package unnamed;

import java.util.Vector;

/**
 * 横幅事件队列：依次显示横幅（挑战开始、倒计时、成功、失败……），一次一个。
 * The head is opened with resetState and onShow, and dropped once it is no longer focusable; the
 * queue belongs to Battle, so it outlives scene switches.
 */
public final class EventQueue extends Widget {
    private final Vector events = new Vector();
    private Widget head;

    public EventQueue() {
        setVisible(true);
    }

    public final void add(Widget event) {
        this.events.addElement(event);
    }

    protected final void onDelayExpired() {
        if (this.head == null && !this.events.isEmpty()) {
            this.head = (Widget) this.events.elementAt(0);
            this.events.removeElementAt(0);
            this.head.resetState();
            this.head.onShow();
        }
        if (this.head != null) {
            this.head.update();
            if (!this.head.isFocusable()) {
                this.head = null;
            }
        }
    }

    protected final void paintForeground(Graphics2 g) {
        if (this.head != null) {
            this.head.paint(g);
        }
    }
}

package unnamed;

/**
 * Yes/no box around a message. Fire or the left soft key calls onConfirm, the right soft key
 * onCancel; the box closes when the hook returns true. It takes every key while open.
 */
public abstract class Action extends Widget {
    private Label message;

    public Action(String text) {
        Label.setDefaultColor(16777215);
        this.message = new Label(text, GameMain.getScreenWidth() - 32, 10000);
        this.message.layout();
        // The message plus 24 padding, and a row beneath it for the two soft-key labels.
        setSize(this.message.getContentWidth() + 24, this.message.getContentHeight() + 24 + 16);
        setPosition((GameMain.getScreenWidth() - getWidth()) >> 1, (GameMain.getScreenHeight() - getHeight3()) >> 1);
        this.message.setPosition((getWidth() - this.message.getContentWidth()) >> 1, 8);
        setDone(true);
    }

    protected void paintForeground(Graphics2 g) {
        UiRenderer.drawPanel(g, 0, 0, getWidth(), getHeight3(), 0);
        this.message.paint(g);
        g.setColor(16777215);
        g.drawString("\u786e\u5b9a", 6, getHeight3() - 6, 36);
        g.drawString("\u53d6\u6d88", getWidth() - 6, getHeight3() - 6, 40);
    }

    protected boolean dispatchKey(int type, int key) {
        if (type == 0) {
            switch (key) {
                case 16:
                case 32:
                case 16384:
                    if (onConfirm()) {
                        setFocusable(false);
                    }
                    break;
                case 64:
                    if (onCancel()) {
                        setFocusable(false);
                    }
                    break;
            }
        }
        return true;
    }

    /** The confirmed action; true closes the box. */
    protected abstract boolean onConfirm();

    /** The cancelled action; true closes the box. */
    protected boolean onCancel() {
        return true;
    }
}

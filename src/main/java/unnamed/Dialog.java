package unnamed;

/**
 * 对话框：全屏或居中 w×h 的容器，深色面板背景，底部两角绘制软键标签。
 */
public class Dialog extends Container {
    private String leftKey;
    private String rightKey;

    public Dialog(Container parent) {
        super(parent);
    }

    /** A w by h dialog in the middle of the screen. */
    public Dialog(Container parent, int w, int h) {
        super(parent);
        setBounds((GameMain.getScreenWidth() - w) >> 1, (GameMain.getScreenHeight() - h) >> 1, w, h);
    }

    /**
     * Labels of the left (32) and right (64) soft keys; null draws none.
     */
    public final void setSoftKeys(String left, String right) {
        this.leftKey = left;
        this.rightKey = right;
    }

    protected void paintBackground(Graphics2 g) {
        UiRenderer.drawFrameBoxAlt(g, 0, 0, getWidth(), getHeight3(), 0);
    }

    protected void paintDecoration(Graphics2 g) {
        g.setColor(16777215);
        if (this.leftKey != null) {
            g.drawString(this.leftKey, 4, getHeight3() - 4, 36);
        }
        if (this.rightKey != null) {
            g.drawString(this.rightKey, getWidth() - 4, getHeight3() - 4, 40);
        }
    }
}

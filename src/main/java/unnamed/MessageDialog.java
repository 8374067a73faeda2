/*
 * A centred message box that wraps its text to the screen width minus 32 and ends by clearing its
 * focusable flag, either after time delay ticks or on an accept key.
 */
package unnamed;

public final class MessageDialog extends Widget {

    private Label messageLabel;
    private int timer;

    public MessageDialog(String text, int time, boolean modal) {
        messageLabel = new Label(text, GameMain.getScreenWidth() - 32, 10000);
        messageLabel.layout();
        messageLabel.setVisible(true);
        timer = time;
        setSize(messageLabel.getContentWidth() + 24, messageLabel.getContentHeight() + 24);
        // Subtraction binds before the shift, so this is (screen - size) / 2: on a 240-wide screen
        // a 100-wide box sits at x 70.
        setPosition(GameMain.getScreenWidth() - getWidth() >> 1, GameMain.getScreenHeight() - getHeight3() >> 1);
        messageLabel.setPosition(getWidth() - messageLabel.getContentWidth() >> 1, getHeight3() - 4 - messageLabel.getContentHeight() >> 1);
        setDone(true);
    }

    protected final void onDelayExpired() {
        if (timer > 0) {
            timer--;
            return;
        }
        setFocusable(false);
    }

    protected final void paintForeground(Graphics2 graphics) {
        UiRenderer.drawFrameBox(graphics, 0, 0, getWidth(), getHeight3(), 0);
        messageLabel.paint(graphics);
    }

    /**
     * Every key is reported as handled, whatever its kind or code.
     */
    protected final boolean dispatchKey(int kind, int code) {
        if (kind == 0) {
            switch (code) {
                case 16:
                case 16384:
                    setFocusable(false);
                    break;
            }
        }
        return true;
    }
}

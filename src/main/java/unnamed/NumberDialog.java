/*
 * Centered widget for choosing an integer between a minimum and a maximum with left and right
 * keys. Confirm keys call onConfirm and then close the widget. onConfirm is the overridable hook,
 * and getValue returns the chosen number.
 */
package unnamed;

public class NumberDialog extends Widget {
    private Label title;
    private int value;
    private int minValue;
    private int maxValue;

    public NumberDialog(String prompt, int current, int min, int max) {
        // The label default color is set to white (0xFFFFFF) before the title label is built.
        Label.setDefaultColor(16777215);
        title = new Label(prompt, GameMain.getScreenWidth() - 32, 10000);
        title.layout();
        title.setVisible(true);
        // Height gives the title 24 pixels of margin, plus 32 more for the rows where the number
        // and the soft-key labels are drawn.
        setSize(title.getContentWidth() + 24, title.getContentHeight() + 24 + 24 + 8);
        setPosition((GameMain.getScreenWidth() - getWidth()) >> 1, (GameMain.getScreenHeight() - getHeight3()) >> 1);
        title.setPosition((getWidth() - title.getContentWidth()) >> 1, 8);
        setDone(true);
        // current is stored as given and is not clamped to min and max.
        value = current;
        minValue = min;
        maxValue = max;
    }

    @Override
    protected final void paintForeground(Graphics2 g) {
        UiRenderer.drawPanel(g, 0, 0, getWidth(), getHeight3(), 0);
        title.paint(g);
        UiRenderer.drawShadowTextGray(g, String.valueOf(value), getWidth() >> 1, getHeight3() - 30, 33);
        if (value > minValue) {
            // Every 4 frames the arrow switches between two spacings (frameCount % 8), so it
            // appears to nudge. Each arrow is drawn only while the value can still move in that
            // direction.
            if (GameMain.frameCount % 8 >= 4) {
                g.drawString("< ", (getWidth() - 32) >> 1, getHeight3() - 30, 40);
            } else {
                g.drawString("<  ", (getWidth() - 32) >> 1, getHeight3() - 30, 40);
            }
        }
        if (value < maxValue) {
            if (GameMain.frameCount % 8 >= 4) {
                g.drawString(" >", (getWidth() + 32) >> 1, getHeight3() - 30, 36);
            } else {
                g.drawString("  >", (getWidth() + 32) >> 1, getHeight3() - 30, 36);
            }
        }
        g.drawString("\u786e\u5b9a", 6, getHeight3() - 6, 36);
        g.drawString("\u53d6\u6d88", getWidth() - 6, getHeight3() - 6, 40);
    }

    public final int getValue() {
        return value;
    }

    @Override
    protected final boolean dispatchKey(int event, int key) {
        // dispatchKey returns true for every event and every key; only event 0 changes anything.
        if (event != 0) {
            return true;
        }
        switch (key) {
            case 4:
            case 8192:
                // Decrement and increment clamp at minValue and maxValue, so when value equals
                // max, another increment leaves it unchanged.
                value = Math.max(value - 1, minValue);
                return true;
            case 8:
            case 32768:
                value = Math.min(value + 1, maxValue);
                return true;
            case 16:
            case 32:
            case 16384:
                onConfirm();
                // falls through: confirming also closes the dialog
            case 64:
                setFocusable(false);
            default:
                return true;
        }
    }

    protected boolean onConfirm() {
        return true;
    }
}

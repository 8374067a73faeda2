/*
 * Wraps the label once at construction to the screen width minus 16, then paints the lines in a
 * single color, each one font height below the last.
 */
package unnamed;

/**
 * Item panel that renders a wrapped string of text.
 */
public final class TextPanel extends ItemHolder {

    private String[] lines;
    private int color;

    public TextPanel(Item item, String label, int color) {
        super(item);
        this.lines = GameMath.wrapText(label, Graphics2.getFont(), GameMain.getScreenWidth() - 16);
        this.color = color;
    }

    public final int getRowHeight() {
        // The height is the line count times the font height plus 4: two lines of a 12-pixel font
        // give 28.
        return (this.lines.length * Graphics2.getFont().getHeight()) + 4;
    }

    public final void paint(Graphics2 g) {
        g.setColor(this.color);
        int y = 2;
        for (int i = 0; i < this.lines.length; i++) {
            g.drawString(this.lines[i], 0, y, 20);
            y += Graphics2.getFont().getHeight();
        }
    }
}

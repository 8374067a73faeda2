/*
 * A floating label created with empty text; its painting draws the stored exp amount through
 * UiRenderer instead.
 */
package unnamed;

/**
 * 经验值标签：击杀后在玩家头上飘起的 EXP 和数字。
 */
public final class ExpLabel extends FloatingLabel {
    private final int exp;

    public ExpLabel(int exp, int x, int y) {
        super("", x, y);
        this.exp = exp;
    }

    protected final void paintForeground(Graphics2 g) {
        UiRenderer.drawExpLabel(g, this.exp, 0, 0);
    }
}

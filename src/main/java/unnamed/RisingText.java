/*
 * Paints a floating label's text: the exact strings "miss" and "crash" become their images, and
 * any other text is drawn as a white string.
 */
package unnamed;

/**
 * 飘起的 miss / crash 字样：画 MISS.png 或 CRASH.png，其他文字直接画出。
 */
public final class RisingText extends FloatingLabel {
    public RisingText(String text, int x, int y) {
        super(text, x, y);
    }

    protected final void paintForeground(Graphics2 g) {
        if ("miss".equals(this.text)) {
            g.drawImage(UiImages.INSTANCE.missImage, 0, 0, 33);
        } else if ("crash".equals(this.text)) {
            g.drawImage(UiImages.INSTANCE.crashImage, 0, 0, 33);
        } else {
            g.drawString(this.text, 0, 0, 33, 0, 0xFFFFFF);
        }
    }
}

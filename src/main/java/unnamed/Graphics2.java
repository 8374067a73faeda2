/*
 * Every drawing call goes through the wrapped Graphics with one shared font, set on construction.
 * Text anchors are reduced to a horizontal part and a vertical part that MIDP accepts, and a zero
 * anchor on images is passed as top-left.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 包装 lcdui Graphics 的绘图上下文，每帧由 GameMain 新建一个。
 *
 * 文字锚点可带 VCENTER（MIDP 的文字不接受它），这里换成 TOP 并上移半个字高；空图片不画。
 */
public final class Graphics2 {
    /**
     * The font is created once and shared by every instance, so text is measured and drawn with
     * the same font.
     */
    private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private final Graphics g;

    public Graphics2(Graphics g) {
        this.g = g;
        g.setFont(FONT);
    }

    /** The one font the game measures and draws with (14 px). */
    public static Font getFont() {
        return FONT;
    }

    public void translate(int x, int y) {
        this.g.translate(x, y);
    }

    public void setColor(int rgb) {
        this.g.setColor(rgb);
    }

    public void fillRect(int x, int y, int w, int h) {
        this.g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        this.g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        this.g.drawLine(x1, y1, x2, y2);
    }

    public void fillArc(int x, int y, int w, int h, int start, int arc) {
        this.g.fillArc(x, y, w, h, start, arc);
    }

    public void drawArc(int x, int y, int w, int h, int start, int arc) {
        this.g.drawArc(x, y, w, h, start, arc);
    }

    public void drawString(String text, int x, int y, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            // With a 14 px font, a y of 100 becomes 93 before textAnchor supplies TOP.
            y -= FONT.getHeight() / 2;
        }
        this.g.drawString(text, x, y, textAnchor(anchor));
    }

    /** The text over its shadow, drawn one pixel down and right. */
    public void drawString(String text, int x, int y, int anchor, int shadowColor, int color) {
        // The shadow is drawn first so the main text covers it, and the colour is left at color
        // afterwards.
        setColor(shadowColor);
        drawString(text, x + 1, y + 1, anchor);
        setColor(color);
        drawString(text, x, y, anchor);
    }

    public void drawChar(char c, int x, int y, int anchor) {
        drawString(String.valueOf(c), x, y, anchor);
    }

    private static int textAnchor(int anchor) {
        // Only the horizontal and vertical bits are kept, which drops VCENTER, and a missing part
        // defaults to LEFT or TOP. Anchor 3 (HCENTER|VCENTER) becomes 17 (HCENTER|TOP).
        int h = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        int v = anchor & (Graphics.TOP | Graphics.BASELINE | Graphics.BOTTOM);
        return (h == 0 ? Graphics.LEFT : h) | (v == 0 ? Graphics.TOP : v);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        if (img != null) {
            // An anchor of 0 is passed on as TOP|LEFT.
            this.g.drawImage(img, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
        }
    }

    public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        if (img == null) {
            return;
        }
        try {
            // The catch means a region outside the image only skips that one draw and does not end
            // the frame's painting.
            this.g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
        } catch (IllegalArgumentException e) {
            // a region outside the image: nothing to draw
        }
    }

    public Rect getClip() {
        // Returns a new Rect of the current clip, which a caller can keep and later restore with
        // setClip after narrowing the clip.
        return new Rect(this.g.getClipX(), this.g.getClipY(), this.g.getClipWidth(), this.g.getClipHeight());
    }

    public void setClip(Rect clip) {
        this.g.setClip(clip.x, clip.y, clip.width, clip.height);
    }

    public void setClip(int x, int y, int w, int h) {
        this.g.setClip(x, y, w, h);
    }
}

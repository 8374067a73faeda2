/*
 * A singleton that holds UI images and offers static helpers for number glyph strips, shadowed
 * text, framed panels, HP bars, corner brackets and bobbing arrows. loadImages must run before any
 * helper that draws an image, because they read the images from instance. Anchor bits follow MIDP
 * Graphics: 1 horizontal centre, 8 right, 2 vertical centre, 32 bottom. The helpers turn them into
 * a top-left position before drawing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class UiRenderer {
	public static UiRenderer instance;
	private Image cursorImage;
	private Image numberAImage;
	private Image numberBImage;
	private Image numberD0Image;
	private Image arrowImage;
	private Image lvImage;
	private Image eImage;
	private Image plusImage;
	private Image xxImage;
	private Image expImage;
	public Image itemBackImage;
	public Image weaponIconImage;
	public Image armorIconImage;
	public Image materialIconImage;
	public Image cardIconImage;
	public Image propsIconImage;

	public UiRenderer() {
		
	}

	static {
		instance = new UiRenderer();
	}

	public static final void loadImages() {
        instance.cursorImage = ImageLoader.loadImage("/res/ui/common_cursor.png") ;
        instance.numberAImage = ImageLoader.loadImage("/res/ui/number_a.png") ;
        instance.numberBImage = ImageLoader.loadImage("/res/ui/number_b.png") ;
        instance.numberD0Image = ImageLoader.loadImage("/res/ui/number_d0.png") ;
        instance.arrowImage = ImageLoader.loadImage("/res/ui/arrow.png") ;
        instance.lvImage = ImageLoader.loadImage("/res/ui/LV.png") ;
        instance.eImage = ImageLoader.loadImage("/res/ui/E.png") ;
        instance.plusImage = ImageLoader.loadImage("/res/ui/+.png") ;
        instance.xxImage = ImageLoader.loadImage("/res/ui/XX.png") ;
        instance.expImage = ImageLoader.loadImage("/res/ui/EXP.png") ;
        instance.itemBackImage = ImageLoader.loadImage("/res/ui/common_item_back.png") ;
        instance.weaponIconImage = ImageLoader.loadImage("/res/ui/weapon_icon.png") ;
        instance.armorIconImage = ImageLoader.loadImage("/res/ui/armor_icon.png") ;
        instance.materialIconImage = ImageLoader.loadImage("/res/ui/material_icon.png") ;
        instance.cardIconImage = ImageLoader.loadImage("/res/ui/card_icon.png") ;
        instance.propsIconImage = ImageLoader.loadImage("/res/ui/props_icon.png") ;
        ImageLoader.loadImage("/res/ui/card_slot.png") ;
    }

	private static final int[] frameColorsLight = {0x291c18, 0xfff7ad, 0x293439};
	private static final int[] frameColorsDark = {0x5a654a, 0xdecf9c, 0x8c8e5a};
	private static final int[] frameColorsAlt = {0x5a654a, 0x9c8e6b, 0x595b3e};
	private static final int[] barColors = {0x614837, 0xf7cb6c};
	/**
	 * Transform code for each direction 0 to 3, passed to drawRegion in drawArrow.
	 */
	private static final int[] arrowRotations = {0, 5, 3, 6};

	public static final void drawCross(Graphics2 g, int x, int y, int unused1, int unused2) {
		// Draws the second 16px cell of the XX strip, centred on x, y (anchor 3).
		g.drawRegion(instance.xxImage, 16, 0, 16, 16, 0, x, y, 3);
	}

	public static final void drawSlotRow(Graphics2 g, int x, int y, int value, int unused) {
		// Every 6 in value shifts the strip by one 16px pair. value = 8 gives offset 16 with 2
		// filled cells out of six.
		int offset = (value / 6) << 4;
		int amount = value % 6;
		for (int cell = 0; cell < 6; cell++) {
			// Cells below amount use the filled frame at offset + 16; the rest use the frame at
			// offset.
			if (cell >= amount) {
				g.drawRegion(instance.xxImage, offset, 0, 16, 16, 0, x, y, 0);
			} else {
				g.drawRegion(instance.xxImage, offset + 16, 0, 16, 16, 0, x, y, 0);
			}
			x += 16;
		}
	}

	public static final void drawEIcon(Graphics2 g, int x, int y, int unused) {
		g.drawImage(instance.eImage, x, y, 0);
	}

	public static final void drawShadowText(Graphics2 g, String text, int x, int y, int anchor) {
		g.setColor(0x853500);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(0xffcc00);
		g.drawString(text, x, y, anchor);
	}

	public static final void drawShadowTextGray(Graphics2 g, String text, int x, int y, int anchor) {
		g.setColor(0x646464);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(0xffffff);
		g.drawString(text, x, y, anchor);
	}

	public static final void drawLevelNumber(Graphics2 g, int level, int x, int y, int anchor) {
		String text = String.valueOf(level);
		// Width is 8px per digit plus 16 for the LV image, so level 12 is 32 wide and horizontal
		// centring shifts x left by 16.
		int w = (text.length() << 3) + 16;
		if ((anchor & 1) != 0) {
			x -= w >> 1;
		} else if ((anchor & 8) != 0) {
			x -= w;
		}
		if ((anchor & 2) != 0) {
			// The 4 and 8 vertical shifts treat the label as 8px tall.
			y -= 4;
		} else if ((anchor & 32) != 0) {
			y -= 8;
		}
		drawNumberA(g, text, 0, x + 16, y, 20);
		g.drawImage(instance.lvImage, x, y, 20);
	}

	public static final void drawNumberA(Graphics2 g, String text, int row, int x, int y, int anchor) {
		drawGlyphs(g, instance.numberAImage, 8, 8, text, row, x, y, 8, anchor);
	}

	public static final void drawNumberB(Graphics2 g, String text, int unusedRow, int x, int y, int anchor) {
		drawGlyphs(g, instance.numberBImage, 5, 7, text, 0, x, y, 5, anchor);
	}

	public static final void drawNumberD0(Graphics2 g, String text, int x, int y, int anchor) {
		drawGlyphs(g, instance.numberD0Image, 18, 18, text, 0, x, y, 13, anchor);
	}

	public static final void drawPlus(Graphics2 g, int x, int y, int anchor) {
		g.drawImage(instance.plusImage, x, y, anchor);
	}

	/**
	 * Digits map to columns 0 to 9, '/' to 10 and '%' to 11 of the strip, and row picks the
	 * strip's row. The pen advances by spacing, not glyph width, so numberD0's 18px glyphs spaced
	 * 13 apart overlap.
	 */
	private static void drawGlyphs(Graphics2 g, Image img, int glyphW, int glyphH, String text, int row, int x, int y, int spacing, int anchor) {
		byte len = (byte) text.length();
		if ((anchor & 1) != 0) {
			// Centring uses len * spacing: "123" with spacing 8 moves x left by 12.
			x -= (len * spacing) >> 1;
		} else if ((anchor & 8) != 0) {
			x -= len * spacing;
		}
		if ((anchor & 2) != 0) {
			y -= glyphH >> 1;
		} else if ((anchor & 32) != 0) {
			y -= glyphH;
		}
		for (byte i = 0; i < len; i++) {
			byte index;
			switch (text.charAt(i)) {
				case '/':
					index = 10;
					break;
				case '%':
					index = 11;
					break;
				default:
					index = (byte) (text.charAt(i) - '0');
					break;
			}
			g.drawRegion(img, glyphW * index, glyphH * row, glyphW, glyphH, 0, x, y, 0);
			x += spacing;
		}
	}

	/**
	 * Draws the four 9x9 quadrants of the cursor image at ±dx, ±dy around x, y, each anchored on
	 * its outer corner (20, 24, 36, 40 are top-left, top-right, bottom-left, bottom-right). The
	 * translate is undone before returning.
	 */
	public static final void drawCornerSprites(Graphics2 g, int x, int y, int dx, int dy) {
		g.translate(x, y);
		g.drawRegion(instance.cursorImage, 0, 0, 9, 9, 0, -dx, -dy, 0);
		g.drawRegion(instance.cursorImage, 9, 0, 9, 9, 0, dx, -dy, 24);
		g.drawRegion(instance.cursorImage, 0, 9, 9, 9, 0, -dx, dy, 36);
		g.drawRegion(instance.cursorImage, 9, 9, 9, 9, 0, dx, dy, 40);
		g.translate(-x, -y);
	}

	public static final void drawPanel(Graphics2 g, int x, int y, int w, int h, int anchor) {
		if ((anchor & 1) != 0) {
			x -= w >> 1;
		} else if ((anchor & 8) != 0) {
			x -= w;
		}
		if ((anchor & 2) != 0) {
			y -= h >> 1;
		} else if ((anchor & 32) != 0) {
			y -= h;
		}
		g.translate(x, y);
		// Fills with colour 2, then draws outlines in colours 0 and 1, each inset one more pixel.
		g.setColor(frameColorsLight[2]);
		g.fillRect(0, 0, w, h);
		for (int i = 0; i < 2; i++) {
			g.setColor(frameColorsLight[i]);
			g.drawRect(i, i, w - (i << 1), h - (i << 1));
		}
		g.translate(-x, -y);
	}

	public static final void drawFrameBox(Graphics2 g, int x, int y, int w, int h, int anchor) {
		if ((anchor & 1) != 0) {
			x -= w >> 1;
		} else if ((anchor & 8) != 0) {
			x -= w;
		}
		if ((anchor & 2) != 0) {
			y -= h >> 1;
		} else if ((anchor & 32) != 0) {
			y -= h;
		}
		g.translate(x, y);
		// Fills with colour 1, then draws three outlines in colours 0, 1 and 2, so the middle ring
		// matches the fill.
		g.setColor(frameColorsDark[1]);
		g.fillRect(0, 0, w, h);
		for (int i = 0; i < 3; i++) {
			g.setColor(frameColorsDark[i]);
			g.drawRect(i, i, w - (i << 1), h - (i << 1));
		}
		g.translate(-x, -y);
	}

	public static final void drawFrameBoxAlt(Graphics2 g, int x, int y, int w, int h, int anchor) {
		if ((anchor & 1) != 0) {
			x -= w >> 1;
		} else if ((anchor & 8) != 0) {
			x -= w;
		}
		if ((anchor & 2) != 0) {
			y -= h >> 1;
		} else if ((anchor & 32) != 0) {
			y -= h;
		}
		g.translate(x, y);
		g.setColor(frameColorsAlt[2]);
		g.fillRect(0, 0, w, h);
		for (int i = 0; i < 2; i++) {
			g.setColor(frameColorsAlt[i]);
			g.drawRect(i, i, w - (i << 1), h - (i << 1));
		}
		g.translate(-x, -y);
	}

	public static final void drawBar(Graphics2 g, int x, int y, int w, int anchor) {
		drawFrameBox(g, x, y, w, 30, anchor);
	}

	/**
	 * Draws a 240x20 bar around the current origin, so callers place it by translating first. The
	 * green fill is scaled to the 236px inner width, clamped to it, and skipped when the result is
	 * 0 or less, as with current 0.
	 */
	public static final void drawHpBar(Graphics2 g, int x, int y, int w, int current, int max) {
		g.setColor(barColors[0]);
		g.fillRect(-120, -10, 240, 20);
		g.setColor(barColors[1]);
		g.drawRect(-119, -9, 238, 18);
		int fill;
		if ((fill = GameMath.scaleInt(current, max, 236)) <= 0) {
			return;
		}
		if (fill > 236) {
			fill = 236;
		}
		g.setColor(0x3dbf93);
		g.fillRect(-118, -8, fill, 16);
	}

	public static final void drawLevelBadge(Graphics2 g, int x, int y, int w, int anchor) {
		drawFrameBoxAlt(g, x, y, w, 22, anchor);
	}

	public static final void drawArrow(Graphics2 g, int dir, int x, int y, int anchor, int offset) {
		// When offset is positive, the arrow moves offset pixels toward dir for 4 of every 8
		// frames, which makes it bob.
		if (offset > 0 && GameMain.getFrameCount() % 8 < 4) {
			switch (dir) {
				case 0:
					x += offset;
					break;
				case 1:
					y += offset;
					break;
				case 2:
					x -= offset;
					break;
				case 3:
					y -= offset;
					break;
			}
		}
		g.drawRegion(instance.arrowImage, 0, 0, instance.arrowImage.getWidth(), instance.arrowImage.getHeight(), arrowRotations[dir], x, y, anchor);
	}

	public static final void drawExpLabel(Graphics2 g, int value, int x, int y) {
		// The EXP image is anchored bottom-right at x and the number bottom-left at x + 1, so the
		// number follows the label.
		g.drawImage(instance.expImage, x, y, 40);
		drawNumberB(g, String.valueOf(value), 0, x + 1, y, 36);
	}

}

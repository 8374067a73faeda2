/*
 * Item row that lists the item's description lines in one colour, one per font line, with a height
 * that fits them plus 2 pixels above and below.
 */
package unnamed;

import java.util.Vector;

public final class TextListPanel extends ItemHolder {
	public final void setItem(Item item) {
		super.setItem(item);
		lines = item.getDescriptionLines();
	}

	public final int getRowHeight() {
		// Three lines at a font height of 12 give 40.
		return lines.size() * Graphics2.getFont().getHeight() + 4;

	}

	public final void paint(Graphics2 g) {
		g.setColor(0xffea75);
		int y = 0 + 2;

		for(int i = 0; i < lines.size(); i++) {
			g.drawString((String)lines.elementAt(i), 0, y, 20);
			y += Graphics2.getFont().getHeight();
		}
	}

	private Vector lines;

	public TextListPanel(Item item) {
		super(item);
	}
}

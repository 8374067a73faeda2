/*
 * One line of text that slides in from the left by 16 pixels per draw, holds at offset 0 for 20
 * draws, then slides out to the left and flags itself finished once fully off.
 */
package unnamed;

final class ScrollingText {
	private int offsetX;
	private boolean finished;
	private byte colorIndex;
	private int pauseFrames;
	private String text;
	private int textWidth;
	
	static boolean isFinished(ScrollingText s) {
		return s.finished;
	}

	protected final void drawText(Graphics2 g, int x, int y) {
		g.setColor(MessagePanel.getColors()[colorIndex][0]);
		// Colour 0 of the entry is a shadow one pixel down and to the right, colour 1 is the text
		// on top, and anchor 20 is TOP|LEFT.
		g.drawString(text, offsetX + 1, y + 1, 20);
		g.setColor(MessagePanel.getColors()[colorIndex][1]);
		g.drawString(text, offsetX, y, 20);

		if (pauseFrames > 0) {
			if(offsetX < 0) {
				// The clamp stops the slide exactly at 0 even when the text width isn't a multiple
				// of 16.
				offsetX = Math.min(0, offsetX + 16);
			} else {
				pauseFrames--;
			}
		} else {
			if(offsetX > -textWidth) {
				offsetX -= 16;
			} else {
				finished = true;
			}
		}
	}

	public ScrollingText(String text, byte colorIndex) {
		this.text = text;
		textWidth = Graphics2.getFont().stringWidth(this.text);
		offsetX = -textWidth;
		pauseFrames = 20;
		this.colorIndex = colorIndex;
	}
}

/*
 * Focusable popup that draws a number 32 pixels above the screen centre on every paint, advancing
 * a phase counter to a hold phase and then dropping focus.
 */
package unnamed;

public final class CountdownPopup extends Widget {

	private int phase;
	private String text;
	private int holdFrames;

	protected final void paintForeground(Graphics2 g) {
		switch(phase) {
		case 0:
			UiRenderer.drawNumberD0(g, text, 0, 0, 3);
			phase++;
			break;

		case 1:
			UiRenderer.drawNumberD0(g, text, 0, 0, 3);
			phase++;
			break;

		case 2:
			UiRenderer.drawNumberD0(g, text, 0, 0, 3);
			// holdFrames starts at 6, so phase 2 counts down over six paints and clears focus on
			// the seventh, nine paints in all; the number is still drawn after that.
			if(holdFrames > 0) {
				holdFrames--;
			} else {
				setFocusable(false);
			}
			break;

		default:
			break;
		}
	}

	public CountdownPopup(int number) {
		phase = 0;
		holdFrames = 6;
		text = String.valueOf(number);
		setFocusable(true);
		setVisible(true);
		setPosition(GameMain.getScreenWidth() >> 1, (GameMain.getScreenHeight() - 32 * 2) >> 1);
	}
}

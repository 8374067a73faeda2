/*
 * Title menu of six stacked buttons, each a filled box with three nested borders and a 50x14 slice
 * of the cover image. The timer callback first runs an intro that spreads the rows apart while
 * keys pass to the superclass. After the intro, the up and down codes move the selection with
 * wraparound, and a confirm code opens the chosen screen through the owner or exits.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CoverMenu extends Widget {

	private int selectedIndex;
	private int introOffset;
	/**
	 * Also fixes the image slices: item i reads rows 14*i to 14*i+13 of the cover image.
	 */
	private static final int menuItemCount = 6;
	/**
	 * Row 0 is the selected style and row 1 the unselected one; indices 0 to 2 are the border
	 * colours from outermost to innermost, and index 3 is the fill.
	 */
	private static final int[][] colors =
	{	
			// selected style
			{   0x614837,
				0xF7CB6C,
				0x3C1C06,
				0x813622 },

				// unselected style

				{ 0x524A45,
					0xC6B99C,
					0x291F19,
					0x807064 }
	};
	private boolean introducing;
	private MainMenuScreen owner;
	private int flashTimer;
	private Image coverImage;

	private void setSelectedIndex(int idx) {
		selectedIndex = idx;
		// Sets 16; onDelayExpired takes off 8 per tick outside the intro, so the timer reaches 0
		// after two ticks.
		flashTimer = 4 << 2;
	}

	protected final void onDelayExpired() {
		if(introducing == true) {
			// introOffset goes 5, 10, 15, 20 over four ticks and the fifth tick ends the intro.
			if(introOffset < 20) {
				introOffset += 5;
			} else {
				introducing = false;
			}
		} else {
			if(flashTimer > 0) {
				flashTimer -= 8;
			}
		}
	}

	protected final void paintForeground(Graphics2 g) {
		// introOffset is both the row spacing and the start height: at 20 the first row sits at
		// -50, and the rows fall at -50, -30, -10, 10, 30, 50, centred on the widget origin.
		int y = (-5 * introOffset) >> 1;
		int x = getWidth() >> 1;

		for(int i = 0; i < menuItemCount; i++) {
			// Every row uses the unselected style during the intro, so no highlight shows until
			// the spacing settles.
			if(introducing == true) {
				g.setColor(colors[1][3]);
				// The box is 80x18 around (x, y); border j is inset by j pixels and shrinks by 2j
				// in each dimension.
				g.fillRect(x - 40, y - 9, 80, 9 << 1);
				for(int j = 0; j < 3; j++) {
					g.setColor(colors[1][j]);
					g.drawRect(x - 40 + j,
							y - 9 + j,
							(40 << 1) - (j << 1),
							(9 << 1) - (j << 1));
				}
			} else if(i == selectedIndex) {
				g.setColor(colors[0][3]);
				g.fillRect(x - 40, y - 9, 80, 9 << 1);
				for(int j = 0; j < 3; j++) {
					g.setColor(colors[0][j]);
					g.drawRect(x - 40 + j,
							y - 9 + j,
							(40 << 1) - (j << 1),
							(9 << 1) - (j << 1));
				}
			} else {
				g.setColor(colors[1][3]);
				g.fillRect(x - 40, y - 9, 80, 9 << 1);
				for(int j = 0; j < 3; j++) {
					g.setColor(colors[1][j]);
					g.drawRect(x - 40 + j,
							y - 9 + j,
							(40 << 1) - (j << 1),
							(9 << 1) - (j << 1));
				}
			}
			// Anchor 3 is HCENTER|VCENTER in MIDP, so the slice is centred on the box.
			g.drawRegion(coverImage, 0, (7 << 1) * i, 50, 7 << 1, 0, x, y, 3);
			y += introOffset;
		}
	}

	protected final boolean onKey(int type, int key) {
		// During the intro every key goes to the superclass, so the selection can't move before
		// the layout settles.
		if(introducing == true) {
			return super.onKey(type, key);
		}
		switch(type) {
		case 0:
			switch(key) {
			case 2048:
			// Either code moves the selection back one and wraps from 0 to 5.
			case 1:
				if(selectedIndex > 0) {
					setSelectedIndex(selectedIndex - 1);
				} else {
					setSelectedIndex(menuItemCount - 1);
				}
				return true;
			
			case 131072:
			// Either code moves the selection forward one and wraps from 5 to 0.
			case 2:
				if(selectedIndex < menuItemCount - 1) {
					setSelectedIndex(selectedIndex + 1);
				} else {
					setSelectedIndex(0);
				}
				return true;

			case 32:
			case 16:
			case 16384:
				// Indices 0 to 4 open a dialog through the owner with a null container, and 5
				// requests exit; the key is consumed in every case.
				switch(selectedIndex) {
				case 0:
					owner.showDialog(new CharacterSelectScreen(null));
					break;
				case 1:
					owner.showDialog(new SaveRecordDialog(null, (byte)1));
					break;
				case 2:
					owner.showDialog(new VolumeMenu(null));
					break;
				case 3:
					owner.showDialog(new InfoScreen(null, 0));
					break;
				case 4:
					owner.showDialog(new InfoScreen(null, 1));
					break;
				case 5:
					GameMain.requestExit();
					break;
				}
				return true;
			}
		}
		return super.onKey(type, key);
	}

	public CoverMenu(MainMenuScreen owner) {
		this.owner = owner;
		setPosition(GameMain.getScreenWidth() >> 1, GameMain.getScreenHeight() - 60);
		coverImage = ImageLoader.loadImage("/res/cover_menu.png");
		introducing = true;
		flashTimer = 4 << 2;
		setDone(true);
	}
}

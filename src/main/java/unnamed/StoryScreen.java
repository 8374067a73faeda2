/*
 * Paged story screen. Each page's text colour fades up from black to white, holds, and fades back
 * down, and then the screen shows the next page or, after the last page, runs the chapter's finish
 * step. Chapter 0 shows one image per page and ends in the first battle. Chapter 1 advances the
 * difficulty flag, shows a completion dialog and saves. A negative chapter shows the single-line
 * last page and returns to the menu. The timer callback drives the state, and paint only reads it.
 */
package unnamed;

import game.soullight.QuitToTitleScreen;
import game.soullight.SoulLight;

import javax.microedition.lcdui.Image;

public final class StoryScreen extends QuitToTitleScreen {

	/**
	 * fadeProgress rises or falls by this step on each tick; because the channels move together, a
	 * full fade from 0 to 0xFFFFFF or back takes 32 ticks, the last one clamped.
	 */
	static final int FADE_MASK;
	/**
	 * Set to 5000 / GameMain.frameInterval when a fade-in ends; an interval of 50 gives 100 ticks
	 * of hold.
	 */
	private int pauseTimer;
	/**
	 * fadeProgress is also the text colour that paint uses.
	 */
	private int chapter, fadeProgress;

	private Image pageImage;
	private int pageIndex;
	private String[] pageLines;
	/**
	 * False while the text fades in, and true through the hold and the fade-out.
	 */
	private boolean pendingAdvance;
	
	/**
	 * The last row serves negative chapters and is drawn without wrapping.
	 */
	private static final String[][] storyPages;
	private static final String[] completionMessages;

	public StoryScreen(int chapter) {
		this.chapter = chapter;

		if(chapter < 0) {
			pageLines = storyPages[storyPages.length - 1];
		} else {
			// Wrapped to the width minus 16, so centred lines keep about 8 pixels each side.
			pageLines = GameMath.wrapText(storyPages[chapter][pageIndex], Graphics2.getFont(), GameMain.getScreenWidth() - 16);
		}

		// Chapter 0 loads the image numbered by the page, here 0; chapter 1 keeps image 0 for all
		// its pages; other chapters draw no image.
		if(chapter == 0) {
			GameMain.setRequestedTrack(5);
			pageImage  = ImageLoader.loadImage(new StringBuffer().append("/res/story/").append(pageIndex).append(".png").toString());
		} else if(chapter == 1) {
			pageImage = ImageLoader.loadImage("/res/story/0.png");
		}
		
		setDone(true);

	}

	private void finishStory() {
		switch(chapter) {
		case 0:
			GameMain.setNextScreen(SoulLight.createBattle(0));
			break;
		case 1:
			// Slots 0 to 2 set the kind's flag to 1, 2 and 2, and each slot picks its own
			// completion message.
			if(SaveManager.getCurrentSlot() < 3) {
				Hero p = SaveManager.getPlayer();
				SaveManager.setSlotFlag(p.getKind(), Math.min(2, SaveManager.getCurrentSlot() + 1));
				GameMain.getCurrentScreen().showDialog(new ExitConfirmScreen(this, completionMessages[SaveManager.getCurrentSlot()]));
			}
			// Saving happens whether or not the dialog was shown.
			SaveManager.saveAll();
			break;
		default:
			GameMain.setNextScreen(SoulLight.createMenu());
			break;
		}
	}

	protected final void onDelayExpired() {
		// The completion dialog waits for the player: the last page neither fades again nor saves again.
		if(isBusy()) {
			return;
		}
		if(pauseTimer > 0) {
			pauseTimer--;
			return;
		}
		// Order of states: fade in to white, set pendingAdvance and hold, count the hold down,
		// fade out to black, then turn the page.
		if(pendingAdvance) {
			if(fadeProgress > 0) {
				fadeProgress = Math.max(0, fadeProgress - FADE_MASK);
			} else {
				pendingAdvance = false;
				// Only a non-negative chapter with pages left advances; the new page then fades in
				// from 0, because fadeProgress is 0 and pendingAdvance is false.
				if(chapter >= 0 && pageIndex < storyPages[chapter].length - 1) {
					pageIndex++;
					pageLines = GameMath.wrapText(storyPages[chapter][pageIndex], 
							Graphics2.getFont(), 
							GameMain.getScreenWidth() - 16);
					// The switch has only case 0, so chapter 1 keeps its first image.
					switch(chapter) {
					case 0:
						pageImage  = ImageLoader.loadImage(new StringBuffer().append("/res/story/").append(pageIndex).append(".png").toString());
					}
				} else {
					// pendingAdvance and fadeProgress are left at false and 0, so if this screen
					// keeps ticking, the last page fades in again.
					finishStory();
				}
			}
		} else if(fadeProgress < 0xffffff) {
			fadeProgress = Math.min(fadeProgress + FADE_MASK, 0xffffff);
		} else {
			pendingAdvance = true;
			pauseTimer = 5000 / GameMain.frameInterval;
		}
	}
	protected final void paintForeground(Graphics2 g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight3());

		// Used only to centre the text block vertically in the default case.
		int totalH = pageLines.length * Graphics2.getFont().getHeight();

		int y;
		switch(chapter) {
		case 0:
		case 1:
			g.drawImage(pageImage, 0, 0, 0);
			// Chapters 0 and 1 draw the image at the top-left and start the text at y 160.
			y = 80 << 1;
			break;
		default:
			y = (getHeight3() - totalH) >> 1;
			break;
		}

		// The text starts black on the black background, so it appears only as fadeProgress rises.
		g.setColor(fadeProgress);
		for(int i = 0; i < pageLines.length; i++) {
			// Anchor 17 is HCENTER|TOP.
			g.drawString(pageLines[i], getWidth() >> 1, y, 17);
			y += Graphics2.getFont().getHeight();
		}
		g.setColor(0xffffff);
		// Anchor 40 is RIGHT|BOTTOM, placed 4 pixels in from the corner.
		g.drawString("\u8df3\u8fc7", getWidth() - 4, getHeight3() - 4, 40);
	}

	public final Widget createRoot() {
		return new SkipKeyListener(this);
	}

	/**
	 * Lets other classes in the package run finishStory at once, bypassing the fade sequence.
	 */
	static void triggerFinish(StoryScreen s) {
		s.finishStory();
	}

	static {
		// fades all three colour channels by 8 per step
		FADE_MASK = 0x080808;
		// Chapter 0 has three pages and chapter 1 has four; the final row is the single page for
		// negative chapters.
		storyPages = 
				new String[][] {
				{
					// Chapter 1 – opening
					"\u53e4\u8001\u7684\u7a7a\u4e2d\u795e\u6bbf\uff0c\u4f20\u8bf4\u662f\u521b\u4e16\u4e4b\u795e\u5efa\u9020\u7528\u6765\u5b88\u62a4\u8fd9\u7247\u5927\u9646\u7684\u3002\u66fe\u7ecf\uff0c\u5de8\u9f99\u5728\u8fd9\u91cc\u6816\u606f\u3002\u5b88\u671b\u7740\u5927\u9646\u7684\u548c\u5e73\u4e0e\u5b81\u9759\u3002",
					"\u4e0a\u53e4\u65f6\u4ee3\u7684\u5de8\u9f99\u4e4b\u6218\u65e9\u5df2\u6210\u4e3a\u4f20\u8bf4\uff0c\u4e0d\u4f1a\u6709\u4eba\u8fd8\u8bb0\u5f97\uff0c\u51e0\u5343\u5e74\u524d\u7ff1\u7fd4\u5929\u7a7a\u7684\u5de8\u9f99\uff0c\u9a71\u9010\u4e86\u6076\u9b54\uff0c\u540c\u65f6\u4e5f\u4ed8\u51fa\u4e86\u60e8\u75db\u7684\u4ee3\u4ef7\u3002",
					"\u5f53\u6076\u9b54\u7684\u722a\u7259\u518d\u6b21\u4f38\u50cf\u8fd9\u7247\u5927\u9646\u65f6\uff0c\u5de8\u9f99\u5374\u65e9\u5df2\u4e0d\u5728\u5929\u9645\uff0c\u4f20\u8bf4\u65e9\u5df2\u6de1\u6f20\u5728\u65f6\u95f4\u7684\u6c99\u6d41\u4e2d\u3002\u800c\u73b0\u5728\uff0c\u634d\u536b\u8fd9\u7247\u5927\u9646\u7684\u662f\u4e00\u4e2a\u540d\u53eb\u201c\u9f99\u9a91\u58eb\u201d\u7684\u8bae\u4f1a\u7ec4\u7ec7\u3002\u7b2c\u4e8c\u6b21\u5723\u6218\u7684\u5e37\u5e55\uff0c\u6b63\u6162\u6162\u7684\u62c9\u5f00\u3002"
				},
				{
					"\u968f\u7740\u5c06\u519b\u7684\u5012\u4e0b\uff0c\u6076\u9b54\u7684\u7b2c\u4e8c\u6b21\u5165\u4fb5\u8ba1\u5212\u968f\u7740\u5f3a\u5927\u7684\u9f99\u9a91\u58eb\u56e2\u653b\u51fb\u571f\u5d29\u74e6\u89e3\u3002",
					"\u4f46\u8fd9\u4e00\u5207\u5e76\u4e0d\u4f1a\u5c31\u8fd9\u6837\u7ed3\u675f\uff0c\u56e0\u4e3a\u7b2c\u4e8c\u6b21\u6076\u9b54\u5165\u4fb5\u771f\u6b63\u7684\u76ee\u7684\u5df2\u7ecf\u8fbe\u6210\u4e86\u3002\u5373\u4fbf\u638c\u63e1\u9f99\u795e\u6bbf\u7684\u8ba1\u5212\u88ab\u7834\u574f\uff0c\u6076\u9b54\u4eec\u76f8\u4fe1\uff0c\u6700\u7ec8\u6697\u9ed1\u9f99\u4f1a\u4eb2\u81ea\u964d\u4e34\u6765\u7ec8\u7ed3\u8fd9\u4e00\u5207\u3002",
					"\u5f53\u7ea2\u9f99\u4e4b\u738b\u6c83\u5c14\u514b\u6765\u5230\u6697\u9ed1\u9f99\u590d\u6d3b\u4e4b\u5730\uff0c\u5984\u56fe\u6467\u6bc1\u6b63\u5728\u8fdb\u884c\u7684\u9ed1\u6697\u4eea\u5f0f\u65f6\uff0c\u5374\u88ab\u6b63\u5728\u5438\u6536\u9ed1\u6697\u80fd\u91cf\u7684\u6697\u9ed1\u9f99\u6574\u4e2a\u541e\u566c\u4e86\u3002\u8fd9\u6b21\u5165\u4fb5\u53ea\u4e0d\u8fc7\u662f\u4e00\u4e2a\u524d\u594f\u3002",
					"\u81f3\u6b64\u4e4b\u540e\uff0c\u4e00\u4e2a\u65e0\u6bd4\u5f3a\u5927\u4e14\u90aa\u6076\u7684\u751f\u7269\u5c06\u4ece\u8fd9\u7247\u5927\u9646\u4e0a\u8bde\u751f\u3002\u800c\u7b49\u5f85\u4e3b\u89d2\u4eec\u7684\u662f\u4e00\u573a\u771f\u6b63\u7684\u65f7\u4e16\u6d69\u52ab\u3002"
				},
				{
					// shown for negative chapters
					"\u6e38\u620f\u5931\u8d25"
				}
		};

		// Indexed by save slot 0 to 2 in finishStory.
		completionMessages = 
				new String[] {
				"\u666e\u901a\u96be\u5ea6\u6e38\u620f\u5df2\u901a\u5173\uff0c|cff0000\u5669\u68a6\u96be\u5ea6|\u5df2\u5f00\u542f\uff0c\u53ef\u4ee5\u5728\u8bfb\u53d6\u8bb0\u5f55\u65f6\u9009\u62e9\u6e38\u620f\u7684|cff0000\u5669\u68a6\u96be\u5ea6|\u3002\u5f53\u524d\u7684\u6e38\u620f\u8fdb\u5ea6\u5df2\u81ea\u52a8\u4fdd\u5b58\u3002",
				"\u5669\u68a6\u96be\u5ea6\u6e38\u620f\u5df2\u901a\u5173\uff0c|cff0000\u5730\u72f1\u96be\u5ea6|\u5df2\u5f00\u542f\uff0c\u53ef\u4ee5\u5728\u8bfb\u53d6\u8bb0\u5f55\u65f6\u9009\u62e9\u6e38\u620f\u7684|cff0000\u5730\u72f1\u96be\u5ea6|\u3002\u5f53\u524d\u7684\u6e38\u620f\u8fdb\u5ea6\u5df2\u81ea\u52a8\u4fdd\u5b58\u3002",
				"\u5df2\u5b8c\u6210\u6240\u6709\u7684\u6e38\u620f\u96be\u5ea6\uff0c\u73b0\u5728\u53ef\u4ee5\u81ea\u7531\u7684\u8fdb\u884c\u6e38\u620f\uff0c\u5f53\u524d\u7684\u6e38\u620f\u8fdb\u5ea6\u5df2\u81ea\u52a8\u4fdd\u5b58"
		};
	}
}

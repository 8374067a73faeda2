/*
 * Volume dialog with four levels, 0, 30, 60 and 90. The left and right codes step the selection
 * and apply the matching volume at once. Paint shows the four labels across the width and draws
 * the selected one as shadow text.
 */
package unnamed;

public final class VolumeMenu extends Dialog {
	
	private int selectedLevel;
	private static final int[] VOLUME_LEVELS = {
	        0, 30, 60, 90
	    };
	    private static final String[] VOLUME_LABELS = {
	        "\u5173", "\u5c0f", "\u4e2d", "\u5927"
	    };

	public VolumeMenu(Container c) {
	        super(null, 200, 80);
	        // The starting level is volume / 30, which rounds down between steps: 60 gives 2 and
	        // 45 gives 1.
	        selectedLevel = GameMain.getVolume() / 30;
	    }
	 protected final boolean onKey(int type, int key) {
	        switch (type) {
	            case 0:
	                switch (key) {
	                    // Two codes step down and two step up; at either end the level stays, and
	                    // in every case the key still goes to the superclass, so it is never
	                    // consumed here.
	                    case 4: case 8192:
	                        if (selectedLevel > 0) {
	                            selectedLevel--;
	                            GameMain.setVolume(VOLUME_LEVELS[selectedLevel]);
	                        }
	                        return super.onKey(type, key);
	                    case 8: case 32768:
	                        if (selectedLevel < 3) {
	                            selectedLevel++;
	                            GameMain.setVolume(VOLUME_LEVELS[selectedLevel]);
	                        }
	                        return super.onKey(type, key);
	                }
	                break;
	        }
	        return super.onKey(type, key);
	    }
	 protected final void paintForeground(Graphics2 g) {
	        g.setColor(0xffffff);
	        // Anchor 40 is RIGHT|BOTTOM, 6 pixels in from the corner.
	        g.drawString("\u8fd4\u56de", getWidth() - 6, getHeight3() - 6, 40);

	        // Labels sit at fifths of the width: a width of 200 puts them at 40, 80, 120 and 160.
	        int xStart = getWidth() / 5;
	        int spacing = xStart;
	        int titleY = 8;
	        int optionY = 32;

	        UiRenderer.drawShadowText(g, "\u97f3\u91cf\u8bbe\u7f6e", getWidth() >> 1, titleY, 17);

	        int currentX = xStart;
	        for (int i = 0; i < VOLUME_LEVELS.length; ++i) {
	            if (i == selectedLevel) {
	                UiRenderer.drawShadowText(g, VOLUME_LABELS[i], currentX, optionY, 17);
	            } else {
	                g.setColor(0xA0A0A0);
	                g.drawString(VOLUME_LABELS[i], currentX, optionY, 17);
	            }
	            currentX += spacing;
	        }
	    }

}

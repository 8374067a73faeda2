/*
 * Builds the in-game menu from mainItemIds and maps each chosen item code to an action. Most codes
 * open a dialog on the current screen, 8 opens a nested list of subItemIds, 15 and 40 replace the
 * whole screen, and 2 closes the dialog passed in. Codes with no case, in either array, fall out
 * of the switch and do nothing.
 */
package unnamed;

import game.soullight.SoulLight;

import javax.microedition.lcdui.Image;

// In-game menu; item 8 opens a submenu built from subItemIds.
public final class GameMenu extends ListMenu {
	/**
	 * Every code in both arrays needs a case in onItemSelected; a code without one does nothing.
	 */
	private static short[] mainItemIds = new short[]{3, 4, 5, 6, 7, 49, 8, 40, 2};

	private static short[] subItemIds = new short[]{14, 51, 10, 11, 15, 2};
	private Image backgroundImage = ImageLoader.loadImage("/res/ui/abc.png");

	public GameMenu(Container parentDialog) {
		// The parentDialog argument is not passed on; the menu is built with a null first
		// argument.
		super(null, mainItemIds);
	}

	protected final void paintForeground(Graphics2 g) {
		super.paintForeground(g);
		// The same image is drawn at the left and right edges at getHeight3(), each with a white
		// caption centred 23 px in from its edge and 9 px above that height.
		g.drawImage(backgroundImage, 0, this.getHeight3(), 36);
		g.setColor(16777215);
		g.drawString("确定", 23, this.getHeight3() - 9, 3);
		g.drawImage(backgroundImage, this.getWidth(), this.getHeight3(), 40);
		g.drawString("返回", this.getWidth() - 23, this.getHeight3() - 9, 3);
	}

	public final void onItemSelected(Container dialog, short itemCode) {
		switch (itemCode) {
			case 2:
				dialog.close();
				return;
			case 3:
				GameMain.getCurrentScreen().showDialog(new StatusPanel(this));
				return;
			case 4:
				GameMain.getCurrentScreen().showDialog(new SkillScreen(this));
				return;
			case 5:
				GameMain.getCurrentScreen().showDialog(new EquipmentPanel(this));
				return;
			case 6:
				GameMain.getCurrentScreen().showDialog(new InventoryScreen(this));
				return;
			case 7:
				GameMain.getCurrentScreen().showDialog(new QuestPanel(this));
				return;
			case 8:
				// Unlike the dialog codes, this replaces the visible list with a nested ListMenu
				// over subItemIds instead of showing a dialog.
				this.openMenu(new ListMenu(this, subItemIds));
				break;
			case 10:
				GameMain.getCurrentScreen().showDialog(new InfoScreen(null, 0));
				return;
			case 11:
				GameMain.getCurrentScreen().showDialog(new InfoScreen(null, 1));
				return;
			case 14:
				SaveRecordDialog.show();
				break;
			case 15:
				GameMain.setNextScreen(SoulLight.createMenu());
				return;
			case 40:
				GameMain.setNextScreen(SoulLight.createMapView());
				return;
			case 49:
				// The pet list opens when the inventory is enabled or the player is ready;
				// otherwise a message dialog is shown.
				if (SaveManager.getInventory().isEnabled()) {
					GameMain.getCurrentScreen().showDialog(new PetListScreen(this));
				} else if (SaveManager.getPlayer().isReady()) {
					GameMain.getCurrentScreen().showDialog(new PetListScreen(this));
				} else {
					GameMain.getCurrentScreen().showDialog(new MessageDialog("未激活宠物", 30, true));
				}
				return;
			case 51:
				GameMain.getCurrentScreen().showDialog(new VolumeMenu(null));
				return;
		}
	}
}

package unnamed;

import game.soullight.SoulLight;

// Dialog action that returns to the main menu whether confirmed or cancelled.
final class ExitConfirmScreen extends Action {
	ExitConfirmScreen(StoryScreen screen, String message) {
		super(message);
	}

	/**
	 * Confirm and cancel both switch to the main menu, so neither choice keeps the current screen.
	 */
	public final boolean onConfirm() {
		GameMain.setNextScreen(SoulLight.createMenu());
		return true;
	}

	public final boolean onCancel() {
		GameMain.setNextScreen(SoulLight.createMenu());
		return true;
	}
}

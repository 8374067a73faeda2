/*
 * A scene widget that acts at step 2: mode 0 resets the scene, and mode 1 places the player at the
 * widget facing value and hides them. In mode 1, every state change also commits the scene's
 * pending changes.
 */
package unnamed;

public final class TeleportEffect extends GameWidget {
	private int mode;
	private int value;

	public TeleportEffect(BattleScene battleScene, PlayerUnit playerUnit, int index, int value) {
		this(battleScene, playerUnit.getX(), playerUnit.getY() + 1, 1, value);
	}

	public TeleportEffect(BattleScene battleScene, int x, int y, int mode, int value) {
		super(battleScene, (byte)13, x, y, 0);
		this.mode = mode;
		this.value = value;
	}

	protected final void spawnAttack(int i) {
		if (mode == 0) {
			if (i == 2) {
				getScene().resetState();
			}
		} else if (mode == 1) {
			if (i == 2) {
				getScene().getPlayer().setDirection(value);
				// The first constructor placed the widget one pixel below the player, so this -1
				// puts the player back at the original y.
				getScene().getPlayer().setPosition(getX(), getY() - 1);
				getScene().getPlayer().setVisible(false);
			}
		}
	}

	protected final void handleState(int i) {
		super.handleState(i);
		if (mode == 1) {
			getScene().commitPending();
		}
	}
}

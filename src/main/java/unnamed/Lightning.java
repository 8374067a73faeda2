/*
 * Strike widget owned by a unit. Attack index 2 adds a panel effect and a map effect, sets a 24x24
 * box at the strike's position and registers the widget. Units stepping on it take a fixed hit,
 * knockback and a push.
 */
package unnamed;

public final class Lightning extends GameWidget {
	private int damage;

	protected final void spawnAttack(int index) {
		if(index == 2) {
			getScene().addEffectOnPanel((byte)3, getX(), getY(), getZ(), 0);
			getScene().addEffectOnMap((byte)4, getX(), getY(), getZ(), 0);
			setBag(new Rect(getX(), getY(), 24, 24));
			registerWith();
		}
	}

	/**
	 * Every tick adds a new LightningSpark at the strike's current position.
	 */
	protected final void handleState(int tick) {
		super.handleState(tick);

		LightningSpark proj = new LightningSpark(
				getMover(),
				getSkillSet(),
				getX(), getY(),
				0, 16,
				damage,
				3);

		getScene().getObjectLayer().add(proj);
	}

	public Lightning(Unit mover, int width, int height, int ignoreFlag, int damage) {
		super(mover.getScene(), (byte)6, width, height, 0);
		setMover(mover);
		this.damage = damage;
	}

	public final void onStep(Unit u) {
		u.onHit(8);
		u.applyKnockBack(8, 2);
		// The push angle is the mover's direction times 90, so each direction step is a quarter
		// turn.
		u.applyMotion(2, 1, getMover().getDirection() * 90);
	}
}

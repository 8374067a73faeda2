/*
 * Widget that moves along an angle at a speed and changes that speed by a fixed acceleration on
 * each movement update.
 */
package unnamed;

public class Missile extends GameWidget {
	private int speed;
	private int acceleration;
	private int angle;

	public final int getSpeed() {
		return speed;
	}
	public final int getAngle() {
		return angle;
	}
	public final void setSpeed(int spd) {
		speed = spd;
	}
	protected void updateMovement() {
		if(speed != 0) {
			// The step is speed times the trig value shifted right by 10: at speed 8 and a trig
			// value of 512, the move is 4.
			move(speed * GameMath.cosFixed(angle) >> 10, speed * GameMath.sinFixed(angle) >> 10);
		}
		// Acceleration is applied after the move, so the new speed takes effect on the next
		// update.
		if(acceleration != 0) {
			speed += acceleration;
		}
	}
	public final void setAngle(int ang) {
		angle = ang;
	}
	public final void setAcceleration(int acc) {
		acceleration = acc;
	}
	
	public Missile(BattleScene s, byte kind, 
			int x, int y, int z) {
		super(s, kind, x, y, z);
	}
}

/*
 * Area effect owned by a Mage, with a 32x32 bag placed at its spawn point. It is registered only
 * when spawnAttack receives type 1. Each unit that steps in is hit, flinched and pushed.
 */
package unnamed;

public final class AfterimageBlast extends GameWidget
{
	public AfterimageBlast(final Mage mover, final int x, final int y, final Damage skill)
	{
		super(mover.getScene(), (byte)25, x, y, 0);

		this.setMover(mover);
		super.setSkillSet(skill);
		super.setBag(new Rect(x, y, 32, 32));
	}
	
	@Override
	public final void onStep(final Unit unit)
	{
		final int angle = GameMath.angleBetween(unit.getX(), unit.getY(), this.getX(), this.getY());

		// 按单位到区域中心的角度施加位移，前后设置硬直时间
		unit.onHit(4);
		// Flinch is set before and after the push, 1000/frameInterval then 3000/frameInterval;
		// with frameInterval 50 that is 20 then 60.
		unit.setFlinchTime(1000 / GameMain.frameInterval);
		unit.applyMotion(8, 1, angle);
		unit.setFlinchTime(3000 / GameMain.frameInterval);
	}
	
	@Override
	public final void onInit()
	{
		
	}
	
	@Override
	public final void spawnAttack(final int type)
	{
		if (type == 1)
		{
			this.registerWith();
		}
	}
}

/*
 * Straight-line projectile owned by a unit. The constructor sets its damage, angle, layer and
 * starting speed with acceleration 1, and sizes it by direction. Each movement update moves a
 * direction-shaped bag to the current position and, while no scene script runs, scans the scene's
 * units for a hit. A hit hands the damage to a new FlameBurst area.
 */
package unnamed;

import java.util.Vector;

/**
 * 火球：沿 angle 飞行并逐帧加速，碰到第一个可打的怪物就在原地留下一个 FlameBurst 并消失；速度到 20 也消失。
 */
public final class FireBolt extends Missile
{
	public FireBolt(final Unit owner, final Damage damage, final int x, final int y, final int speed, final int direction, final int angle)
	{
		super(owner.getScene(), (byte) 2, x, y, 16);
		super.setDirection(direction);
		super.setMover(owner);
		super.setSkillSet(damage);
		super.setAngle(angle);
		super.setState(4);
		super.setZ(1);
		super.setSpeed(speed);
		super.setAcceleration(1);

		// Directions 0 and 2 get a wide 12x3 size; 1 and 3 get a tall 3x12. Any other value keeps
		// the default size.
		switch (direction)
		{
			case 0:
			case 2:
			{
				super.setSize(12, 3);
				break;
			}
			case 1:
			case 3:
			{
				super.setSize(3, 12);
				break;
			}
		}

		super.setCollidable(true);
	}
	
	@Override
	protected final void updateMovement()
	{
		// 先执行父类更新
		super.updateMovement();

		// 生成目标区域
		Rect area = null;

		// The hit area is larger than the size: 20x8 or 8x20. For any other direction area stays
		// null and the hit scan below is skipped by its null guard only if no unit qualifies, so
		// direction must be 0 to 3.
		switch (this.getDirection())
		{
			case 0:
			case 2:
			{
				area = new Rect(this.getX(), this.getY(), 20, 8);
				this.setBag(area);
				break;
			}

			case 1:
			case 3:
			{
				area = new Rect(this.getX(), this.getY(), 8, 20);
				this.setBag(area);
				break;
			}
		}

		// No hits are tested while a scene script runs.
		if (!this.getScene().isScriptRunning())
		{
			// 处理场景上所有与目标区域相交的怪物
			final Vector units = this.getScene().getUnitList();
			Monster3 monster;
			for (int index = 0; index < units.size(); ++index)
			{
				// Every entry of the unit list is cast to Monster3, so the list must hold only
				// Monster3 objects.
				if
				(
					(monster = (Monster3)units.elementAt(index)).isFocusable()
				&&
			    	monster.isAlive()
				&&
					area.intersects(monster.getBounds())
				)
				{
					// The FlameBurst copies the bolt's mover and skill set so its damage is
					// credited to the same caster.
					getScene().onTrapTriggered(1);

					// 在当前位置生成触发器
					final GameWidget trigger = new FlameBurst(getScene(), this.getX(), this.getY(), getZ());
					
					// 设置触发器的施放者
					trigger.setMover(this.getMover());
					
					// 设置触发器的技能组
					trigger.setSkillSet(this.getSkillSet());
					
					// 设置触发器的作用区域
					trigger.setBag(new Rect(this.getX(), this.getY(), 24, 24));
					
					// 加入场景
					this.getScene().getObjectLayer().add(trigger);
					
					// 注销自己
					this.setFocusable(false);
					// Stops at the first qualifying unit, so at most one FlameBurst is created per
					// update.
					break;
				}
			}
		}

		// 计数达到20后消失
		if (this.getSpeed() >= 20)
		{
			// Speed grows by the acceleration, so a bolt that hits nothing expires once speed
			// reaches 20.
			this.setFocusable(false);
			return;
		}
	}
	
	public final void onInit()
	{
		
	}
	
	/**
	 * 不做处理
	 */
	public final void onStep(final Unit unit)
	{
		
	}
}

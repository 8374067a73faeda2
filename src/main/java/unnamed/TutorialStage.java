/*
 * Two-step scripted tutorial battle, with menu, move, select and skip turned off. step starts at
 * 0, and resetState queues the first prompt and a spawn for the player's class. Killing a unit at
 * step 0 moves to step 1, which queues two prompts and spawns three units. Finishing a skill at
 * step 1 moves to step 2. onCommandDone reacts to finished prompts (kind 2) by step: it grants
 * skills and hotkeys at step 1, and at step 2 gives a reward, levels up and queues a transfer to
 * 255, 314.
 */
package unnamed;

public final class TutorialStage extends BattleScene
{
	private int step;
	private EmoteBubble hint;
	
	public TutorialStage(final Battle battle, final int viewWidth, final int viewHeight)
	{
		// 84 is passed to the parent as given; its meaning is set by BattleScene.
		super(battle, 84, viewWidth, viewHeight);
		
		// 设置BGM
		GameMain.setRequestedTrack(2);
		
		// 解除暂停
		BattleScene.setPaused(false);
		
		// 设置玩家的初始位置
		this.setSpawnPoint(0, 256, 256);
	}
	
	@Override
	protected final void resetState()
	{
		// The parent reset runs first so the queued commands below land on a freshly reset scene.
		super.resetState();
		
		{
			// 职业为0
			if (SaveManager.getPlayer().getKind() == 0)
			{
				// 提示1
				final ItemData prompt = new ItemData((byte) 2, new Object[]
                {
				    10,
				    "无论如何先学会按|cFF00005键|攻击吧。连续的攻击会降低|cFF0000护盾值|，从而增加伤害。也就是说，尽量的|cFF0000连击|，可以让对手很快的倒下。当然你自己也是如此，所以请避免被连续的攻击。",
				    -1
				});
				prompt.delay = 10;
				// This prompt finishes while step is still 0, so onCommandDone does nothing for
				// it.
				this.queueCommand(prompt);
				
				// 在地图中央偏右处生成
				this.queueCommand(new ItemData((byte) 25, new Object[]
	            {
	                10,
	                0,
	                (this.getMapLayer().getMapWidth() >> 1) + 48,
	                this.getMapLayer().getMapHeight() >> 1,
	                2,
	                1
	            }));
			}
			// 其他职业（法师）
			else
			{
				// 提示1
				final ItemData prompt = new ItemData((byte) 2, new Object[]
                {
				    10,
				    "无论如何先学会按|cFF00005键|攻击吧。虽然说你是一位法师，但是普通攻击在一些情况下也是会用到的，特别是暗影系的法师。当然作为法师请避免被敌人连续的攻击。",
				    -1
				});
				// Both class branches queue the same kind-25 spawn at the map center shifted 48 to
				// the right; a map 512 wide gives x = 304.
				prompt.delay = 10;
				this.queueCommand(prompt);
				
				// 在地图中央偏右处生成
				this.queueCommand(new ItemData((byte) 25, new Object[]
	            {
	                10,
	                0,
	                (this.getMapLayer().getMapWidth() >> 1) + 48,
	                this.getMapLayer().getMapHeight() >> 1,
	                2,
	                1
	            }));
			}
		}
	}
	
	@Override
    public final boolean allowsMenu()
    {
        return false;
    }
	
	@Override
    public final boolean allowsMove()
    {
        return false;
    }
	
	@Override
    public final boolean allowsSelect()
    {
        return false;
    }
	
	@Override
    public final boolean isMenuAvailable()
    {
        return false;
    }

    /**
     * Each call builds a new floating hint and overwrites the field. removeUnit and
     * onSkillFinished hide only the hint this field holds.
     */
    @Override
	public final void onUnitsChanged()
	{
		// 第一步
		if (step == 0)
		{
			// 在玩家位置显示提示
			hint = new EmoteBubble(this.getPlayer(), 14, this.getPlayer().getX(), this.getPlayer().getY(), this.getPlayer().getDirection());
			// The bubble goes on the top layer and is anchored to the player's current position
			// and direction.
			this.getTopLayer().add(hint);
		}
		// 第二步
		else if (step == 1)
		{
			// 在玩家位置显示提示
			hint = new EmoteBubble(this.getPlayer(), 13, this.getPlayer().getX(), this.getPlayer().getY(), this.getPlayer().getDirection());
			this.getTopLayer().add(hint);
		}
	}

	@Override
	public final boolean allowsAttack()
	{
		// 允许攻击？
		if (step >= 0)
		{
			// step starts at 0 and only increases, so this branch always returns true.
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final boolean allowsUse()
	{
		// 允许使用？
		if (step > 0)
		{
			// Item use opens only after the first kill, when step becomes 1.
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
    public final boolean allowsSkip()
    {
		return false;
    }

	@Override
	public final void removeUnit(final Monster3 unit)
	{
		switch (step)
		{
			// 第一步完成
			case 0:
			{
				// 关闭提示
				if (hint != null)
				{
					// Hides only the bubble currently in the field.
					hint.setVisible(false);
				}
				
				// 进入下一步
				step = 1;

				{
					// 职业为0
					if (SaveManager.getPlayer().getKind() == 0)
					{
						// 提示
						final Object[] args = new Object[]
	                    {
	                        10,
	                        "当你攻击怪物的时候应该不难发现，怪物的血条和血条下方的黄色护盾在不断减少。当护盾减少完之后便会有|cFF0000破防|的效果，此刻的一小段时间内怪物受到完全的攻击伤害，不同的怪物种类血条和护盾也不同。",
	                        -1
	                    };
						final ItemData first = new ItemData((byte) 2, args);
						first.delay = 10;
						this.queueCommand(first);
						
						// 提示（复用同一个参数数组）
						args[0] = 10;
						args[1] = "除了普通的攻击，你还可以通过|cFF00009,#,0,*|这几个按键来使用预先设置的技能，现在你将获得一个攻击技能，系统会默认将该技能设置为|cFF0000按键9|。之后你可以在技能菜单中将学习的技能设置到快捷键中。现在请|cFF0000按9键|来释放技能";
						args[2] = -1;
						// The second prompt is built from the same array after it has been
						// rewritten.
						final ItemData second = new ItemData((byte) 2, args);
						second.delay = 5;
						this.queueCommand(second);
						
						// 在地图中央附近生成三个
						final int x = this.getMapLayer().getMapWidth() >> 1;
						final int y = this.getMapLayer().getMapHeight() >> 1;
						int i = 0;

						while (i < 3)
						{
							this.spawnUnit(10, 0, x + GameMath.randomRange(-16, 16), y + GameMath.randomRange(-16, 16), 1);
							
							++i;
						}
					}
					// 其他职业（法师）
					else
					{
						// 提示
						final Object[] args = new Object[]
	                    {
	                        10,
	                        "当你攻击怪物的时候应该不难发现，怪物的血条和血条下方的黄色护盾在不断减少。当护盾减少完之后便会有|cFF0000破防|的效果，此刻的一小段时间内怪物受到完全的攻击伤害，不同的怪物种类血条和护盾也不同。",
	                        -1
	                    };
						final ItemData first = new ItemData((byte) 2, args);
						first.delay = 10;
						this.queueCommand(first);
						
						// 提示（复用同一个参数数组）
						args[0] = 10;
						args[1] = "除了普通的攻击，你还可以通过|cFF00009,#,0,*|这几个按键来使用预先设置的技能，现在你将获得一个基础的魔法技能，魔法的伤害同样受到护盾的影响，不过因为魔法的打击次数比较平凡，很容易造成破防效果，所以可以说是法师的一个优势。系统会默认将该技能设置为|cFF0000按键9|。";
						args[2] = -1;
						final ItemData second = new ItemData((byte) 2, args);
						second.delay = 5;
						this.queueCommand(second);
						
						// 在地图中央附近生成三个
						final int x = this.getMapLayer().getMapWidth() >> 1;
						final int y = this.getMapLayer().getMapHeight() >> 1;
						int i = 0;

						while (i < 3)
						{
							this.spawnUnit(10, 0, x + GameMath.randomRange(-16, 16), y + GameMath.randomRange(-16, 16), 1);
							
							++i;
						}
					}
				}
			}

			// Case 0 falls through to here; any other step, such as later kills, changes nothing.
			default:
			{
				break;
			}
		}
	}

	@Override
	public final void onSkillFinished()
	{
		switch (step)
		{
			// 第二步完成
			case 1:
			{
				// 关闭提示
				if (hint != null)
				{
					// Only a skill finished at step 1 advances the tutorial; at other steps the
					// call is ignored.
					hint.setVisible(false);
				}
				
				// 进入下一步
				step = 2;

				{
					// 职业为0
					if (SaveManager.getPlayer().getKind() == 0)
					{
						// 提示
						final ItemData prompt = new ItemData((byte) 2, new Object[]
	                    {
	                        10,
	                        "非常好，作为奖励，之后你将会提升一个等级，等级提升后，你可以获得|cFF00002点属性点|和|cFF00001点技能点|，你可以通过菜单中的属性和技能进行分配，选择适合自己的玩法。",
	                        -1
	                    });
						// The longer delay of 20 lets the prompt wait before the reward handled in
						// onCommandDone.
						prompt.delay = 20;
						this.queueCommand(prompt);
					}
					// 其他职业（法师）
					else
					{
						// 提示
						final ItemData prompt = new ItemData((byte) 2,
	                    new Object[]{10, "非常好，作为奖励，之后你将会提升一个等级，等级提升后，你可以获得|cFF00002点属性点|和|cFF00001点技能点|，你可以通过菜单中的属性和技能进行分配，选择适合自己的玩法。", 
	                    -1}
	                    );
						prompt.delay = 20;
						this.queueCommand(prompt);
					}
				}
			}

			default:
			{
				break;
			}
		}
	}
	
	@Override
    public final void onCommandDone(final ItemData command)
    {
        // Only prompt completions (kind 2) are handled; the kind-1 transfer and kind-25 spawn end
        // without effect.
        switch (command.kind)
        {
        	// 提示结束
        	case 2:
        	{
        		// Runs for each prompt finishing at the current step; at step 1 that can be both
        		// prompts queued by removeUnit.
        		switch (step)
        		{
        			// 让玩家学会使用技能
        			case 1:
        			{
        				// 职业为0
        				if (SaveManager.getPlayer().getKind() == 0)
        				{
        					// 学会技能并设置快捷键
                            SaveManager.getPlayer().getSlot(0).setLevel((byte)1);
                            // Both classes unlock slots 0 and 5; only the skills equipped to the
                            // two hotkeys differ by class.
                            SaveManager.getPlayer().getSlot(5).setLevel((byte)1);
                            SaveManager.getPlayer().setEquipped(0, (byte)0);
                            SaveManager.getPlayer().setEquipped(1, (byte)5);
        				}
        				// 其他职业（法师）
        				else
        				{
        					// 学会技能并设置快捷键
                            SaveManager.getPlayer().getSlot(0).setLevel((byte)1);
                            SaveManager.getPlayer().getSlot(5).setLevel((byte)1);
                            // Other classes equip skills 15 and 20 instead of 0 and 5.
                            SaveManager.getPlayer().setEquipped(0, (byte)15);
                            SaveManager.getPlayer().setEquipped(1, (byte)20);
        				}
        				
        				break;
        			}
        			
        			// 玩家升级奖励
        			case 2:
        			{
        				// 职业为0
        				if (SaveManager.getPlayer().getKind() == 0)
        				{
        					// 发放奖励
                            SaveManager.getInventory().setSlot(0, 6);
        				}
        				// 其他职业（法师）
        				else
        				{
        					// 发放奖励
                            SaveManager.getInventory().setSlot(10, 6);
        				}
                        
                        // 更新玩家数据并显示升级
                        SaveManager.getPlayer().tryLevelUp();
                        // tryLevelUp runs before showLevelUp so the display shows the new level.
                        this.showLevelUp();
                        
                        final ItemData transfer = new ItemData((byte) 1, new Object[]
                        {
                            0,
                            1,
                            255,
                            314
                        });
                        // Delayed 40 so the level-up display can show before the scene changes.
                        transfer.delay = 40;
                        // The transfer targets 255, 314, the same values ArenaFailedBanner writes as
                        // the town map destination.
                        this.queueCommand(transfer);

        				// 禁用玩家
        				this.getPlayer().setPressed(false);
        				// Stops the player from acting while the transfer is pending.
        				break;
        			}
        		}
        		
        		break;
        	}
        }
    }
}

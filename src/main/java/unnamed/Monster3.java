/*
 * An enemy unit that takes its combat stats from per-type, per-save-slot tables scaled by the
 * square of its level, walks to random goals and makes type-specific attacks. The constructor
 * loads its sprite, picks a first goal, then calls setLevel, which fills the stats and refills
 * health and energy. Each allowed update counts down a shared timer. When it runs out, pickNewGoal
 * chooses between idling, walking to a point near the player or near itself, or, once the roam
 * interval has passed, facing the player and entering state 2, the only state in which spawnAttack
 * and onAttackedBy act. kind 1 multiplies several stats and changes drawing, hit handling and
 * rewards.
 */
package unnamed;

import game.soullight.GameData;

public class Monster3 extends Unit {
	/**
	 * Indexed by type without the save-slot offset; the value serves as both height and sight
	 * range.
	 */
	private static final int[] typeSizes = {52, 52, 52, 42, 42, 42, 36, 42, 50, 50, 20, 32, 32, 12, 72, 64, 60, 104, 60, 140, 84, 118, 72, 60, 60} ;
	private static final byte[] radii = {5, 5, 5, 5, 5, 5, 5, 5,
		5, 5, 5, 5, 5, 5, 7, 6, 7, 8, 7, 8, 7, 9, 7, 7, 7};
	private int type;
	private int kind;
	private int targetX;
	private int targetY;
	/**
	 * 0 means idle until the timer expires, 1 means walk toward targetX/targetY; only setAiState
	 * writes it.
	 */
	private int aiState;
	/**
	 * Frames left before the next pickNewGoal; update decrements it only when canSeePlayer and
	 * scene movement allow and the unit is not flinching.
	 */
	private int timer;
	private int level;
	private int baseHp;
	private int health;
	private int energy;
	private int attack;
	private int defense;
	private int magicDefense;
	private int accuracy;
	private int evasion;
	private int critChance;
	/**
	 * Frame count of the last call-chance roll; a new roll needs more than getRoamInterval frames
	 * since then.
	 */
	private int lastRoamTick;
	private SpriteAsset sprite;

	public Monster3(BattleScene battleScene, int type, int level, int kind) {
		super(battleScene, BattleScene.getDungeonAsset((byte) type));
		this.type = type;
		this.kind = kind;
		sprite = BattleScene.getEffectAsset((byte) 18);
		sprite.init();
		// Starting at the current frame means no call roll can happen during the first
		// getRoamInterval frames.
		lastRoamTick = GameMain.frameCount;
		// pickNewGoal reads the scene's player position, so the scene must already have a player
		// when a monster is built.
		pickNewGoal();
		setLevel(level);
		// Speed grows with the save slot index: slot 0 steps 1 pixel, slot 2 steps 3.
		setMoveSpeed(1 + SaveManager.getCurrentSlot());
	}

	public final void setLevel(int level) {
		this.level = level;
		// The tables hold 25 entries per save slot, so type 3 in slot 1 reads index 28.
		int index = type + SaveManager.getCurrentSlot() * 25;
		// Each stat is base + growth * level² * factor / divisor, truncated by integer division.
		// With base 50, growth 20 and level 5 this gives 50 + 20*25*60/1000 = 50 + 30 = 80.
		baseHp = GameData.instance.npcIds[index] + GameData.instance.shopIds[index] * level * level * 60 / 1000;
		// Attack uses a divisor of 10000, so growth 20 at level 5 adds only 25000/10000 = 2.
		attack = GameData.instance.shopPrices[index] + GameData.instance.itemPrices[index] * level * level * 50 / 10000;
		defense = GameData.instance.itemWeights[index] + GameData.instance.itemTypes[index] * level * level * 30 / 1000;
		// Shares the itemTypes growth column with defense and differs only in its base.
		magicDefense = GameData.instance.skillTiers[index] + GameData.instance.itemTypes[index] * level * level * 30 / 1000;
		accuracy = GameData.instance.itemFlags[index] + GameData.instance.itemColors[index] * level * level * 39 / 1000;
		evasion = GameData.instance.itemSlots[index] + GameData.instance.itemQualities[index] * level * level * 39 / 1000;
		critChance = GameData.instance.itemStacks[index];
		// The refill runs after the new stats are set, so health and energy start at the new
		// maxima, which getMaxHealth derives from the baseHp just written.
		heal(getMaxHealth());
		restoreEnergy(getMaxEnergy());
	}

	public final int getHeight() {
		return typeSizes[type];
	}

	public final int getType() {
		return type;
	}

	public final int getKind() {
		return kind;
	}

	public final int getWidth() {
		return 24;
	}

	public int randomDelay() {
		return GameMath.randomRange(20, 30);
	}

	/**
	 * update moves state 0 to 1 when walking starts and back to 0 on arrival, so both states count
	 * as movable.
	 */
	public final boolean canMove() {
		switch(getState()) {
			case 0:
			case 1:
				return true;
		}
		return false;
	}

	public final void drawBounds(Graphics2 g) {
		// kind 1 cycles six sprite frames by the global frame count. Other kinds draw a black
		// filled ellipse centred on the origin whose half-axes are the bounds width and height.
		if (kind == 1) {
			sprite.draw(g, GameMain.frameCount % 6, 0, 0, 0);
		} else {
			Rect rect = getBounds();
			g.setColor(0);
			g.fillArc(-rect.width, -rect.height, rect.width << 1, rect.height << 1, 0, 360);
		}
	}

	public final Rect getBounds() {
		// faceToward sets 0 or 2 for mostly horizontal facing and 1 or 3 for vertical, and each
		// pair reads its own width/height pair from questTargets.
		switch (getDirection()) {
			default:
			case 0:
			case 2:
				return new Rect(getX(), getY(), GameData.instance.questTargets[type][0], GameData.instance.questTargets[type][1]);
			case 1:
			case 3:
				return new Rect(getX(), getY(), GameData.instance.questTargets[type][2], GameData.instance.questTargets[type][3]);
		}
	}

	public void onHit(int damage) {
		if(kind == 0) {
			super.onHit(damage);
		} else {
			super.onHit(GameMath.minWithOne(1, damage));
		}
	}

	public boolean canBeHit() {
		// kind 1 can be hit in every state except 2; other kinds defer to the base rule.
		return kind == 1 ? (getState() != 2 ? true : false) : super.canBeHit();
	}

	public void onTick() {
		setState(2);
	}

	public boolean canSeePlayer() {
		// update uses this as its gate. AI runs only when the scene is free, no script runs and
		// the unit is in state 0 or 1.
		if(!getScene().isFree())
			return false;

		if (getScene().isScriptRunning()) {
			return false;
		}
		switch(getState()) {
			case 0:
			case 1:
				return true;
			default:
				return false;
		}
	}
	public void receiveDamage(Unit attacker, int damage, boolean critical) {
		int v = 0;
		// isBoss is false here, so only the enemy bonus applies unless a subclass overrides
		// it. A zero or negative bonus leaves damage untouched.
		if (isBoss()) {
			if ((v = SaveManager.getPlayer().getPlayerDamageBonus()) > 0) {
				damage = GameMath.scaleInt(v + 100, 100, damage);
			}
		} else if ((v = SaveManager.getPlayer().getEnemyDamageBonus()) > 0) {
			damage = GameMath.scaleInt(v + 100, 100, damage);
		}
		// With v percent chance, damage is scaled by 150/100 through scaleInt, after any boss or
		// enemy bonus.
		if ((v = SaveManager.getPlayer().getCritChanceBonus()) > 0 && GameMath.randomInt(100) < v) {
			damage = GameMath.scaleInt(150, 100, damage);
		}
		faceToward(attacker.getX(), attacker.getY());
		// Rolls a 2 percent chance to show an emote bubble above the unit, lifted by its sight
		// range.
		if (GameMath.randomInt(100) < 2) {
			getScene().getTopLayer().add(new EmoteBubble(this, 15, getX(), getY() - getSightRange(), getDirection(), false));
		}
		super.receiveDamage(attacker, damage, critical);
	}
	public boolean isBoss() {
		return false;
	}

	public final void onEnterRange(Unit unit) {
		super.onEnterRange(unit);
		faceToward(unit.getX(), unit.getY());
	}

	/**
	 * The axis with the larger distance wins, and ties go to the vertical branch. For a monster at
	 * (10,10) and a target at (0,5), |dx| 10 > |dy| 5 and x is greater, so the direction becomes
	 * 2.
	 */
	private void faceToward(int x, int y) {
		if (Math.abs(getX() - x) > Math.abs(getY() - y)) {
			if (getX() > x) {
				setDirection(2);
			} else {
				setDirection(0);
			}
		} else if (getY() > y) {
			setDirection(3);
		} else {
			setDirection(1);
		}
	}

	public final int getSightRange() {
		return getHeight();
	}

	/**
	 * States 0, 1, 3 and 4 only pass through; any other state, 2 included, also picks a new goal
	 * after the base handling.
	 */
	protected void handleState(int state) {
		switch (state) {
			case 0:
			case 1:
			case 3:
			case 4:
				super.handleState(state);
				break;
			default:
				super.handleState(state);
				pickNewGoal();
				break;
		}
	}

	public final void pickNewGoal() {
		// This timer stays in effect only when the call roll succeeds; both other branches
		// overwrite it in setAiState.
		timer = randomDelay();
		int x = getScene().getPlayer().getX();
		int y = getScene().getPlayer().getY();
		boolean roll = false;
		// lastRoamTick moves only when a roll is made, so while paused the interval keeps growing
		// and a roll comes on the first unpaused goal pick.
		if(BattleScene.isUnpaused() && GameMain.frameCount - lastRoamTick > getRoamInterval()) {
			roll = GameMath.randomInt(100) < getCallChance();
			lastRoamTick = GameMain.frameCount;
		}
		if (roll) {
			// A successful call turns toward the player and enters state 2 through onTick, leaving
			// aiState unchanged.
			faceToward(x, y);
			onTick();
		} else {
			if(GameMath.randomInt(100) < getWanderChance()) {
				setAiState(0);
			} else {
				setAiState(1);
				if(BattleScene.isUnpaused()) {
					// When unpaused, getChaseChance percent of walks aim within ±64 of the player;
					// otherwise, and always while paused, the target is within ±64 of the monster
					// itself.
					if(GameMath.randomInt(100) < getChaseChance()) {
						targetX = x + GameMath.randomRange(-64, 64);
						targetY = y + GameMath.randomRange(-64, 64);
					} else {
						targetX = getX() + GameMath.randomRange(-64, 64);
						targetY = getY() + GameMath.randomRange(-64, 64);
					}
				} else {
					targetX = getX() + GameMath.randomRange(-64, 64);
					targetY = getY() + GameMath.randomRange(-64, 64);
				}
			}
		}
	}

	/**
	 * Wander, chase and call return percentages compared against randomInt(100); the roam interval
	 * is in frames.
	 */
	public int getWanderChance() {
		return 25;
	}

	public int getChaseChance() {
		return 75;
	}

	public int getCallChance() {
		return 25;
	}

	public int getRoamInterval() {
		return 40;
	}

	private void setAiState(int state) {
		aiState = state;
		// Goal duration is a per-type base from skillIcons plus a random amount from
		// randomInt(10).
		timer = GameData.instance.skillIcons[type] + GameMath.randomInt(10);
	}

	public final void update() {
		// In these cases only the base update runs, so the timer freezes and no goal is picked.
		if(!canSeePlayer() || !getScene().allowsMove() || getFlinchTime() > 0) {
			super.update();
			return;
		}
		timer--;
		switch (aiState) {
			case 0:
				if (timer <= 0) {
					pickNewGoal();
				}
				break;
			case 1:
				if(getX() != targetX || getY() != targetY) {
					faceToward(targetX, targetY);
					int rx = targetX;
					int ry = targetY;
					int dx = rx;
					int dy = ry;
					if(canMove() && (getX() != dx || getY() != dy)) {
						if (getState() == 0) {
							setState(1);
						}
						// X and y each step by moveSpeed, and the clamp stops at the target: at x
						// = 100 with target 98 and speed 3, max(98, 97) gives 98.
						if(getX() != dx) {
							if(getX() > dx) {
								setPosition(Math.max(dx, getX() - getMoveSpeed()), getY());
							} else {
								setPosition(Math.min(dx, getX() + getMoveSpeed()), getY());
							}
						}
						if(getY() != dy) {
							if(getY() > dy) {
								setPosition(getX(), Math.max(dy, getY() - getMoveSpeed()));
							} else {
								setPosition(getX(), Math.min(dy, getY() + getMoveSpeed()));
							}
						}
					}
				}
				// On arrival the unit returns to state 0 but keeps waiting until the timer expires
				// before picking again.
				if(getX() == targetX && getY() == targetY && getState() != 0) {
					setState(0);
				}
				if (timer <= 0) {
					pickNewGoal();
				}
				break;
			default:
				break;
		}
		super.update();
	}

	/**
	 * Acts only while the unit is in state 2. Each type from 0 to 13 compares the argument with
	 * its own trigger value and either adds an Arrow or MagicShot to the object layer or resolves
	 * a hit box in front of the unit; other types do nothing.
	 */
	protected void spawnAttack(int state) {
		switch(getState()) {
			case 2:
				switch (type) {
					case 1:
						if (state == 3) {
							getScene().getObjectLayer().add(new Arrow(this, getX(), getY(), 20, pickProjectile(type)));
						}
						break;
					case 0:
					case 2:
						if(state == 2) {
							getScene().resolveHit(pickProjectile(type), createHitBox(26, getDirection(), 26, 12));
						}
						break;
					case 3:
					case 5:
					case 8:
						if(state == 2) {
							getScene().resolveHit(pickProjectile(type), createHitBox(28, getDirection(), 28, 12));
						}
						break;
					case 4:
						if(state == 2) {
							getScene().getObjectLayer().add(new Arrow(this, getX(), getY(), 20, pickProjectile(type)));
						}
						break;
					case 6:
						if(state == 2) {
							getScene().resolveHit(pickProjectile(type), createHitBox(16, getDirection(), 16, 12));
						}
						break;
					case 7:
						if (state == 2) {
							getScene().getObjectLayer().add(new MagicShot(this, getX(), getY(), 10, pickProjectile(type)));
						}
						break;
					case 9:
						if (state == 2) {
							// getDirection()*90 converts the facing into degrees for the lunge.
							setMotion(6, 1, getDirection() * 90);
							getScene().resolveHit(pickProjectile(type), createHitBox(20, getDirection(), 20, 10));
						}
						break;
					case 10:
						if (state == 2) {
							setMotion(8, 1, getDirection() * 90);
						} else if (state == 4) {
							getScene().resolveHit(pickProjectile(type), createHitBox(0, getDirection(), 16, 16));
						}
						break;
					case 11:
						if(state == 0) {
							setMotion(8, 1, getDirection() * 90);
						} else if(state == 2) {
							getScene().resolveHit(pickProjectile(type), createHitBox(0, getDirection(), 20, 20));
						}
						break;
					case 12:
						if(state == 1) {
							setMotion(8, 1, getDirection() * 90);
							knockBack(6, 1);
						} else if(state == 3) {
							getScene().resolveHit(pickProjectile(type), createHitBox(0, getDirection(), 16, 16));
						}
						break;
					case 13:
						if(state == 2) {
							getScene().resolveHit(pickProjectile(type), createHitBox(16, getDirection(), 16, 8));
						}
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * While in state 2, every attacker takes onHit(4) and is pushed along the angle from this unit
	 * toward it, and the screen shakes.
	 */
	public void onAttackedBy(Unit attacker, int damage, boolean critical) {
		switch(getState()) {
			case 2:
				{
					int angle = GameMath.angleBetween(getX(), getY(), attacker.getX(), attacker.getY());
					attacker.onHit(4);
					attacker.applyMotion(4, 1, angle);
					getScene().shakeScreen(2);
					break;
				}
			default:
				break;
		}
	}

	/**
	 * Types 0 to 6 and any unlisted type get createDamage(100, 0); types 7 to 13 get
	 * createDamage(0, 100).
	 */
	private Damage pickProjectile(int i) {
		switch (i) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return createDamage(100, 0);
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				return createDamage(0, 100);
		}
		return createDamage(100, 0);
	}

	public static final int calcExpReward(int i) {
		// level² / 8, truncated, with a floor of 1: level 10 gives 100 >> 3 = 12, level 2 gives 0,
		// which is raised to 1.
		return Math.max(1, i * i >> 3);
	}

	public void onDelayExpired() {
		super.onDelayExpired();
	}

	public final String getName() {
		return GameData.instance.npcNames[type];
	}

	public final int getLevel() {
		return level;
	}

	public final int getExp() {
		Monster3 monster = this;
		int level = monster.level;

		// Same formula as calcExpReward; for a kind 1 monster at level 10 this is 12 * 5 = 60.
		int armor = Math.max(1, level * level >> 3);
		Monster3 monster1 = monster;
		// The Boss check comes first, so a Boss of kind 1 gets x10, not x5.
		if (monster1 instanceof Boss) {
			armor *= 10;
		} else if (monster1.kind == 1) {
			armor *= 5;
		}
		return armor;
	}

	public int rollGold() {
		int level = this.level;
		int kind = this.kind;
		Monster3 unit = this;
		// kind 1 pays 100 plus a random amount between (level-1)*5 and (level+1)*5, so level 4
		// gives 115 to 125. Others pay level + 20 ± 5 on a 1-in-4 roll, else 0.
		if (unit.kind == 1) {
			return 100 + GameMath.randomRange((level - 1) * 5, (level + 1) * 5);
		}
		if (GameMath.randomInt(4) == 0) {
			return level + 20 + GameMath.randomRange(-5, 5);
		}
		return 0;
	}

	public final int getMaxHealth() {
		return kind == 1 ? baseHp * 3 : baseHp;
	}

	public final int getMaxEnergy() {
		// Energy is indexed by type without the save-slot offset and is doubled for kind 1.
		return kind == 1 ? GameData.instance.itemEffects[type] << 1 : GameData.instance.itemEffects[type];
	}

	public final int getHealth() {
		return health;
	}

	public final int getEnergy() {
		return energy;
	}

	public final int getAccuracy() {
		// kind 1 doubles only the bonus above 100: accuracy 10 gives 120 instead of 110.
		return kind == 1 ? 100 + (accuracy << 1) : 100 + accuracy;
	}

	public int getEvasion() {
		return kind == 1 ? evasion << 1 : evasion;
	}

	public final int getCritChance() {
		return critChance;
	}

	/**
	 * Min and max damage are equal, so this unit's damage has no spread.
	 */
	public final int getMinDamage() {
		return kind == 1 ? attack << 1 : attack;
	}

	public final int getMaxDamage() {
		return kind == 1 ? attack << 1 : attack;
	}

	public final int getDefense() {
		return defense;
	}

	public final int getDefenseBonus() {
		return magicDefense;
	}

	/**
	 * Writes the raw value with no clamp against getMaxHealth.
	 */
	public final void setHealth(int health) {
		this.health = health;
	}

	public final void setEnergy(int energy) {
		this.energy = energy;
	}
}

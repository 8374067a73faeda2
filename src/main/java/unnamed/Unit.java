/*
 * A battle-scene unit that moves in free motion and step by step on a grid, is thrown up by
 * knockback, counts down flinch and stun timers, and resolves hits, criticals, damage reduction
 * and the energy cost of being hit. Each tick, update() moves the unit along its direction, lowers
 * its height through recoil, runs updateTimers, then either updateAttack or a switch to state 4,
 * and last the superclass update. handleState acts on states 2, 3 and 4 and passes any other state
 * to the superclass. The base stat getters return fixed defaults and setHealth/setEnergy do
 * nothing, so health and energy only change in a subclass that overrides them.
 */
package unnamed;

// En kompakt (makro-)enhet som hanterar standardbabblet för en enhet

public class Unit extends SceneObject {

	/**
	 * direction is passed to GameMath.cosFixed and sinFixed, and each product with speed is
	 * shifted right by 10 to give the per-tick displacement.
	 */
	private int speed;
	private int friction;
	private int direction;
	
	//---Recoil-variabler---
	private int recoil;
	/**
	 * recoil is the per-tick change of Z and drops by recoilDecay each tick while airborne, so the
	 * unit rises and then falls.
	 */
	private int recoilDecay;
	
	//---Timers---
	private int hitTimer;
	/**
	 * flinchTime and stunTime drop by one per tick in updateTimers, but only while health is
	 * positive.
	 */
	private int flinchTime;
	private int stunTime;
	/**
	 * Set after damage is taken; while it is positive, updateAttack gives back no energy.
	 */
	private int attackCooldown;
	
	private int moveSpeed;
	
	//---Flaggor---
	private boolean shielded;
	
	//---Charge---
	private int chargeTimer;
	
	//---Assets---
	private SpriteAsset bodySprite;
	private SpriteAsset effectSprite;
	
	public Unit(BattleScene battleScene, SpriteAsset frame) {
		super(battleScene, frame);
		{
			bodySprite = BattleScene.getEffectAsset((byte) 19);
			
			bodySprite.init();
			
			effectSprite = BattleScene.getEffectAsset((byte) 24);
			
			effectSprite.init();
		}
		setContentSize(12, 6);
		setCollidable(true);
	}
	
	public int getTypeId() { return 0; }
	
	public int getHeight()            { return 16; }
	public int getWidth()             { return 16; }
	
	// Enhetsstatistik
	
	public final void setMoveSpeed(int value)     { this.moveSpeed = value; }
	public final void setShielded(boolean shld)   { this.shielded  = shld;  }
	
	/**
	 * Returns 0 while stunned, so move(int) calls then move by zero.
	 */
	public int getMoveSpeed()         { return (stunTime > 0 ? 0 : this.moveSpeed); }
	public final void resetCharge()   { chargeTimer = 0; }
	
	public final int getFlinchTime()  {	return flinchTime;  }
	public final int getStunTime()    {	return stunTime;    }
	
	public void setFlinchTime(int time) { flinchTime = time; }
	public void setStunTime(int time)   { stunTime = time; }
	
	// Rörelsetabeller
		
	public final void setMotion(int speed, int friction, int direction) {
		
		this.speed     = speed;
		this.friction  = friction;
		this.direction = direction;
	}
	
	// Recoil
	
	public final void knockBack(int intensity, int decay) {
		
		int val = intensity;
		
		// Example: knockBack(5, 2) sets Z=5 and recoil=4; the ticks after that give recoil 2, 0,
		// -2, -4, -6 and Z 7, 7, 5, 1, 0, because Z is clamped at 0.
		setZ(val);
		this.recoil      = val - 1;
		this.recoilDecay = decay;
	}
	
	public final void applyMotion(int speed, int friction, int direction) {
		
		this.setMotion(speed, friction, direction);
	}
	
	public final void applyKnockBack(int intensity, int decay) {
		
		this.knockBack(intensity, decay);
	}
	
	protected final void onShow() {
		
		super.onShow();
		this.getFrame().invalidate();
	}
	
	// Callbacks
	
	protected void onMoved(int x, int y, int ox, int oy) {
		
		if(this.getFrame() != null) {
			
			// Only vertical movement invalidates the frame; horizontal moves leave it as it is.
			if(y != oy) {
				
				this.getFrame().invalidate();
			}
		}
	}
	
	/**
	 * The passability check is made on the destination cell, with codes 2 for decreasing x, 0 for
	 * increasing x, 3 for decreasing y and 1 for increasing y, the same as in move(int). A
	 * diagonal step must pass both checks, and a blocked step returns without moving.
	 */
	public final void setBounds(int destX, int destY, int src_x, int src_y) {
		
		final int curx = this.getX();
		final int cury = this.getY();
		
		final MapCell unit_tile = getScene().getCell(destX, destY);
		
		final Point pt = new Point(destX, destY);
		
		boolean blocked;
		
		if(curx != destX || cury != destY) {
			
			if(curx != destX) {
				
				
				if((curx) > destX) {
					
					blocked = !getScene().canPass(unit_tile, 2);
				}
					else {
						
						blocked = !getScene().canPass(unit_tile, 0);
					}
				
				if(blocked) { return; }
				
			}
			
			if(cury != destY) {
				
				
				if((cury) > destY) {
					
					blocked = !getScene().canPass(unit_tile, 3);
				}
					else {
						
						blocked = !getScene().canPass(unit_tile, 1);
					}
				
				if(blocked) { return; }
				
			}
		}
		
		super.setBounds(pt.x, pt.y, src_x, src_y);
	}
	
	public void update() {
		
		
		if(speed > 0) {
			// A stun stops displacement but does not stop speed from decaying below.
			if(stunTime <= 0) {
				
				move(
				(speed * GameMath.cosFixed(direction)) >> 10,
				(speed * GameMath.sinFixed(direction)) >> 10);
			}
			
			// Friction is applied only on the ground, so a unit knocked into the air keeps its
			// speed until it lands.
			if(getZ() <= 0) {
				
				speed = Math.max(0, speed - friction);
			}
		}
		
		if(getZ() > 0) {
			
			recoil -= recoilDecay;
			setZ(Math.max(0, getZ() + recoil));
		}
		
		updateTimers();
		
		if(this.getHealth() > 0) {
			
			this.updateAttack();
		}
		
		else {
			
			// The guard sets state 4 only once, so the death countdown in handleState is not
			// restarted.
			if(getState() != 4) {
				
				setState(4);
			}
		}
		
		super.update();
	}
	
	public void drawBounds(Graphics2 g) {
		
		Rect bnds = getBounds();
		
		g.setColor(0);
		g.drawArc(-bnds.width, -bnds.height, bnds.width << 1, bnds.height << 1, 0, 360);
	}
	
	protected void render(Graphics2 g) {
		
		if(flinchTime > 0 && getState() == 3) {
			
			// The flinch frame cycles through flinchTime % 4 and is only drawn in state 3, offset
			// upward by the unit height; the stun effect cycles through frames 4 to 7.
			bodySprite.draw(g, flinchTime % 4, 0, 0, -getHeight());
		}
		
		if(stunTime > 0) {
			
			effectSprite.draw(g, 4 + (stunTime % 4), 0, 0, 0);
		}
	}
	
	//Default update timers
	protected void updateTimers() {
		
		if(getHealth() > 0) {
			
			flinchTime = Math.max(0, flinchTime - 1);
			stunTime   = Math.max(0, stunTime - 1);
			
			
			// Any flinch left over forces state 3, even if a hit has not set it.
			if(flinchTime > 0 && getState() != 3) {
				
				setState(3);
			}
		}
	}
	
	//Default attack cooldown
	protected void updateAttack() {
		
		if(attackCooldown > 0) {
			
			attackCooldown--;
		}
		
		else {
			
			// Energy comes back at 1 per tick, but only after the cooldown has run out.
			restoreEnergy(1);
		}
	}
	
	public boolean isRanged() {
		
		return false;
	}
	
	public boolean canMove() {
		
		return (stunTime <= 0);
	}
	
	public boolean canBeHit() {
		
		return true;
	}

	public boolean isAlive() {
		
		return (getState() != 4);
	}

	//Default move-logic
	public void move(int dir) {
		
		if(canMove()) {
			
			setDirection(dir);
			
			if(getState() == 0) {
				
				setState(1);
			}
			
			// Any direction other than 0 to 3 still sets the direction and the state but does not
			// move the unit.
			switch(dir) {
			
			case 0:
				move(getMoveSpeed(), 0);
				break;
			
			case 1:
				move(0, getMoveSpeed());
				break;
				
			case 2:
				move(-getMoveSpeed(), 0);
				break;
				
			case 3:
				move(0, -getMoveSpeed());
				break;
			}
		}
	}
	
	public void onTick() {
		
	}
	
	//Default hit-logic
	public void onHit(final int damage) {
		
		if(canBeHit()) {
			
			// The damage value becomes the hit timer, so a hit of 5 keeps state 3 for at least 5
			// ticks spent still on the ground.
			hitTimer = damage;
			setState(3);
		}
	}
	
	@Override
	
	// Även kolla death state
	
	protected void handleState(int state) {
		
		switch (state) {
		
		case 2:
			
			stop();
			break;
		
		case 3:
			
			// hitTimer only counts down while grounded and not moving, so a unit knocked back
			// stays in state 3 until it settles and its flinch has ended.
			if(getZ() <= 0 && speed <= 0) {
				
				hitTimer = Math.max(0, hitTimer - 1);
				
				if(hitTimer <= 0 && flinchTime <= 0) {
					
					stop();
				}
			}
			
			break;
			
		// Döende: blinka i 20 tick, sedan avaktiveras enheten
		case 4:
			
			// chargeTimer doubles as the death countdown, so it must be 0 on entry for onUnitDefeated
			// to fire once. Ticks 20 down to 2 toggle visibility, and tick 1 deactivates the unit.
			if(chargeTimer == 0){
				
				getScene().onUnitDefeated(this);
				
				chargeTimer = 20;
			}
			
			else if(chargeTimer == 1) {
				
				chargeTimer = 0;
				setFocusable(false);
			}
			
			else if(chargeTimer > 1) {
				
				// Picks a random point within 32 of the unit and a random height; base units are
				// not ranged, so they only blink.
				final int rpX = GameMath.randomRange(getX() - 32, getX() + 32);
				final int rpY = GameMath.randomRange(getY() - 32, getY() + 32);
				final int randHeight = GameMath.randomInt(getHeight());
				
				if(isRanged()) {
					
					getScene().addEffectOnPanel(
							(byte) 1,
							rpX,
							rpY,
							randHeight,
							0);
				}
					
				this.setVisible(chargeTimer % 2 == 0);
				chargeTimer--;
			}
			
			break;
			
		default:
			
			super.handleState(state);
			break;
		}
	}
	
	/**
	 * Clears state and speed but leaves Z and recoil, so a unit knocked into the air still comes
	 * down.
	 */
	public final void stop() {
		
		if(getState() != 0) {
			
			setState(0);
		}
		
		speed = 0;
	}
	
	/**
	 * Integer 1.5x: 7 gives 105 / 10 = 10.
	 */
	public int  scaleByRatio(int ratio)   { return ((ratio * 15) / 10); }
	
	public Damage createDamage(int rawMinDam, int rawMaxDam) {
		
		int ix = 0;
		int iy = 0;
		
		// Each argument is a percentage of the unit's damage: 100 copies the stat exactly, 0 gives
		// 0, and other values go through GameMath.scaleInt.
		if(rawMinDam == 100) {//100% (Direkt kopia)
			
			ix = getMinDamage();
		}
		else if(rawMinDam != 0) {
			
			ix = GameMath.scaleInt(rawMinDam, 100, getMinDamage());
		}
		
		if(rawMaxDam == 100) {
			
			iy = getMaxDamage();
		}
		else if(rawMaxDam != 0) {
			
			iy = GameMath.scaleInt(rawMaxDam, 100, getMaxDamage());
		}
		
		return new Damage(this, ix, iy);
	}
	
	public void onAttackedBy(Unit attacker, int damage, boolean critical) {
		
	}
	
	public void receiveDamage(Unit attacker, int damage, boolean critical) {
		
		if(damage > 0) {
			Unit att = attacker;
			Unit def = this;
			
			// Energikostnaden beror på nivåskillnaden
			int multiplier = 0;
		
			final int levelAttacker = att.getLevel();
			final int levelDefender = def.getLevel();
			
			// Equal levels give 10; this also covers two units at the base level of 0 and avoids
			// dividing by zero. Attacker 20 against defender 10 gives 10000*10 / (39*30) = 85,
			// then 10*185/100 = 18. Attacker 10 against defender 20 gives 1000/1170 = 0, so 10/1 =
			// 10.
			if(levelAttacker == levelDefender) {
		
				multiplier = 10;
			}
			else if(levelAttacker > levelDefender) {
		
				multiplier = 10 * (100 +
						(10000 * (levelAttacker - levelDefender))
						/ (39 * (levelAttacker + levelDefender))) / 100;
			}
			else {
		
				multiplier = 10 /
				(1 + (100 * (levelDefender - levelAttacker))/((39 * (levelAttacker + levelDefender))));
			}
			
			getScene().showDamage(this, damage, critical);

			int mayDie = this.getHealth() - damage;
			int oldhp = this.getHealth();
			// A shielded unit can't drop below 1 health through this path.
			this.setHealth(Math.max(this.shielded ? 1 : 0, mayDie));
			this.onHealthChanged(oldhp, this.getHealth());
			this.consumeEnergy(multiplier);
			
			// Example: a frameInterval of 50 gives a 40-tick cooldown.
			attackCooldown = 2000 / GameMain.frameInterval;
		}
	}

	public void onEnterRange(Unit src) {
		
		getScene().showMiss(this);
	}
	
	//Beräkna damage
	
	public int computeDamage(Damage pos) {
		
		int finalDam = pos.getX();
		
		{
			Unit target = this;
			// Defense scales with the energy fraction: full energy gives all of it and zero energy
			// gives none. The reduction is def*100/(def+3000), so a defense of 3000 halves a base
			// of 40 to 20.
			int small_def = target.getEnergy() >= target.getMaxEnergy() ? target.getDefense()
						: (target.getEnergy() > 0 ? GameMath.scaleInt(GameMath.scaleInt(target.getEnergy(), target.getMaxEnergy(), 100), 100, target.getDefense()) : 0);
			
			int percentageReduction = (small_def * 100) / (small_def + 3000);
		
			//100 = inget damage, 0 = allt damage.
			finalDam = percentageReduction <= 0 ? finalDam
						: (percentageReduction >= 100 ? 0 :
								GameMath.scaleInt(100 - percentageReduction, 100, finalDam));
		}
		
		int bonusDam = pos.getY();
		
		{
			Unit target = this;
			// The bonus part is reduced the same way, but by the defense bonus instead of defense.
			int small_def = target.getEnergy() >= target.getMaxEnergy() ? target.getDefenseBonus()
						: (target.getEnergy() > 0 ? GameMath.scaleInt(GameMath.scaleInt(target.getEnergy(), target.getMaxEnergy(), 100), 100, target.getDefenseBonus()) : 0);
			
			
			int percentageReduction = (small_def * 100) / (small_def + 3000);
		
			bonusDam = percentageReduction <= 0 ? bonusDam
					: (percentageReduction >= 100 ? 0 :
						GameMath.scaleInt(100 - percentageReduction, 100, bonusDam));
		}
		return finalDam + bonusDam;
	}
	
	public boolean isEvaded(Damage pos) {
		
		return false;
	}
	
	public final boolean canHit(Damage self) {
		
		int levelDifference = self.getOwner().getLevel() - this.getLevel();
		int accuracy = self.getOwner().getAccuracy();
		// Example: accuracy 100 and evasion 0 give 100, so the hit is certain. Each level of
		// difference shifts the result by one point.
		int scaled = GameMath.scaleInt(accuracy, accuracy + this.getEvasion(), 100) + levelDifference;
		
		// Results at or beyond the bounds skip the random roll.
		if(scaled >= 100) {
			
			return true;
		}
		
		// <sanity>
		
		if(scaled <= 0) {
			
			return false;
		}
		
		// </sanity>
		
		if(GameMath.randomInt(100) < scaled) {//Träffa
			
			return true;
		}
		
		else {//Missa
			
			return false;
		}
	}
	
	public static boolean rollCritical(Damage self) {
		
		int critChance = self.getOwner().getCritChance();
		if(GameMath.randomInt(100) < critChance) {
			
			return true;
		}
		
		else {
			
			return false;
		}
	}
	
	// Statvariabler
	
	public String getName()                 { return "";  }
	/**
	 * Because the base getHealth returns 0, update moves a plain Unit straight into state 4.
	 */
	public int getLevel()                   { return 0; }
	public int getExp()                     { return 0; }
	public int getMaxHealth()               { return 0;   }
	public int getHealth()                  { return 0;   }
	public int getMaxEnergy()               { return 0;   }
	public int getEnergy()                  { return 0;   }
	public int getAccuracy()                { return 100; }
	public int getEvasion()                 { return 0;  }
	public int getResistance()              { return 0;  }
	public int getMagicResist()             { return 0;  }
	public int getCritChance()              { return 0;  }
	
	public int getMinDamage()               { return 0; }
	public int getMaxDamage()               { return 0; }
	public int getDefense()                 { return 0; }
	public int getDefenseBonus()            { return 0;  }
	
	
	public void setHealth(int hp)                  {          }
	public void setEnergy(int mana)                {          }
	
	public final void consumeEnergy(int amount) {
		
		int oldmana = this.getEnergy();
		// Drains clamp at 0, and checkDepleted only shows the crash when the value has changed, so
		// draining an empty unit again does not show it twice.
		this.setEnergy(Math.max(0, this.getEnergy() - amount));
		
		checkDepleted(
				oldmana,
				this.getEnergy());
	}
	
	public final void heal(int amount) {
		
		int oldhp = this.getHealth();
		this.setHealth(Math.min(this.getMaxHealth(), this.getHealth() + amount));
		this.onHealthChanged(oldhp, this.getHealth());
	}
	
	public final void restoreEnergy(int amount) {
		
		int oldmana = this.getEnergy();
		// Restores are capped at the maximum energy.
		this.setEnergy(Math.min(this.getMaxEnergy(), this.getEnergy() + amount));
		
		checkDepleted(
				oldmana,
				this.getEnergy());
	}
	
	// Eventhanterare
	protected void onHealthChanged(int r, int nv) {  }
	
	private void checkDepleted(int r, int nv) {
		
		if(r != nv) {
			
			if(nv <= 0) {
				
				getScene().showCrash(this);
			}
		}
	}
	
	public Rect getBounds() {
		
		// The box is a fixed 8x8 at the unit position, apart from getWidth/getHeight; drawBounds
		// draws an ellipse with these as radii around the local origin.
		return new Rect(getX(), getY(), 8, 8);
	}
}

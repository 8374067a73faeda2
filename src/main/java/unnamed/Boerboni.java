/*
 * Drives a boss's attack timing. onSpecialAttack randomly enters state 5, 6 or 7. spawnAttack runs
 * with the current animation frame and, on chosen frames of states 2, 5, 6 and 7, resolves hit
 * boxes, spawns effects and shakes the screen. handleState ends states 5 to 7 by stopping the boss
 * and picking a new goal. The ticks field is shared by frames 0 and 12 of state 7 to repeat its
 * blast frame, and onAttackedBy strikes back at attackers during states 2, 5 and 6.
 */
package unnamed;

// Boerboni (sprite 21, boerboni_01): boss monster that picks one of three special attack states (5, 6, 7) and spawns effects per animation frame.
public final class Boerboni extends Boss {
   /**
    * Repeats left for state 7. Frame 0 sets it to 32 and frame 12 counts it down, so frame 12
    * sends the animation back to column 11 up to 32 times.
    */
   private int ticks;

   public Boerboni(BattleScene scene, int type, int level) {
      super(scene, type, level);
   }

   /**
    * State 5 needs only one zero roll. States 6 and 7 split the rest on a second roll, so with an
    * even two-way roll the odds are 1/2, 1/4 and 1/4.
    */
   protected final void onSpecialAttack() {
      if (GameMath.randomInt(2) == 0) {
         this.setState(5);
      } else if (GameMath.randomInt(2) == 0) {
         this.setState(6);
      } else {
         this.setState(7);
      }
   }

   /**
    * States 2 and up to 4, and any others, use the Boss handling. Only 5 to 7 are replaced here.
    */
   protected final void handleState(int state) {
      switch (state) {
         case 5:
         case 6:
         case 7:
            this.stop();
            this.pickNewGoal();
            return;
         default:
            super.handleState(state);
      }
   }

   /**
    * Each state acts only on exact frame numbers. A skipped frame loses that hit, and a repeated
    * frame fires it again.
    */
   protected final void spawnAttack(int frame) {
      switch (this.getState()) {
         case 2:
            if (frame == 1) {
               Rect hit = this.createHitBox(40, this.getDirection(), 64, 64);
               Damage knockback = this.createDamage(100, 0);
               this.getScene().resolveHit(knockback, hit);
               // Offsets are the radius times a trig value shifted right 10 bits, which divides by
               // 1024. The angle starts 90 degrees before direction*90, so five 45-degree steps
               // sweep a half circle: for example 0, 45, 90, 135 and 180 when direction is 1.
               int angle = this.getDirection() * 90 - 90;

               for (int i = 0; i < 5; i++) {
                  int fx = this.getX() + (40 * GameMath.cosFixed(angle) >> 10);
                  int fy = this.getY() + (40 * GameMath.sinFixed(angle) >> 10);
                  this.getScene().addEffectOnPanel((byte) 4, fx, fy, 0, 0);
                  angle += 45;
               }

               // The angle is reset so the outer ring covers the same half circle, with seven
               // 30-degree steps at radius 80.
               angle = this.getDirection() * 90 - 90;

               for (int i = 0; i < 7; i++) {
                  int fx = this.getX() + (80 * GameMath.cosFixed(angle) >> 10);
                  int fy = this.getY() + (80 * GameMath.sinFixed(angle) >> 10);
                  this.getScene().addEffectOnPanel((byte) 4, fx, fy, 0, 2);
                  angle += 30;
               }
            }
            break;
         case 5:
            if (frame == 3) {
               Rect hit = this.createHitBox(0, this.getDirection(), 64, 64);
               Damage knockback = this.createDamage(50, 0);
               this.getScene().resolveHit(knockback, hit);
               // There is no -90 offset here. Sixteen 45-degree steps make two full turns, so each
               // of the eight points gets a second blast with delays 8 to 15.
               int angle = this.getDirection() * 90;
               Damage velocity = this.createDamage(0, 20);

               for (int i = 0; i < 16; i++) {
                  int fx = this.getX() + (64 * GameMath.cosFixed(angle) >> 10);
                  int fy = this.getY() + (64 * GameMath.sinFixed(angle) >> 10);
                  BlastEffect effect = new BlastEffect(this, (byte) 8, fx, fy);
                  effect.setSkillSet(velocity);
                  // A delay equal to the loop index staggers the blasts so they appear one after
                  // another around the ring.
                  effect.setDelay(i);
                  this.getScene().getObjectLayer().add(effect);
                  angle += 45;
               }
            } else if (frame == 8) {
               Rect hit = this.createHitBox(0, this.getDirection(), 64, 64);
               Damage knockback = this.createDamage(50, 0);
               this.getScene().resolveHit(knockback, hit);
               int angle = this.getDirection() * 90;
               Damage velocity = this.createDamage(0, 20);

               for (int i = 0; i < 16; i++) {
                  int fx = this.getX() + (64 * GameMath.cosFixed(angle) >> 10);
                  int fy = this.getY() + (64 * GameMath.sinFixed(angle) >> 10);
                  BlastEffect effect = new BlastEffect(this, (byte) 8, fx, fy);
                  effect.setSkillSet(velocity);
                  effect.setDelay(i);
                  this.getScene().getObjectLayer().add(effect);
                  // Frame 8 repeats the frame-3 hit and ring but steps -45, so the blasts run
                  // around in the opposite direction.
                  angle -= 45;
               }
            }
            break;
         case 6:
            if (frame == 0) {
               // Subtracting the height places this effect at the top of the boss rather than at
               // its feet.
               this.getScene().addEffectOnTop((byte) 12, this.getX(), this.getY() - this.getHeight(), 0, 0);
            } else if (frame == 3) {
               Rect hit = this.createHitBox(0, this.getDirection(), 80, 80);
               this.getScene().resolveHit(this.createDamage(100, 0), hit);
               this.getScene().addEffectOnPanel((byte) 25, this.getX(), this.getY() + 1, 0, 0);
               this.getScene().shakeScreen(8);
            }
            break;
         case 7:
            if (frame == 0) {
               this.getScene().addEffectOnTop((byte) 12, this.getX(), this.getY() - this.getHeight(), 0, 0);
               this.ticks = 32;
            } else if (frame == 11) {
               // Each pass of frame 11 drops two blasts, effect 8 and then effect 6, at separate
               // random points within radius 128 of the boss.
               int angle = GameMath.randomInt(360);
               int distance = GameMath.randomInt(128);
               int fx = this.getX() + (distance * GameMath.cosFixed(angle) >> 10);
               int fy = this.getY() + (distance * GameMath.sinFixed(angle) >> 10);
               BlastEffect flash;
               (flash = new BlastEffect(this, (byte) 8, fx, fy)).setSkillSet(this.createDamage(0, 20));
               this.getScene().getObjectLayer().add(flash);
               angle = GameMath.randomInt(360);
               distance = GameMath.randomInt(128);
               fx = this.getX() + (distance * GameMath.cosFixed(angle) >> 10);
               fy = this.getY() + (distance * GameMath.sinFixed(angle) >> 10);
               BlastEffect smoke;
               (smoke = new BlastEffect(this, (byte) 6, fx, fy)).setSkillSet(this.createDamage(0, 20));
               this.getScene().getObjectLayer().add(smoke);
            } else if (frame == 12 && this.ticks > 0) {
               // Loop back to frame 11 until the counter runs out
               this.ticks--;
               this.setColumn(11);
            }
      }
   }

   /**
    * The response depends only on the current state. State 2 pushes the attacker away from the
    * boss with strength 12. State 5 pushes with 4 and adds knockback. State 6 stuns, and other
    * states do nothing.
    */
   public final void onAttackedBy(Unit attacker, int damage, boolean critical) {
      switch (this.getState()) {
         case 2:
            attacker.onHit(8);
            attacker.applyMotion(12, 1, GameMath.angleBetween(this.getX(), this.getY(), attacker.getX(), attacker.getY()));
            break;
         case 5:
            attacker.onHit(8);
            attacker.applyMotion(4, 1, GameMath.angleBetween(this.getX(), this.getY(), attacker.getX(), attacker.getY()));
            attacker.applyKnockBack(8, 1);
            break;
         case 6:
            attacker.onHit(8);
            // The stun lasts about one second in frames. For example, a 50 ms frame interval gives
            // 1000 / 50 = 20.
            attacker.setStunTime(1000 / GameMain.frameInterval);
      }
   }
}

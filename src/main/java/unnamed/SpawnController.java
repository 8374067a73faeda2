/*
 * Drives monster spawning for a BattleScene owner that supplies spawn points (scene object group
 * 0), the budget, the base level and hasSummon. trySpawn, called each update, waits 4 to 8 calls
 * between circles and counts live summons. onMinionKilled frees a slot and, once the owner no
 * longer allows summoning, also lowers the target. reset and stop end spawning for good, since
 * nothing clears stopped.
 */
package unnamed;

import java.util.Vector;

/**
 * Opens summoning circles at random spawn points while liveCount is below remaining. remaining
 * starts at owner.getSpawnBudget().
 */
public final class SpawnController {
   private BattleScene owner;
   private int remaining;
   private int liveCount;
   private Vector spawnPoints;
   private int cooldown;
   private boolean stopped;

   public SpawnController(BattleScene owner) {
      this.owner = owner;
      this.spawnPoints = owner.getSceneObjects(0);
      this.cooldown = 4;
      this.remaining = owner.getSpawnBudget();
   }

   public final int getRemaining() {
      return this.remaining;
   }

   /**
    * While the owner still allows summoning, remaining stays the same, so the killed minion gets
    * replaced.
    */
   public final void onMinionKilled() {
      --this.liveCount;
      if (!this.owner.hasSummon()) {
         --this.remaining;
      }

      this.cooldown = GameMath.randomRange(4, 8);
   }

   public final void reset() {
      this.remaining = this.liveCount = 0;
      this.stopped = true;
   }

   public final void trySpawn() {
      if (!this.stopped) {
         if (this.cooldown > 0) {
            --this.cooldown;
         } else if (this.liveCount < this.remaining) {
            SpawnPoint point;
            // Picks a random spawn point and finds its center, e.g. x=40 and width=32 give 56. The
            // spawn then lands within ±8 of that center.
            int centerX = (point = (SpawnPoint)this.spawnPoints.elementAt(GameMath.randomInt(this.spawnPoints.size()))).x + (point.width >> 1);
            int centerY = point.y + (point.height >> 1);
            int spawnX = GameMath.randomRange(centerX - 8, centerX + 8);
            int spawnY = GameMath.randomRange(centerY - 8, centerY + 8);
            int level;
            // A negative base level skips the spawn, but the cooldown below still restarts.
            if ((level = this.owner.getBaseLevel()) >= 0) {
               SummoningCircle projectile = new SummoningCircle(this.owner, level, spawnX, spawnY);
               this.owner.getObjectLayer().add(projectile);
               ++this.liveCount;
            }

            this.cooldown = GameMath.randomRange(4, 8);
         }

      }
   }

   public final void stop() {
      this.stopped = true;
   }
}

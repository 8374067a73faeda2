/*
 * Timed battle in which the player must kill a set number of monsters before a countdown ends.
 * Each LEVEL_STATS row, chosen by kind, is {base level, kills required, seconds}. update drives
 * spawning and the timer while state2 is 0, and removeUnit counts kills, grants the reward once
 * the target is hit and queues a cleared banner. Either outcome moves state2 to 1, which ends
 * spawning, movement, summoning and the HUD. The spawner exists only after onLoaded runs.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ClassTrial extends BattleScene {
   /**
    * For example, kind 2 gives base level 8, 30 kills and 150 seconds.
    */
   private static final int[][] LEVEL_STATS = new int[][] {{3, 30, 150}, {2, 30, 150}, {8, 30, 150}, {11, 30, 150}};
   private int state2;
   private CountdownTimer timer;
   private SpawnController spawner;
   private int kind;
   private int kills;
   private Image icon;
   private int hitFlash;

   public ClassTrial(Battle battle, int stage, int viewWidth, int viewHeight, int kind) {
      super(battle, stage, viewWidth, viewHeight);
      this.kind = kind;
      // Seconds times 1000 gives the countdown in milliseconds, e.g. 150 becomes 150000.
      this.timer = new CountdownTimer(LEVEL_STATS[kind][2] * 1000, false);
      this.timer.setVisible(true);
      this.timer.setPosition(0, 0);
      BattleScene.setPaused(false);
      this.icon = ImageLoader.loadImage("ui/kuloutou.png");
      battle.getEventQueue().add(new ChallengeBanner(0, 10));
   }

   protected final void update() {
      super.update();
      if (this.state2 == 0) {
         // The spawner stays null until onLoaded, so no spawning happens before the scene is
         // loaded.
         if (!this.isPaused() && this.spawner != null) {
            this.spawner.trySpawn();
         }

         this.timer.onDelayExpired();
         // On timeout the time is clamped to zero and the timer is stopped. State 1 then keeps
         // this branch from running again.
         if (this.timer.getTime() <= 0) {
            this.timer.reset(0);
            this.timer.stop();
            this.getGame().getEventQueue().add(new ChallengeBanner(2, 20));
            this.state2 = 1;
         }

      }
   }

   public final boolean isMenuAvailable() {
      return false;
   }

   public final int getBaseLevel() {
      return LEVEL_STATS[this.kind][0];
   }

   public final boolean allowsMove() {
      return this.state2 == 0;
   }

   public final boolean hasSummon() {
      return this.state2 == 0;
   }

   public final int getLimit() {
      return 0;
   }

   protected final void drawOverlay(Graphics2 g) {
      super.drawOverlay(g);
      if (this.state2 == 0) {
         this.timer.paintForeground(g);
         // The icon sheet holds two 15x18 frames side by side, and hitFlash selects the second
         // frame for a few draws after each kill.
         g.drawRegion(this.icon, this.hitFlash == 0 ? 0 : 15, 0, 15, 18, 0, 2, 44, 20);
         g.setColor(16711680);
         UiRenderer.drawShadowText(g, new StringBuffer().append("x").append(Math.max(0, LEVEL_STATS[this.kind][1] - this.kills)).toString(), 20, 44, 20);
         // hitFlash drops by one per drawn overlay, so a kill shows the flash frame for four
         // draws.
         this.hitFlash = Math.max(0, this.hitFlash - 1);
      }

   }

   public final void rewardKill(Monster3 monster) {
   }

   public final void removeUnit(Monster3 monster) {
      super.removeUnit(monster);
      // Kills after the trial has ended, by timeout or by clearing, are not counted.
      if (this.state2 == 0) {
         ++this.kills;
         this.hitFlash = 4;
         this.spawner.onMinionKilled();
         // The check uses ==, so the reward runs only once, on the kill that reaches the target.
         // Kinds 0 and 1 set slot 0, while kinds 2 and 3 set slot 10. Rank is raised only from 0:
         // to 1 for kinds 0 and 2, and to 2 for kinds 1 and 3.
         if (this.kills == LEVEL_STATS[this.kind][1]) {
            if (this.kind != 0 && this.kind != 1) {
               SaveManager.getInventory().setSlot(10, 13);
            } else {
               SaveManager.getInventory().setSlot(0, 13);
            }

            switch(this.kind) {
            case 0:
            case 2:
               if (SaveManager.getPlayer().getRank() == 0) {
                  SaveManager.getPlayer().setRank(1);
               }
               break;
            case 1:
            case 3:
               if (SaveManager.getPlayer().getRank() == 0) {
                  SaveManager.getPlayer().setRank(2);
               }
            }

            this.state2 = 1;
            this.getGame().getEventQueue().add(new TrialClearedBanner(this));
         }

      }
   }

   public final int getMonsterLevel() {
      return 5;
   }

   public final int getSpawnBudget() {
      return 10;
   }

   public final void createItems() {
   }

   public final void onLoaded() {
      this.spawner = new SpawnController(this);
   }
}

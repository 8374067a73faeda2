/*
 * Panel shown when the player's stamina runs out. It offers "return to town" on key 32, which
 * starts battle 0 through SoulLight.createBattle. It offers "revive in place" on key 64 only while
 * profile flag 2 is set, and that option may first ask for confirmation near level limits.
 */
package unnamed;

import game.soullight.SoulLight;

public final class GameScreen extends Dialog {
   private BattleScene battle;

   public GameScreen(BattleScene battle) {
      super(null, GameMain.getScreenWidth(), 80);
      this.battle = battle;
   }

   protected final void paintForeground(Graphics2 g) {
      g.setColor(16777215);
      g.drawString("体力耗尽！", this.getWidth() >> 1, 8, 17);
      g.drawString("回城", 4, this.getHeight3() - 2, 36);
      if (SaveManager.getProfile().isFlagSet((byte)2)) {
         g.drawString("原地复活", this.getWidth() - 4, this.getHeight3() - 2, 40);
      }

   }

   protected final boolean onKey(int type, int key) {
      switch(type) {
      case 0:
         switch(key) {
         case 32:
            GameMain.setNextScreen(SoulLight.createBattle(0));
            break;
         case 64:
            if (SaveManager.getProfile().isFlagSet((byte)2)) {
               // Reviving adds two levels. At level 97 or above a warning about the 99 cap is
               // shown. If flag 0 is unset and the player is at level 28 or above, a prompt offers
               // to enable the level cap. Otherwise returnToTown runs directly.
               if (SaveManager.getPlayer().getLevel() + 2 >= 99) {
                  GameMain.getCurrentScreen().showDialog(new ConfirmDialog2(this, "人物最高等级为99级，使用原地复活功能使等级提升至99级后，升级功能将不再有效，只能原地满状态复活并补充满血瓶和蓝瓶。是否继续使用原地复活功能？"));
               } else if (!SaveManager.getProfile().isFlagSet((byte)0) && SaveManager.getPlayer().getLevel() + 2 >= 30) {
                  GameMain.getCurrentScreen().showDialog(new ReviveButton(this, "使用原地复活提升等级后将超过等级限制，是否开启等级上限功能？"));
               } else {
                  this.returnToTown();
               }
            }
         default:
         }
      // Every key path falls through to here, so onKey reports no key as handled.
      default:
         return false;
      }
   }

   public final void returnToTown() {
      GameMain.getCurrentScreen().showDialog(new OkCommand(this, null, 5));
   }

   static BattleScene getBattle(GameScreen screen) {
      return screen.battle;
   }
}

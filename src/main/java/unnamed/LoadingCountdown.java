/*
 * Five-step countdown dialog that loads the chosen save slot at step 4 and, when complete, starts
 * battle 0 through SoulLight.createBattle.
 */
package unnamed;

import game.soullight.SoulLight;

final class LoadingCountdown extends CountdownDialog {
   private final int slot;

   LoadingCountdown(String title, int index, int slot) {
      super(title, 5);
      this.slot = slot;
   }

   protected final void onStep(int step) {
      switch(step) {
      case 4:
         SaveManager.loadSlot(this.slot);
         break;
      default:
      }

   }

   protected final void onComplete() {
      GameMain.setNextScreen(SoulLight.createBattle(0));
   }
}

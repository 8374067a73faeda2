/*
 * Confirm action that opens a HeroDialog and returns true. The owning GameScreen stays reachable
 * through the static getOwner.
 */
package unnamed;

final class ReviveButton extends Action {
   private final GameScreen owner;

   ReviveButton(GameScreen owner, String label) {
      super(label);
      this.owner = owner;
   }

   public final boolean onConfirm() {
      GameMain.getCurrentScreen().showDialog(new HeroDialog(this, null, 0));
      return true;
   }

   static GameScreen getOwner(ReviveButton button) {
      return button.owner;
   }

}

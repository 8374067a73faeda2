/*
 * Dialog that, when closed, opens a class choice for the player's current kind, built from that
 * kind's entry in the frame table.
 */
package unnamed;

final class ClassChangePrompt extends CharacterDialog {
   private final QuestNpc owner;

   ClassChangePrompt(QuestNpc owner, Container container, int id, String title) {
      super(null, id, title);
      this.owner = owner;
   }

   public final boolean canClose() {
      GameMain.getCurrentScreen().showDialog(new ClassChoice(this, null, QuestNpc.getFrameTable()[SaveManager.getPlayer().getKind()]));
      return true;
   }

   static QuestNpc getOwner(ClassChangePrompt info) {
      return info.owner;
   }

}

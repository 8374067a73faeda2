package unnamed;

/**
 * Loot on the ground. The player picks it up by walking onto it; an item that finds no room in the
 * bag stays where it lies.
 */
public final class DroppedItem extends Widget
{
   private final BattleScene scene;
   private final Item item;

   public DroppedItem(BattleScene scene, Item item, int x, int y)
   {
      this.scene = scene;
      this.item = item;
      setPosition(x, y);
   }

   protected final void onDelayExpired()
   {
      PlayerUnit player = this.scene.getPlayer();
      if (player != null && Math.abs(player.getX() - getX()) < 12 && Math.abs(player.getY() - getY()) < 12)
      {
         String name = this.item.getName();
         if (SaveManager.getAttackValue(this.item) >= 0)
         {
            this.scene.getGame().getMessageBox().show("\u83b7\u5f97" + name, (byte)0);
            setFocusable(false);
         }
      }
   }

   protected final void paintForeground(Graphics2 g)
   {
      this.item.draw(g, 0, 0, 3);
   }
}

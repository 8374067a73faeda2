package unnamed;

/**
 * Something on the map the player can use by standing next to it and pressing fire: an NPC, a
 * gather node or a portal. It is near while the player's cell touches its own.
 */
public class MapObject extends SceneObject
{
   private boolean near;

   public MapObject(BattleScene scene, SpriteAsset data)
   {
      super(scene, data);
   }

   public final boolean isNearPlayer()
   {
      return this.near;
   }

   /**
    * Called with the player's cell on every player move; onEnter and onExit fire on a change.
    */
   public final void updateCell(MapCell playerCell)
   {
      MapCell cell = getScene().getCell(getX(), getY());
      boolean now = Math.abs(cell.col - playerCell.col) <= 1 && Math.abs(cell.row - playerCell.row) <= 1;
      if (now != this.near)
      {
         this.near = now;
         if (now)
         {
            onEnter();
         }
         else
         {
            onExit();
         }
      }
   }

   protected void onEnter()
   {
   }

   protected void onExit()
   {
   }
}

package unnamed;

import game.soullight.GameData;

/**
 * A door of door.dat: it stands at the door's place; entering it leads to the door its target
 * names (arriving there facing that door's flag), or to the world map when the target is negative.
 */
public final class Portal extends MapObject
{
   private final int id;
   private boolean active = true;

   public Portal(BattleScene scene, SpriteAsset data, int id)
   {
      super(scene, data);
      this.id = id;
      setPosition(GameData.instance.sceneX[id], GameData.instance.sceneY[id]);
   }

   public final int getId()
   {
      return this.id;
   }

   public final void activate()
   {
      this.active = true;
      setVisible(true);
   }

   public final void deactivate()
   {
      this.active = false;
      setVisible(false);
   }

   /**
    * The player vanishes in the door effect, whose end switches the scene.
    */
   public final void enter()
   {
      if (!this.active)
      {
         return;
      }
      int target = GameData.instance.sceneTimes[this.id];
      if (target < 0)
      {
         getScene().setPendingTarget(-1, 0, 0, 0);
      }
      else
      {
         getScene().setPendingTarget(GameData.instance.sceneIds[target], GameData.instance.sceneX[target], GameData.instance.sceneY[target], GameData.instance.sceneFlags[target]);
      }
      PlayerUnit player = getScene().getPlayer();
      getScene().getObjectLayer().add(new TeleportEffect(getScene(), player, 0, player.getDirection()));
   }
}

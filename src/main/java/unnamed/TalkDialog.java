package unnamed;

import game.soullight.GameData;

/**
 * What an NPC says when talked to: one of its two NPC.dat lines. The NPC's service, NPC.dat's type
 * byte, is offered as a menu once the line is read: 1 the shop (buy, sell, trade props), 2 the
 * arena, 3 the bounty board.
 */
final class TalkDialog extends CharacterDialog
{
   private static final short[][] serviceItems = new short[][] { null, { 34, 35, 17, 2 }, { 27, 2 }, { 7, 2 } };
   private final QuestNpc owner;

   TalkDialog(QuestNpc owner)
   {
      super(null, owner.getType());
      this.owner = owner;
   }

   public final boolean canClose()
   {
      int service = GameData.instance.sceneTypes[this.owner.getType()];
      if (service > 0 && service < serviceItems.length)
      {
         GameMain.getCurrentScreen().showDialog(new ListMenu(this, serviceItems[service]));
      }
      return true;
   }

   public final void onItemSelected(Container menu, short id)
   {
      switch (id)
      {
         case 2:
            menu.close();
            return;
         case 34:
            GameMain.getCurrentScreen().showDialog(new ShopMenu(menu));
            return;
         case 35:
            GameMain.getCurrentScreen().showDialog(new ItemTradeDialog(menu, SaveManager.getParty(1)));
            return;
         case 17:
            // The goods: one of each prop from 2 up; the potions (0, 1) are the hero's counts, sold by ShopMenu.
            ItemBag goods = ItemBag.create();
            for (int i = 2; i < GameData.instance.propNames.length; i++)
            {
               goods.setItem(Item.createMaterial(i, 1), i - 2);
            }
            GameMain.getCurrentScreen().showDialog(new ItemTradeDialog(menu, goods));
            return;
         case 27:
            menu.close();
            GameMain.getCurrentScreen().showDialog(new ChallengeRecordPanel(menu));
            return;
         case 7:
            GameMain.getCurrentScreen().showDialog(new BountyScreen(menu));
            return;
      }
   }
}

/*
 * A fixed, non-scrolling scene on music track 1 that clears the image cache on construction. Each
 * onTick adds one sprite per row of the object table. It disables use and skip, shows the target
 * arrow, and swallows event 49.
 */
package unnamed;

public final class TownMap extends BattleScene
{
  /**
   * Each row holds an object id, x, y and a fourth value passed to addSprite.
   */
  private static final short[][] objectTable = { { 0, 258, 247, 0 }, { 1, 442, 141, 0 }, { 2, 326, 312, 2 }, { 3, 381, 447, 2 }, { 4, 427, 314, 2 }, { 5, 74, 297, 0 }, { 6, 137, 452, 0 }, { 10, 184, 312, 0 }, { 12, 78, 79, 2 }, { 15, 367, 214, 0 } };

  public TownMap(Battle battle, int n, int i, int j)
  {
    super(battle, 0, i, j);
    GameMain.setRequestedTrack(1);
    ImageLoader.clearCache();
  }
  public final void onTick() { for (int i = 0; i < objectTable.length; i++) {
      short id = objectTable[i][0];
      // The last object depends on the player's job
      if ((i == 9) && (SaveManager.getPlayer().getKind() == 1))
        id = 14;
      addSprite(id, objectTable[i][1], objectTable[i][2], objectTable[i][3], 0);
    } }

  public final boolean showsTargetArrow() {
    return true;
  }

  public final boolean isScrollable()
  {
    return false;
  }

  public final boolean allowsUse()
  {
    return false;
  }

  public final boolean allowsSkip()
  {
    return false;
  }
  public final void handleEvent(int e) {
    switch (e) {
    // Event 49 is consumed here and never reaches the base scene.
    case 49:
      break;
    default:
      super.handleEvent(e);
    }
  }
}

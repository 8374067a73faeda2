/*
 * A game widget created with kind 0 at the given position, whose initial state comes from
 * GameMath.randomInt(2).
 */
package unnamed;

public final class TitledPanel extends GameWidget
{
  public TitledPanel(BattleScene battleScene, int x, int y)
  {
    super(battleScene, (byte)0, x, y, 0);
    setState(GameMath.randomInt(2));
  }

  public final void onShow()
  {
    super.onShow();
  }
}

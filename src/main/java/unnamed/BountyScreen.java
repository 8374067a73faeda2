/*
 * A dialog that pages through an indexed list of entries. The lower box shows the entry's
 * scrolling text, with arrows where a neighbour exists. The upper panel shows the entry's
 * portrait, money, experience and level figures and a heading. selectedIndex is shared by painting
 * and key handling, and selectIndex is the one place that swaps the text and portrait. Left and
 * right step the index. A confirm key closes the dialog, stores the index as the inventory's
 * selection and shows a notice.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import game.soullight.GameData;
import game.soullight.Zs2Table;

public final class BountyScreen extends Dialog
{
  /**
   * Rectangles are x, y, width, height. The upper panel spans y 8 to 126, and the lower text box
   * starts at y 124.
   */
  private static final short[] panelRect = { 8, 8, 224, 118 };
  private static final short[] dialogRect = { 8, 124, 224, 176 };
  private int selectedIndex;
  private Label textLabel;
  private Image portrait;

  public BountyScreen(Container container)
  {
    super(container);
    setSoftKeys("确定", "返回");
    Label.setDefaultColor(4194304);
    // The label gets the box size minus 20 on each axis, 204 by 156, and starts on entry 0.
    this.textLabel = new Label(GameData.instance.achievementTexts[this.selectedIndex], dialogRect[2] - 20, dialogRect[3] - 20);
    this.textLabel.setScrollable(true);
    this.textLabel.setPadding(10, 10);
    this.textLabel.layout();
    // The portrait path is "/res/face/" plus the entry's icon value plus ".png".
    this.portrait = ImageLoader.loadImage(new StringBuffer().append("/res/face/").append(GameData.instance.achievementIcons[this.selectedIndex]).append(".png").toString());
  }
  /**
   * The label and portrait are rebuilt only when the index actually changes, so repeated selection
   * of the same entry reloads nothing.
   */
  private void selectIndex(int index) {
    boolean changed = this.selectedIndex != index;
    this.selectedIndex = index;
    if (changed) {
      this.textLabel.setText(GameData.instance.achievementTexts[this.selectedIndex]);
      this.textLabel.layout();
      this.portrait = ImageLoader.loadImage(new StringBuffer().append("/res/face/").append(GameData.instance.achievementIcons[this.selectedIndex]).append(".png").toString());
    }
  }

  protected final void paintForeground(Graphics2 g)
  {
    // Drawing below is relative to the box's corner until the matching negative translate restores
    // the origin.
    g.translate(dialogRect[0], dialogRect[1]);
    UiRenderer.drawFrameBox(g, 0, 0, dialogRect[2], dialogRect[3], 0);
    g.setColor(4194304);
    this.textLabel.paint(g);
    // The left arrow appears only when a previous entry exists, vertically centred at 176 >> 1 =
    // 88.
    if (this.selectedIndex > 0)
      UiRenderer.drawArrow(g, 2, 0, dialogRect[3] >> 1, 3, 2);
    // The right arrow needs a next entry within both the quest count and Zs2Table.count.
    if (this.selectedIndex < Math.min(SaveManager.getInventory().getQuestCount() - 1, Zs2Table.count - 1))
      UiRenderer.drawArrow(g, 0, dialogRect[2], dialogRect[3] >> 1, 3, 2);

    g.translate(-dialogRect[0], -dialogRect[1]);

    g.translate(panelRect[0], panelRect[1]);
    UiRenderer.drawFrameBox(g, 0, 0, panelRect[2], panelRect[3], 0);
    if (this.portrait != null)
      g.drawImage(this.portrait, 4, panelRect[3] - 8, 36);

    UiRenderer.drawShadowText(g, new StringBuffer().append("金钱奖励: ").append(GameData.instance.rankRewards[this.selectedIndex]).toString(), 100, 36, 20);
    UiRenderer.drawShadowText(g, new StringBuffer().append("奖励经验: ").append(GameData.instance.rankBonuses[this.selectedIndex]).toString(), 100, 60, 20);
    UiRenderer.drawShadowText(g, new StringBuffer().append("建议等级: ").append(GameData.instance.chatLevels[this.selectedIndex]).toString(), 100, 84, 20);
    // The heading is centred at half the box width, 112.
    UiRenderer.drawShadowText(g, GameData.instance.chatChannels[this.selectedIndex], dialogRect[2] >> 1, 8, 17);
    g.translate(-panelRect[0], -panelRect[1]);
  }

  protected final boolean onKey(int eventType, int keyCode)
  {
    // Only event type 0 is handled here; every event still reaches the superclass at the end.
    switch (eventType) {
    case 0:
      switch (keyCode) {
      case 4:
      case 8192:
        if (this.selectedIndex > 0)
          selectIndex(this.selectedIndex - 1);
        break;
      case 8:
      case 32768:
        // Stepping right is bounded by the quest count alone.
        if (this.selectedIndex < SaveManager.getInventory().getQuestCount() - 1)
          selectIndex(this.selectedIndex + 1);
        break;
      case 16:
      case 32:
      case 16384:
        // The dialog closes before the selection is stored and the notice is shown over the
        // current screen.
        close();
        SaveManager.getInventory().setSelected(this.selectedIndex);
        GameMain.getCurrentScreen().showDialog(new MessageDialog("讨伐任务更新", 30, true));
        break;
      }
      break;
    }

    return super.onKey(eventType, keyCode);
  }
}

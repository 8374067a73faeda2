/*
 * A full-screen dialog that shows one of two fixed texts with its title, chosen by the constructor
 * index (0 for controls, 1 for about), in a scrollable label.
 */
package unnamed;

public final class InfoScreen extends Dialog
{
  private static final String[] titles = { "游戏操作", "关于信息" };
  private static final String[] helpTexts = { "移动:上,下,左,右键/2,8,4,6键|r攻击:中键/5键|r技能快捷:9,#,0,*键|r菜单:右软件|r小地图:7键|r骑乘:3键", "游戏名称：|r圣光启示录-龙之力量|r发行商：示例发行社|r开发商：示例开发组|r客服电话：|r000-0000000|r客服信箱：service@|rpublisher.example" };

  private Label textBox;
  private String currentTitle;

  public InfoScreen(Container container, int index)
  {
    super(null, GameMain.getScreenWidth(), GameMain.getScreenHeight());

    setSoftKeys(null, "返回");
    // The index must be 0 or 1. The label is the dialog width minus 24 wide, with 1000 as its
    // height.
    this.textBox = new Label(helpTexts[index], getWidth() - 24, 1000);
    this.textBox.layout();
    this.textBox.setScrollable(true);
    this.currentTitle = titles[index];
  }

  protected final void paintForeground(Graphics2 graphics) {
    UiRenderer.drawShadowText(graphics, this.currentTitle, 8, 8, 20);
    // The clip is saved and restored around the label so that any clip the label sets does not
    // limit later painting.
    Rect oldClip = graphics.getClip();
    this.textBox.paintAt(graphics, 12, 40);
    graphics.setClip(oldClip);
  }
}

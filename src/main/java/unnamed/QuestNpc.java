/*
 * A map NPC whose type decides how talking works and which markers it paints. Talking to type 2
 * can offer a class-path choice, and otherwise opens a plain talk dialog. While the player is
 * inside it, onEnter and onExit add and remove the NPC as a buff on the scene's player. Painting
 * bobs a marker sprite through a 0,1,2,3,2,1 offset cycle. Selecting the NPC also makes it the
 * scene's selected target.
 */
package unnamed;

public final class QuestNpc extends MapObject
{
  /**
   * This table is not read in this class and is exposed through getFrameTable.
   */
  private static final short[][] frameTable = new short[][] { { 2, 44, 45 }, { 2, 46, 47 } };
  private static final short[] frameOrder = { 0, 1, 2, 3, 2, 1 };
  private int type;
  private SpriteAsset marker;
  private boolean selected;

  public QuestNpc(BattleScene battleScene, byte type)
  {
    super(battleScene, BattleScene.getNpcAsset(type));
    this.type = type;

    setContentSize(12, 6);
    setCollidable(true);
    this.marker = ImageLoader.loadSprite("wenhao_gantan");
    this.marker.init();
  }

  public final int getType()
  {
    return this.type;
  }

  public final void setSelected(boolean sel)
  {
    this.selected = sel;
    // Deselecting only clears the flag; the scene's target is left unchanged.
    if (this.selected)
      getScene().setSelectedTarget(this);
  }

  public final boolean isSelected()
  {
    return this.selected;
  }

  public final void talk() {
    if (this.type == 2) {
      String prompt = null;
      int requiredProgress = 0;
      // Player kind 0 gets the warrior prompt and needs progress 0; any other kind gets the mage
      // prompt and needs progress 10.
      if (SaveManager.getPlayer().getKind() == 0) {
        requiredProgress = 0;
        prompt = "哦？有所决定了吗？是走|cFF0000毁灭|的道路，还是|cFF0000守护|的道路呢？如果你想成为毁灭战士请装备好大剑，如果你想成为守护战士请装备好剑盾。";
      } else {
        requiredProgress = 10;
        prompt = "哦？有所决定了吗？是走|cFF0000元素|的道路，还是|cFF0000暗影|的道路呢？如果你想成为元素法师请装备好法杖，如果你想成为暗影法师请装备好法球。";
      }
      boolean dialogShown = false;
      // The path choice is only offered at a specific point of the progress
      if (SaveManager.getInventory().getCursor() == requiredProgress && SaveManager.getInventory().getSlot() == 12) {
        dialogShown = true;
        ClassChangePrompt dialog = new ClassChangePrompt(this, null, this.type, prompt);
        GameMain.getCurrentScreen().showDialog(dialog);
      }
      if (!dialogShown) {
        GameMain.getCurrentScreen().showDialog(new TalkDialog(this));
      }
    } else {
      GameMain.getCurrentScreen().showDialog(new TalkDialog(this));
    }
  }

  protected final void onEnter()
  {
    setState(0);
    getScene().getPlayer().addBuff(this);
  }

  protected final void onExit()
  {
    getScene().getPlayer().removeBuff(this);
  }

  public final void paint(Graphics2 g)
  {
    super.paint(g);
    // frameCount % 6 indexes the cycle, moving the marker 0 to 3 pixels down and back.
    short i = frameOrder[(GameMain.frameCount % 6)];

    // Quest giver shows a mark while quests are available and none is active
    if ((this.type == 0) && (SaveManager.getInventory().getQuestCount() > 0) && (SaveManager.getInventory().getSelected() < 0)) {
      // Frame 6 of the marker is drawn for type 0 when quests exist and none is selected (negative
      // selection).
      this.marker.draw(g, 6, 0, getX(), getY() + i);
    }

    // Frame 0 is drawn while the NPC is selected, and both frames can appear together.
    if (this.selected)
      this.marker.draw(g, 0, 0, getX(), getY() + i);
  }

  static short[][] getFrameTable()
  {
    return frameTable;
  }
}

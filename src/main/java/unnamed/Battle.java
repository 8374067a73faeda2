package unnamed;

import game.soullight.GameData;
import game.soullight.QuitToTitleScreen;

/**
 * 战斗画面：游戏世界里的屏幕。持有当前场景并在其内切换场景，城镇是它的世界场景；
 * 画场景之后画 HUD（BattleHud、消息栏、目标血条、连击数）和横幅队列。
 *
 * type 999 starts a new game on the story map and type 0 in the town at 255, 314, where every
 * return to town lands. The world map enters city i as type i: any other type is a row of
 * scene.dat, the teleport targets (stage, x, y).
 */
public final class Battle extends QuitToTitleScreen {
    /** The stage whose map the tutorial plays on. */
    private static final int TUTORIAL_STAGE = 84;
    /** Set while a Battle is the running screen. */
    private static Battle current;
    private final int type;
    private BattleScene scene;
    private BattleHud quickSlots;
    private final MessagePanel messageBox = new MessagePanel();
    private final EventQueue eventQueue = new EventQueue();
    private final TargetBar targetBar = new TargetBar();
    private final ComboCounter combo = new ComboCounter();

    public Battle(int type) {
        this.type = type;
    }

    public static Battle getCurrent() {
        return current;
    }

    /**
     * The first scene is made and set up when the screen is shown, so the scenes find the screen
     * size and the save already in place.
     */
    protected void onShow() {
        current = this;
        BattleScene first;
        if (this.type == 999) {
            first = new IntroScene(this, getViewWidth(), getViewHeight());
        } else if (this.type == 0) {
            first = getWorldScene();
            first.setSpawnPoint(1, 255, 314);
        } else {
            first = getScene(GameData.instance.monsterLevels[this.type]);
            first.setSpawnPoint(1, GameData.instance.monsterHp[this.type], GameData.instance.monsterAttack[this.type]);
        }
        switchScene(first);
    }

    public void dispose() {
        super.dispose();
        if (this.scene != null) {
            this.scene.releaseResources();
        }
        if (current == this) {
            current = null;
        }
    }

    private static int getViewWidth() {
        return GameMain.getScreenWidth();
    }

    /** The HUD takes the bottom 40 px. */
    private static int getViewHeight() {
        return GameMain.getScreenHeight() - 40;
    }

    public final BattleScene getScene() {
        return this.scene;
    }

    /**
     * A new scene for a stage index: 0 is the town, the tutorial has its own stage, and every
     * other stage is a plain BattleScene on that stage's map.
     */
    public final BattleScene getScene(int index) {
        switch (index) {
            case 0:
                return getWorldScene();
            case TUTORIAL_STAGE:
                return new TutorialStage(this, getViewWidth(), getViewHeight());
            default:
                return new BattleScene(this, index, getViewWidth(), getViewHeight());
        }
    }

    /** The town, built anew on each visit. */
    public final TownMap getWorldScene() {
        return new TownMap(this, 0, getViewWidth(), getViewHeight());
    }

    /** A timed trial on a stage's map; kind picks its row of ClassTrial's table. */
    public final ClassTrial createClassTrial(int stage, int kind) {
        return new ClassTrial(this, stage, getViewWidth(), getViewHeight(), kind);
    }

    /**
     * Leaves the current scene (its resources are released) and sets up the next one; the HUD is
     * rebuilt, since its minimap belongs to the scene.
     */
    public final void switchScene(BattleScene next) {
        if (this.scene != null) {
            this.scene.releaseResources();
        }
        this.scene = next;
        next.setUpScene();
        this.quickSlots = new BattleHud(this);
        this.quickSlots.setHero(SaveManager.getPlayer());
        this.quickSlots.setPosition((GameMain.getScreenWidth() - this.quickSlots.getWidth()) >> 1, GameMain.getScreenHeight() - this.quickSlots.getHeight3());
        this.quickSlots.setVisible(true);
        this.messageBox.setPosition(4, this.quickSlots.getY() - 30);
        this.targetBar.setTarget(null);
    }

    /** The minimap image of the current scene, /res/l/<id>.png. */
    public final int getMapId() {
        return this.scene.getSceneId();
    }

    public final BattleHud getQuickSlots() {
        return this.quickSlots;
    }

    public final MessagePanel getMessageBox() {
        return this.messageBox;
    }

    public final EventQueue getEventQueue() {
        return this.eventQueue;
    }

    public final TargetBar getTargetBar() {
        return this.targetBar;
    }

    public final ComboCounter getCombo() {
        return this.combo;
    }

    /** The world runs under open dialogs; the player itself waits while the screen is busy. */
    protected void onDelayExpired() {
        if (this.scene != null) {
            this.scene.update();
        }
        this.eventQueue.update();
        this.targetBar.update();
        this.combo.update();
    }

    protected void paintBackground(Graphics2 g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.getScreenWidth(), GameMain.getScreenHeight());
        if (this.scene != null) {
            this.scene.render(g);
        }
    }

    protected void paintForeground(Graphics2 g) {
        if (this.quickSlots != null) {
            this.quickSlots.paint(g);
        }
        this.messageBox.paint(g);
        this.targetBar.paint(g);
        this.combo.paint(g);
        this.eventQueue.paint(g);
    }

    /** Keys go to the scene unless a dialog is open (Screen sends them to the dialog then). */
    protected boolean onKey(int type, int key) {
        return this.scene != null && this.scene.handleKey(type, key);
    }
}

package unnamed;

import javax.microedition.lcdui.Image;
import game.soullight.GameData;

/** Dialog box with a speaker portrait, the speaker's name and typed-out text. */
public class CharacterDialog extends Dialog {

    /**
     * Indexed by face, so face must be 0 to 25. The last entry is shown for 25.
     */
    private static final String[] faceNames = new String[]{
            "瓦尔茨", "罗贝尔", "艾因斯", "巴布", "德恩", "沙拉雅",
            "艾美", "穆勒", "米迪亚", "莎露露", "西莉雅", "古雷",
            "研究员", "罗布迪亚", "维斯特", "伊蒂雅", "安格尔斯",
            "威鲁伽尔", "火麒麟", "阿希亚", "泽贝鲁", "沃尔克", "格雷耐德",
            "瓦尔伯尼", "水晶守卫者", "???"
    };

    private Label dialogText;           // typed-out dialog text
    private Image faceImage;            // portrait image
    private String faceName;            // speaker's name
    private TileSequencePlayer promptAnim; // animated prompt at the bottom right

    public CharacterDialog(Container parent, int face) {
        // Picks option 0 or 1 at random from the face's dialog options.
        this(parent, face, GameData.instance.dialogOptions[face][GameMath.randomInt(2)]);
    }

    public CharacterDialog(Container parent, int face, String text) {
        super(parent);
        // An 80 pixel strip across the bottom of the screen.
        setSize(GameMain.getScreenWidth(), 80);
        setPosition(0, GameMain.getScreenHeight() - 80);
        setFace(face, text);
    }

    /** Sets the speaker portrait, name and dialog text. */
    public final void setFace(int face, String dialog) {
        // White dialog text
        Label.setDefaultColor(16777215);

        // The label and prompt are built once; later setFace calls only swap the text, keeping
        // their positions.
        if (this.dialogText == null) {
            this.dialogText = new Label(dialog, getWidth() - 24, 60);
            this.dialogText.setPosition(6, 6);
            this.dialogText.setVisible(true);
        } else {
            this.dialogText.setText(dialog);
        }

        if (this.promptAnim == null) {
            this.promptAnim = new TileSequencePlayer(ImageLoader.loadSprite("zzjj"));
            this.promptAnim.getData().init();
            this.promptAnim.setVisible(true);
        }
        this.promptAnim.setPosition(getWidth() - 12, 68);

        // Load the portrait image
        if (face >= 16 && face <= 24) {
            // Faces 16-24 have no portrait image
            this.faceImage = null;
        } else {
            // Faces 16 to 24 get no image, so paintDecoration shows only the name plate and name for
            // them.
            this.faceImage = ImageLoader.loadImage("/res/face/" + face + ".png");
        }

        // This throws for a face outside the faceNames range.
        this.faceName = faceNames[face];
    }

    protected final boolean isModal() {
        return true;
    }

    protected final boolean isFullScreen() {
        return true;
    }

    protected final void onShow() {
    }

    protected final void onHide() {
    }

    protected final void onDelayExpired() {
        switch (getState()) {
            // While running, only the label advances; the base class drives the opening and
            // closing phases.
            case 1: // RUNNING
                if (this.dialogText != null) {
                    this.dialogText.update();
                }
                break;
            default:
                super.onDelayExpired();
                break;
        }
    }

    protected final void paintBackground(Graphics2 g) {
        UiRenderer.drawFrameBoxAlt(g, 0, 0, getWidth(), getHeight3(), 0);
    }

    protected final void paintForeground(Graphics2 g) {
        if (this.dialogText != null) {
            this.dialogText.paint(g);
            // Animate the prompt while the label reports isTyping
            if (this.dialogText.isTyping() && this.promptAnim != null) {
                this.promptAnim.update();
                this.promptAnim.paint(g);
            }
        }
    }

    protected final void paintDecoration(Graphics2 g) {
        if (this.faceImage != null) {
            g.drawImage(this.faceImage, 0, 0, 36);
        }
        // Name plate at the right
        UiRenderer.drawLevelBadge(g, getWidth(), 4, 72, 40);
        // Speaker name
        if (this.faceName != null) {
            UiRenderer.drawShadowText(g, this.faceName, getWidth() - 36, -10, 3);
        }
    }

    /** @return true when the dialog can be dismissed.  Override to lock. */
    public boolean canClose() {
        return true;
    }

    protected final boolean onKey(int type, int key) {
        // Only process keyboard input when fully opened (phase 1 = RUNNING)
        if (getState() == 1) {
            switch (type) {
                case 0: // KEY_PRESS
                    switch (key) {
                        // Any of these three key codes advances the dialog; every other key is
                        // ignored.
                        case 16:
                        case 32:
                        case 16384:
                            if (this.dialogText != null) {
                                // canClose is asked only once all text is shown, so overrides with
                                // side effects run only then. Before that a press either shows the
                                // next part or jumps to the end.
                                if (this.dialogText.isFinished()) {
                                    // All text revealed — close if allowed
                                    if (canClose()) {
                                        close();
                                    }
                                } else if (this.dialogText.isTyping()) {
                                    this.dialogText.showNext();
                                } else {
                                    this.dialogText.skipToEnd();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Always consume the event — even during transitions
        return true;
    }
}

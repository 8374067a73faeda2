/*
 * Dialog for choosing between two player characters before a new game. Left and right keys switch
 * the selection, and confirm either starts a new save slot and opens battle 999, or asks for
 * confirmation first when that slot already holds a save. The selected index picks the animated
 * model, the stat numbers, the highlighted face and the description text. Painting has three
 * parts: a title frame with the model and stats, two face buttons, and an info frame holding the
 * description label.
 */
package unnamed;

import game.soullight.GameData;
import game.soullight.SoulLight;

import javax.microedition.lcdui.Image;

/**
 * 选择人物
 */

public final class CharacterSelectScreen extends Dialog
{
    /**
     * Each row is {x, y, width, height} for one character's face button, indexed by character.
     */
    private final static short[][] buttonRects = {{21, 20, 92, 72}, {122, 20, 92, 72}};

    /**
     * {x, y, width, height} of the frame holding the model and stats; the info frame below uses
     * the same layout.
     */
    private final static short[] titleRect = { 14, 114, 210, 96 };
    private static final short[]  infoRect = { 12, 208, 215, 88 };

    private Image[] faces;
    private Image[] dimmedFaces;
    private Label descLabel;
    private TileSequencePlayer[] models;
    /**
     * Either 0 or 1; it indexes the faces, models, descriptions and questRequirements rows, and it
     * is the save slot used on confirm.
     */
    private int selectedIndex;

    public CharacterSelectScreen(Container father)
    {
        // The dialog is created with a null parent.
        super(null);
        setSoftKeys("确定", "返回");
        faces = new Image[2];
        faces[0] = ImageLoader.loadImage("face/14.png");
        faces[1] = ImageLoader.loadImage("face/15.png");
        dimmedFaces = new Image[2];
        dimmedFaces[0] = ImageLoader.loadImage("face/d14.png");
        dimmedFaces[1] = ImageLoader.loadImage("face/d15.png");
        this.models = new TileSequencePlayer[2];
        this.models[0] = new TileSequencePlayer(ImageLoader.loadSprite("nan-zhujiao02"));
        this.models[0].getData().init();
        this.models[0].setVisible(true);
        this.models[0].setDirection(2);
        // Both models stand at (width - 48, height - 24) of the title frame, (162, 72) here, which
        // is the centre of the shadow ellipse drawn in paint.
        this.models[0].setPosition(titleRect[2] - 48, titleRect[3] - 24);
        this.models[1] = new TileSequencePlayer(ImageLoader.loadSprite("nvzhujiue_fazhang"));
        this.models[1].setPosition(titleRect[2] - 48, titleRect[3] - 24);
        this.models[1].getData().init();
        this.models[1].setVisible(true);
        this.models[1].setDirection(2);
        // setDefaultColor is called on the class, not on an instance, so it is set to white again
        // before each text change.
        Label.setDefaultColor(0xffffff);
        // The label is 12 pixels smaller than the info frame in both directions (203 by 76) and is
        // inset 6 pixels.
        this.descLabel = new Label(descriptions[selectedIndex], infoRect[2] - 12, infoRect[3] - 12);
        this.descLabel.setPosition(6, 6);
        this.descLabel.setVisible(true);
    }

    private void setSelected(int selected)
    {
        this.selectedIndex = selected;
        Label.setDefaultColor(0xffffff);
        this.descLabel.setText(descriptions[selectedIndex]);
    }


    /**
     * Only the length of this table is read; it fixes four stat rows.
     */
    private static final short[][] statEntries = {{39, 40}, {41, 31}, {42, 5}, {43, 39}};


    /**
     * The transform argument passed to drawRegion for each character's face.
     */
    private static final int[] faceFlip = {0, 2};

    protected final boolean onKey(int type, int code)
    {
        switch (type)
        {
            case 0:
                switch (code)
                {
                    case 4:
                    case 8192:
                        // With only two characters, left and right both just toggle: left from 0
                        // goes to 1, and right from 1 goes to 0.
                        if (this.selectedIndex > 0)
                        {
                            setSelected(selectedIndex - 1);
                        }
                        else
                        {
                            setSelected(1);
                        }
                        break;
                    case 8:
                    case 32768:
                        if (selectedIndex > 0)
                        {
                            setSelected(0);
                        }
                        else
                        {
                            setSelected(selectedIndex + 1);
                        }
                        break;
                    case 16:
                    case 32:
                    case 16384:
                        // A confirmation dialog is shown when the slot already has a save;
                        // otherwise the slot is started and battle 999 is set as the next screen.
                        if (SaveManager.isSlotSaved(selectedIndex))
                        {
                            GameMain.getCurrentScreen().showDialog(new NewGameConfirmDialog(this, "该主角已有记录存在|r|cff0000开始新游戏将会删除原有记录||r确定要开始新游戏吗？"));
                        }
                        else
                        {
                            SaveManager.startNewSlot(selectedIndex);
                            GameMain.setNextScreen(SoulLight.createBattle(999));
                        }
                        break;
                    case 64:
                        this.close();
                        break;
                }
                break;
        }
        // Every key is passed on to the superclass, including keys already handled above.
        return super.onKey(type, code);
    }

    protected final void paintForeground(Graphics2 g)
    {
        g.translate(titleRect[0], titleRect[1]);
        UiRenderer.drawFrameBox(g, 0, 0, titleRect[2], titleRect[3], 0);

        g.setColor(0x0);
        // A 24 by 12 shadow ellipse centred under the model's feet.
        g.fillArc(titleRect[2] - 48 - 12, titleRect[3] - 24 - 6, 24, 12, 0, 360);


        // Only the selected model is updated, so the other model's animation pauses while it is
        // hidden.
        this.models[selectedIndex].update();
        this.models[selectedIndex].paint(g);

        int attrStep;
        // The row spacing divides the frame height into stat count + 1 parts: 96 / 5 = 19, so rows
        // fall at y 19, 38, 57 and 76.
        int attrY = attrStep = titleRect[3] / (statEntries.length + 1);

        //绘制属性
        for (int i = 0; i < statEntries.length; i++)
        {
            UiRenderer.drawShadowTextGray(g, StatusPanel.attrNames[i], 24, attrY, 6);
            // Values come from the questRequirements row of the selected character; labels are the
            // first four attrNames.
            UiRenderer.drawNumberA(g, String.valueOf(GameData.instance.questRequirements[selectedIndex][i]), 0, 76, attrY, 10);
            attrY += attrStep;
        }
        g.translate(-titleRect[0], -titleRect[1]);

        // The left and right arrows sit at y 72, the face buttons' height.
        UiRenderer.drawArrow(g, 2, 12, buttonRects[0][3], 3, 2);
        UiRenderer.drawArrow(g, 0, getWidth() - 12, buttonRects[0][3], 3, 2);
        for (int i = 0; i < CharacterSelectScreen.buttonRects.length; i++)
        {
            g.translate(buttonRects[i][0], buttonRects[i][1]);
            UiRenderer.drawFrameBox(g, 0, 0, buttonRects[i][2], buttonRects[i][3], 0);

            if (this.selectedIndex == i)
            {
                // The selected character gets the normal face and the other gets the dimmed one,
                // both anchored 8 and 6 pixels inside the button's bottom-right corner.
                g.drawRegion(faces[i], 0, 0, faces[i].getWidth(), faces[i].getHeight(), faceFlip[i], buttonRects[i][2] - 8, buttonRects[i][3] - 6, 40);
            }
            else
            {
                g.drawRegion(dimmedFaces[i], 0, 0, dimmedFaces[i].getWidth(), dimmedFaces[i].getHeight(), faceFlip[i], buttonRects[i][2] - 8, buttonRects[i][3] - 6, 40);
            }

            UiRenderer.drawLevelBadge(g, 0, buttonRects[i][3] - 1, buttonRects[i][2], 0);
            // The job name is centred horizontally (46) and placed 11 pixels below the badge row
            // at 71, so y 82.
            final int clsx = buttonRects[i][2] >> 1;
            final int clsy = (buttonRects[i][3] - 1) + 11;
            UiRenderer.drawShadowText(g, Hero.jobNames[i][0], clsx, clsy, 3);
            g.translate(-buttonRects[i][0], -buttonRects[i][1]);
        }

        g.translate(infoRect[0], infoRect[1]);
        UiRenderer.drawFrameBoxAlt(g, 0, 0, infoRect[2], infoRect[3], 0);
        descLabel.update();
        descLabel.paint(g);
        g.translate(-infoRect[0], -infoRect[1]);
    }


    private final static String[] descriptions = new String[]{
            "新人战士维斯特，拥有强大的物理伤害和抗击打能力，适合新人玩家游戏。",
            "元素法师伊蒂雅，拥有各种强大的魔法，但是非常脆弱，适合高级玩家游戏。",
    };

    /**
     * 供确认对话框读取当前选中的人物
     */
    static int getSelectedIndex(CharacterSelectScreen screen)
    {
        // Static accessor that lets another class read the private selection.
        return screen.selectedIndex;
    }
}

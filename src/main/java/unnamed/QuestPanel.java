/*
 * Quest information dialog with two framed boxes. The main quest box takes its title and text from
 * the inventory's code. The optional side quest box is built from the inventory's selected index.
 * The constructor lays out both labels once, and paintForeground draws each box by translating the
 * graphics to the box origin and back.
 */
package unnamed;

import game.soullight.GameData;

public final class QuestPanel extends Dialog {
    /**
     * Each box is x, y, width and height in dialog coordinates; its caption bar is drawn 24 pixels
     * above its top edge.
     */
    private static final short[] mainQuestBox = { 8, 38, 224, 124 };
    private static final short[] sideQuestBox = { 8, 176, 224, 112 };
    private static final String[] questTitles = { "\u4e3b\u7ebf\u4efb\u52a1", "\u8ba8\u4f10\u4efb\u52a1" };

    private String title;
    private Label mainLabel;
    private Label sideLabel;

    public QuestPanel(Container owner) {
        super(owner);
        setSoftKeys(null, "\u8fd4\u56de");
        // getCode() indexes hintTexts for the title and tipTexts for the body.
        int main = SaveManager.getInventory().getCode();
        Label.setDefaultColor(0);
        title = GameData.instance.hintTexts[main];
        mainLabel = new Label(GameData.instance.tipTexts[main], mainQuestBox[2] - 12, mainQuestBox[3] - 36);
        mainLabel.setPosition(6, 30);
        mainLabel.setVisible(true);
        mainLabel.layout();
        byte side = SaveManager.getInventory().getSelected();
        // A negative selected index means there is no side quest, and sideLabel then stays null.
        // Otherwise the index picks a monster name and an NPC name through chatIcons and
        // chatFlags.
        if (side >= 0) {
            byte monster = GameData.instance.chatIcons[side];
            byte npc = GameData.instance.chatFlags[side];
            StringBuffer buffer = new StringBuffer();
            buffer.append("\u74e6\u5c14\u8328\u8981\u6c42\u4f60\u53bb\u8ba8\u4f10");
            // Both names are wrapped in |cff0000...| markup so they are drawn in color.
            buffer.append(new StringBuffer().append("|cff0000").append(GameData.instance.monsterNames[monster]).append("|").toString());
            buffer.append("\u7684");
            buffer.append(new StringBuffer().append("|cff0000").append(GameData.instance.npcNames[npc]).append("|").toString());
            sideLabel = new Label(buffer.toString(), sideQuestBox[2] - 16, sideQuestBox[3] - 36);
            sideLabel.setPosition(8, 28);
            sideLabel.layout();
            sideLabel.setVisible(true);
        }
    }

    @Override
    protected final void paintForeground(Graphics2 g) {
        UiRenderer.drawShadowText(g, "\u4efb\u52a1\u4fe1\u606f", getWidth() - 48, 12, 3);
        Graphics2 g2 = g;
        QuestPanel self = this;
        // Each translate is undone at the end of its block, so the caller's graphics origin is the
        // same after painting.
        g2.translate(mainQuestBox[0], mainQuestBox[1]);
        UiRenderer.drawFrameBox(g2, 0, 0, mainQuestBox[2], mainQuestBox[3], 0);
        g2.drawString(self.title, mainQuestBox[2] >> 1, 8, 17, 8729856, 16763904);
        self.mainLabel.paintAt(g2, 6, 30);
        UiRenderer.drawBar(g2, 0, -24, 80, 20);
        UiRenderer.drawShadowTextGray(g2, questTitles[0], 40, -11, 3);
        g2.translate(-mainQuestBox[0], -mainQuestBox[1]);
        Graphics2 g3 = g;
        QuestPanel self2 = this;
        g3.translate(sideQuestBox[0], sideQuestBox[1]);
        UiRenderer.drawFrameBox(g3, 0, 0, sideQuestBox[2], sideQuestBox[3], 0);
        // The selection is read again at paint time. If it became non-negative after construction,
        // sideLabel is null and the box stays empty.
        if (SaveManager.getInventory().getSelected() >= 0) {
            if (self2.sideLabel != null) {
                self2.sideLabel.paintAt(g3, 6, 30);
            }
        } else {
            g3.drawString("\u672a\u63a5\u53d7\u8ba8\u4f10\u4efb\u52a1", sideQuestBox[2] >> 1, sideQuestBox[3] >> 1, 3, 8729856, 16763904);
        }
        UiRenderer.drawBar(g3, 0, -24, 80, 20);
        g3.drawString(questTitles[1], 40, -11, 3);
        g3.translate(-sideQuestBox[0], -sideQuestBox[1]);
    }
}

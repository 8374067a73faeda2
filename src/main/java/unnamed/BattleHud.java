/*
 * Draws the battle heads-up display and handles skill casting from the hero's four equipped slots.
 * The constructor loads every image and sizes the widget to the back image. paintForeground does
 * nothing until setHero has supplied a hero. When a hero is set, it draws the face, a minimap with
 * unit markers, the energy and rage counters, the bars, the slots, the experience strip and the
 * soft-key labels. The same paint pass ticks each slot's cooldown, so cooldowns advance once per
 * painted frame, and castSkill reads those cooldowns. castSkill returns the slot's skill id on
 * success and -1 on any refusal.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 战斗HUD
 */
public final class BattleHud extends Widget
{
    /**
     * Source of the scene, map id and message box that both painting and casting read.
     */
    private Battle battle;
    /**
     * Stays null until setHero is called; paintForeground skips everything while it is null, and
     * castSkill reads it unchecked, so setHero must come first.
     */
    private Hero hero;
    private Image skillImage;
    private Image faceImage;
    private Image backImage;
    private Image menuImage;
    private Image mapImage;
    private Image healthImage;
    /**
     * Counts painted frames in which the player is on the minimap; counter % 8 selects the marker
     * style, 0 to 3 white and 4 to 7 green.
     */
    private int   blinkCounter;

    public BattleHud(Battle battle)
    {
        this.battle = battle;
        backImage     = ImageLoader.loadImage("/res/ui/battle_player_back.png");
        skillImage    = ImageLoader.loadImage("/res/ui/battle_player_skill.png");
        menuImage     = ImageLoader.loadImage("/res/ui/abc.png");
        // The face image is picked by the saved player's kind, and the minimap image by the
        // battle's map id.
        faceImage     = ImageLoader.loadImage("/res/ui/face" + SaveManager.getPlayer().getKind() + ".png");
        mapImage      = ImageLoader.loadImage("/res/l/" + battle.getMapId() + ".png");
        healthImage   = ImageLoader.loadImage("/res/ui/bHelth.png");
        // The widget's bounds follow the back image, although several drawings below use negative
        // or beyond-width coordinates.
        setSize(backImage.getWidth(), backImage.getHeight());
    }

    public final void setHero(Hero hero)
    {
        this.hero = hero;
    }

    protected final void paintForeground(Graphics2 g)
    {
        if (this.hero != null)
        {
            // The clip is saved here and restored at the end of painting.
            Rect rect = g.getClip();
            // All three values are computed before drawing, using scaleInt with 29 as the scale
            // for the HP and MP bars and 86 for the speed bar.
            int valueHp = GameMath.scaleInt(hero.getMaxHp(), hero.computeMaxHp(), 29);
            int valueMp = GameMath.scaleInt(hero.getMaxMp(), hero.computeMaxMp(), 29);
            int valueSp = GameMath.scaleInt(hero.getMaxSp(), hero.computeMoveSpeed(), 86);

            //画脸
            g.drawImage(this.faceImage, 10, 0, 24);

            //画小地图
            if (this.mapImage != null)
            {
                g.drawImage(this.mapImage, 149, 2, 0);
                // Map dimensions used to scale world positions into the 46 by 30 minimap drawn at
                // (149, 2).
                int cx = this.battle.getScene().getMapLayer().getMapWidth();
                int cy = this.battle.getScene().getMapLayer().getMapHeight();
                g.setColor(0xff0000);
                Vector temp2 = this.battle.getScene().getUnitList();
                for (int i = 0; i < temp2.size(); i++)
                {
                    // Entries of the unit list are cast to Monster3; only focusable ones get a red
                    // 3-pixel cross.
                    Monster3 monster = (Monster3)temp2.elementAt(i);
                    if (monster.isFocusable())
                    {
                        int px = 149 + GameMath.scaleInt(monster.getX(), cx, 46);
                        int py = 2 + GameMath.scaleInt(monster.getY(), cy, 30);
                        g.drawLine(px - 1, py, px + 1, py);
                        g.drawLine(px, py - 1, px, py + 1);
                    }
                }
                temp2 = this.battle.getScene().getSpriteList();
                for (int i = 0; i < temp2.size(); i++)
                {
                    // Entries of the sprite list are cast to QuestNpc and marked red when selected
                    // and blue otherwise.
                    QuestNpc temp = (QuestNpc)temp2.elementAt(i);
                    int px = 149 + GameMath.scaleInt(temp.getX(), cx, 46);
                    int py = 2 + GameMath.scaleInt(temp.getY(), cy, 30);
                    if (temp.isSelected())
                    {
                        g.setColor(0xff0000);
                    }
                    else
                    {
                        g.setColor(0x0000ff);
                    }
                    g.drawLine(px - 1, py, px + 1, py);
                    g.drawLine(px, py - 1, px, py + 1);
                }
                if (this.battle.getScene().getPlayer() != null)
                {
                    int px = 149 + GameMath.scaleInt(this.battle.getScene().getPlayer().getX(), cx, 46);
                    int py = 2 + GameMath.scaleInt(this.battle.getScene().getPlayer().getY(), cy, 30);
                    // Alternates every 4 frames between a small white cross and a larger green
                    // cross with a filled centre.
                    if (this.blinkCounter % 8 < 4)
                    {
                        g.setColor(0xffffff);
                        g.drawLine(px - 1, py, px + 1, py);
                        g.drawLine(px, py - 1, px, py + 1);
                    }
                    else
                    {
                        g.setColor(0x9944);
                        g.drawLine(px - 2, py, px + 2, py);
                        g.drawLine(px, py - 2, px, py + 2);
                        g.setColor(0xff00);
                        g.fillRect(px - 1, py - 1, 2, 2);
                    }
                    this.blinkCounter++;
                }
            }

            //画生气值/魔力值
            g.drawImage(this.healthImage, 149, -28, 20);
            // Negative y values place the energy and rage readouts above the widget's top edge.
            Item.drawTypeIcon(g, (byte)4, 0, 154, -24);
            UiRenderer.drawNumberB(g, String.valueOf(SaveManager.getPlayer().getEnergy()), 0, 167, -10, 3);
            Item.drawTypeIcon(g, (byte)4, 1, 176, -24);
            UiRenderer.drawNumberB(g, String.valueOf(SaveManager.getPlayer().getRage()), 0, 189, -10, 3);

            //画底
            g.drawImage(backImage, 0, 0, 0);

            //动力条
            g.setColor(0xf08231);
            g.fillRect(34, 7, valueSp, 8);

            //生命条
            g.setColor(0xd70303);
            // The height starts at y 36 minus the value, so the HP bar grows upward from y 36; the
            // MP bar at x 128 works the same way.
            g.fillRect(10, 36 - valueHp, 16, valueHp);

            //魔法条
            g.setColor(0x0667d4);
            g.fillRect(128, 36 - valueMp, 16, valueMp);

            //槽
            for (int i = 0; i < 4; i++)
            {
                // Each slot is drawn with slotY[i] as its first coordinate and then has its
                // cooldown ticked, so casting becomes available only as frames are painted.
                this.hero.getEquippedSlot(i).draw(g, slotY[i], 20, 0);
                this.hero.getEquippedSlot(i).tickCooldown();
            }

            g.drawImage(this.skillImage, 24, 16, 0);
            // The width is capped at 144 pixels, and nothing is drawn when the scaled experience
            // is 0 or less.
            int expWidth = GameMath.scaleInt(hero.getExp(), hero.getNextExp(), 144);
            if (expWidth > 0)
            {
                g.setColor(0x26babd);
                if (expWidth >= 144)
                {
                    g.fillRect(5, 42, 144, 4);
                }
                else
                {
                    g.fillRect(5, 42, expWidth, 4);
                }
            }
            UiRenderer.drawLevelNumber(g, hero.getLevel(), 2, 33, 0);

            g.drawImage(menuImage, 2, getHeight3(), 40);
            // The two soft-key labels sit at x -23 and width + 23, outside the widget's own width.
            UiRenderer.drawShadowTextGray(g, "功能", -23, getHeight3() - 10, 3);
            g.drawImage(menuImage, getWidth() - 2, getHeight3(), 36);
            UiRenderer.drawShadowTextGray(g, "菜单", getWidth() + 23, getHeight3() - 10, 3);
            g.setClip(rect);
        }
    }

    /**
     * First coordinate for each of the four equipped slots, 22 pixels apart.
     */
    private static final short[] slotY = { 35, 57, 79, 101};

    /**
     * Checks run in this order: the player is not flinching, the slot's cooldown is 0 or less, and
     * the cost is within computeMaxMp. If mana is short, rage is spent on refills; then the cost
     * is deducted and the cooldown reset. Every refusal returns -1.
     */
    public final int castSkill(int index)
    {
        if (this.battle.getScene().getPlayer().getFlinchTime() > 0)
        {
            return -1;
        }
        else
        {
            int cooldown = this.hero.getEquippedSlot(index).getCooldown();
            // Only slots whose cooldown is 0 or less can be cast. Any positive value refuses
            // the cast.
            if (cooldown <= 0)
            {
                int manaCost = this.hero.getEquippedSlot(index).getManaCost();
                // If the cost exceeds computeMaxMp, no amount of refilling could cover it, so the
                // cast is refused before any rage is spent.
                if (manaCost > this.hero.computeMaxMp())
                {
                    this.battle.getMessageBox().show("魔力不足", (byte)4);
                    return -1;
                }
                else
                {
                    //魔力低于技能消耗时循环补充魔力
                    if (this.hero.getMaxMp() < manaCost)
                    {
                        // The refill amount is computed once, from computeMaxMp, and applied on
                        // every pass of the loop.
                        int refill = GameMath.scaleInt(40, 100, this.hero.computeMaxMp());
                        // Each pass heals the player, notifies the scene, spends one rage and
                        // shows a message; the loop stops once mana covers the cost or rage
                        // reaches 0.
                        while ((this.hero.getMaxMp() < manaCost) && (this.hero.getRage() > 0))
                        {
                            this.battle.getScene().getPlayer().heal2(refill);
                            this.battle.getScene().onManaRecoveryUsed();
                            this.hero.addRage(-1);
                            this.battle.getMessageBox().show("使用魔法恢复", (byte)4);
                        }
                    }

                    // Rechecked because the loop can end from running out of rage with mana still
                    // short.
                    if (this.hero.getMaxMp() < manaCost)
                    {
                        this.battle.getMessageBox().show("魔力不足", (byte)4);
                        return -1;
                    }
                    else
                    {
                        // The hero's current mana is held through setMaxMp, and the cooldown is
                        // reset only when the cast succeeds.
                        this.hero.setMaxMp(this.hero.getMaxMp() - manaCost);
                        this.hero.getEquippedSlot(index).resetCooldown();

                        return this.hero.getEquippedSlot(index).getSkillId();
                    }
                }
            }
            else
            {
                return -1;
            }
        }
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import game.soullight.GameData;
import game.soullight.SoulLight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class HeroJobsTest {
    private static final int UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4,
            RIGHT = Canvas.KEY_NUM6, FIRE = Canvas.KEY_NUM5, MENU = -7;
    private Hero hero;

    /** A new knight in the town, off the mount an earlier test rode. */
    @Before
    public void town() throws Exception {
        BattleScene.setPaused(false);
        GameDriver.town();
        this.hero = SaveManager.getPlayer();
    }

    /** Presses a key, lets the screen settle and paints it as the canvas would. */
    private static void key(int code) throws Exception {
        GameDriver.press(code);
        GameDriver.frames(8);
        GameMain.getInstance().paint(Image.createImage(240, 320).getGraphics());
    }

    private static void keys(int code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    /** Right soft key -> the game menu, down to the row, fire. */
    private static void menu(int row) throws Exception {
        key(MENU);
        keys(DOWN, row);
        key(FIRE);
    }

    /** Leaves every open dialog: messages with fire, the rest with the right soft key. */
    private static void closeAll() throws Exception {
        for (int i = 0; i < 20 && GameDriver.top() != null; i++) {
            key(GameDriver.top() instanceof MessageDialog ? FIRE : MENU);
        }
    }

    @Test
    public void job20StatPointsAreSpentOnTheChosenAttribute() throws Exception {
        this.hero.levelUpBy(1);
        int points = this.hero.getAttack();
        menu(0);
        key(DOWN);
        key(FIRE);
        assertEquals(1, this.hero.getTrainedStats()[1]);
        assertEquals(points - 1, this.hero.getAttack());
    }

    @Test
    public void job21TheBagOpensABoxDropsPartOfAStackAndEquipsGear() throws Exception {
        Item box = Item.createMaterial(2, 1);
        assertEquals(0, SaveManager.getAttackValue(box));
        Item stack = Item.create((byte) 5, 0, 5);
        assertEquals(1, SaveManager.getAttackValue(stack));
        menu(3);
        keys(DOWN, 4);
        key(FIRE);      // the box: 查看, 使用, 丢弃, 返回
        key(DOWN);
        key(FIRE);
        GameDriver.frames(20);
        assertTrue(box.isEmpty());
        assertEquals(3, SaveManager.getParty(1).getItem(2).getType());
        key(FIRE);      // the message
        key(RIGHT);
        key(FIRE);      // the stack: 查看, 打磨, 整理, 丢弃, 返回
        keys(DOWN, 3);
        key(FIRE);
        keys(LEFT, 2);  // from 5 down to 3
        key(FIRE);
        assertEquals(2, stack.getLevel());
        key(FIRE);      // the message
        key(FIRE);
        keys(DOWN, 2);  // 整理: the card before the material
        key(FIRE);
        assertEquals(3, SaveManager.getParty(1).getItem(0).getType());
        key(FIRE);
        key(FIRE);      // 查看
        assertTrue(GameDriver.top() instanceof ItemDetailDialog);
        closeAll();
        Item copy = Item.createEmpty();
        copy.copyFrom(this.hero.getCard(0));
        int cell = SaveManager.getParty(0).addItem(copy);
        menu(3);
        keys(RIGHT, cell);
        key(FIRE);      // gear not worn: 查看, 装备, ...
        key(DOWN);
        key(FIRE);
        assertEquals(cell, this.hero.getCardIds()[copy.getSlotType()]);
    }

    @Test
    public void job22ACardGoesIntoTheWornWeaponAndAMaterialPolishesIt() throws Exception {
        Item card = Item.create((byte) 3, 0, 1);
        assertEquals(0, SaveManager.getAttackValue(card));
        Item weapon = this.hero.getCard(0);
        menu(2);
        key(FIRE);      // the weapon: 查看, 装备 (insert a card), 卡片, 返回
        key(DOWN);
        key(FIRE);
        key(FIRE);      // the card in bag cell 0
        assertEquals(0, weapon.getSlots()[0]);
        assertTrue(card.isEmpty());
        key(FIRE);      // the message
        key(MENU);      // back to the weapon's options
        key(DOWN);      // 卡片: the weapon's sockets
        key(FIRE);
        assertTrue(GameDriver.top() instanceof CardActionDialog);
        closeAll();
        Item material = Item.create((byte) 5, 0, 1);
        assertEquals(0, SaveManager.getAttackValue(material));
        int agility = weapon.getStatAt(1);
        menu(3);
        keys(DOWN, 4);
        key(FIRE);      // the material: 查看, 打磨, ...
        key(DOWN);
        key(FIRE);
        key(FIRE);      // the weapon in equipment cell 0
        key(FIRE);      // yes
        assertEquals(agility + 1, weapon.getStatAt(1));
        assertTrue(material.isEmpty());
    }

    /** Walks up to the shop NPC 5 (道具), reads its line and takes the service at the row: 0 购买, the shop menu. */
    private void shop(int row) throws Exception {
        GameDriver.walkUpTo(74, 310);
        key(FIRE);
        for (int i = 0; i < 20 && GameDriver.top() instanceof TalkDialog; i++) {
            key(FIRE);
        }
        keys(DOWN, row);
        key(FIRE);
    }

    @Test
    public void job23TheShopSellsAPotionAndAPropBuysOneBackAndRestRefillsTheLifePotions() throws Exception {
        this.hero.addMoney(10000 - this.hero.getMoney());
        this.hero.addEnergy(-this.hero.getEnergy());
        int mana = this.hero.getRage();
        shop(0);
        key(FIRE);      // 购买: one mana potion
        key(FIRE);
        assertEquals(mana + 1, this.hero.getRage());
        int left = this.hero.getMoney();
        assertTrue(left < 10000);
        keys(DOWN, 2);  // 休息
        key(FIRE);
        key(FIRE);
        assertEquals(10, this.hero.getEnergy());
        assertTrue(this.hero.getMoney() < left);
        left = this.hero.getMoney();
        closeAll();
        shop(2);        // 买卖道具: the goods, 白银宝箱 (prop 2) first
        key(FIRE);
        key(FIRE);      // 购买: the count, 1 -> 2
        key(RIGHT);
        key(FIRE);
        key(FIRE);      // yes
        Item box = SaveManager.getParty(1).getItem(0);
        assertEquals(402, box.getKey());
        assertEquals(2, box.getLevel());
        assertEquals(left - 2 * box.getBuyPrice(), this.hero.getMoney());
        left = this.hero.getMoney();
        closeAll();
        shop(0);
        key(DOWN);      // 卖出: the bag, the boxes in cell 0
        key(FIRE);
        key(FIRE);      // the box's options, 卖出 first
        key(FIRE);      // the count, 1
        key(FIRE);
        key(FIRE);      // yes
        assertEquals(1, box.getLevel());
        assertEquals(left + box.getSellPrice(), this.hero.getMoney());
    }

    @Test
    public void job24TheShopEnhancesTheWeaponOnlyForItsPrice() throws Exception {
        Item weapon = this.hero.getCard(0);
        this.hero.addMoney(-this.hero.getMoney());
        shop(0);
        keys(DOWN, 3);  // 强化
        key(FIRE);
        key(FIRE);      // the weapon in equipment cell 0
        key(FIRE);      // yes: too little gold
        assertTrue(GameDriver.top() instanceof MessageDialog);
        key(FIRE);
        assertEquals(0, weapon.getLevel());
        this.hero.addMoney(weapon.getEnhanceCost());
        key(FIRE);
        key(FIRE);
        GameDriver.frames(20);
        assertEquals(1, weapon.getLevel());
        assertEquals(0, this.hero.getMoney());
    }

    @Test
    public void job27GatheringDropsAMaterialThePlayerPicksUp() throws Exception {
        BattleScene field = GameDriver.enter(1);
        // Material 0 drops 600 times in 1000 (CaiJi.dat): always, here, and the others never.
        for (int i = 0; i < GameData.instance.gatherAmounts.length; i++) {
            GameData.instance.gatherAmounts[i] = new short[] {1000, 0, 0, 0};
        }
        int[][] nodes = {{160, 400}, {400, 120}};  // the field's two nodes (genmaps.py)
        PlayerUnit player = field.getPlayer();
        for (int i = 0; i < nodes.length; i++) {
            GameDriver.walkUpTo(nodes[i][0], nodes[i][1]);
            key(FIRE);
            // The loot lands beside the node once gathering ends; a monster may push the player off.
            for (int f = 0; f < 60 && SaveManager.getParty(1).getItem(0).getLevel() < i + 1; f++) {
                player.setPosition(nodes[i][0], nodes[i][1]);
                GameDriver.frames(2);
            }
        }
        assertEquals(5, SaveManager.getParty(1).getItem(0).getType());
        assertEquals(2, SaveManager.getParty(1).getItem(0).getLevel());
    }

    /** Robert (NPC 1) at the story step: fire reads his lines until the script ends or an offer waits. */
    private static void talkToRobertAt(int step) throws Exception {
        SaveManager.getInventory().setSlot(0, step);
        GameDriver.talkTo(GameDriver.scene(), 1);
        for (int i = 0; i < 40 && !(GameDriver.top() instanceof ShopItemDialog)
                && (GameDriver.top() != null || GameDriver.scene().isScriptRunning()); i++) {
            key(FIRE);
        }
    }

    /** The knight's story lends the mount from Robert's first talk (event mode) until step 6 takes it back. */
    @Test
    public void job28KeyThreeRidesTheLentAndTheOwnedMountAndThePetMenuShowsIt() throws Exception {
        key(Canvas.KEY_NUM3);
        assertFalse(BattleScene.isPaused());
        menu(5);
        assertTrue(GameDriver.top() instanceof MessageDialog);
        closeAll();
        talkToRobertAt(0);
        closeAll();     // the gold-pack offer
        key(Canvas.KEY_NUM3);
        assertTrue(BattleScene.isPaused());
        menu(5);
        assertTrue(GameDriver.top() instanceof PetListScreen);
        closeAll();
        key(Canvas.KEY_NUM3);   // off the mount, to walk up to Robert
        talkToRobertAt(6);
        buyUnpaid(3);   // 购买龙王的礼物
        key(Canvas.KEY_NUM3);
        assertFalse(BattleScene.isPaused());
        this.hero.markReady();
        key(Canvas.KEY_NUM3);
        assertTrue(BattleScene.isPaused());
        menu(5);
        assertTrue(GameDriver.top() instanceof PetListScreen);
    }

    /** A purchase of the offer slot answered unpaid: 计费失败 shows until fire leaves the dialog. */
    private static void buyUnpaid(int slot) throws Exception {
        ShopItemDialog offer = (ShopItemDialog) GameDriver.top();
        Field index = ShopItemDialog.class.getDeclaredField("itemIndex");
        index.setAccessible(true);
        assertEquals(slot, index.getInt(offer));
        key(-6);
        GameDriver.frames(10);
        assertSame(offer, GameDriver.top());
        key(FIRE);
        assertTrue(GameDriver.top() != offer);
        assertFalse(offer.isFocusable());
    }

    @Test
    public void job30EveryPaidFeatureAnswersUnpaidAndGrantsNothing() throws Exception {
        int money = this.hero.getMoney();
        Item weapon = this.hero.getCard(0);
        shop(0);
        keys(DOWN, 4);  // 神圣强化
        key(FIRE);
        key(FIRE);      // the weapon in equipment cell 0
        buyUnpaid(6);
        closeAll();
        talkToRobertAt(0);
        buyUnpaid(7);   // 金钱礼包
        int[] slots = {0, 5};
        for (int i = 0; i < slots.length; i++) {
            GameMain.getCurrentScreen().showDialog(new ShopItemDialog(null, slots[i]));
            GameDriver.frames(10);
            buyUnpaid(slots[i]);
        }
        assertFalse(this.hero.isReady());
        assertEquals(money, this.hero.getMoney());
        assertEquals(0, weapon.getLevel());
        assertEquals(1, this.hero.getLevel());
        generalFalls();
        skipTheEndingAndLoad(0);
        GameMain.setNextScreen(SoulLight.createMapView());
        GameDriver.waitFor(MapView.class);
        keys(RIGHT, 2);
        key(FIRE);      // the city the general's fall unlocked: 正版激活
        buyUnpaid(8);
        assertTrue(GameMain.getCurrentScreen() instanceof MapView);
        for (byte flag = 0; flag < 4; flag++) {
            assertFalse(SaveManager.getProfile().isFlagSet(flag));
        }
    }

    /** After the class trial (step 13) the second field's script brings the general; he falls and the ending shows. */
    private static void generalFalls() throws Exception {
        SaveManager.getInventory().setSlot(0, 13);
        GameDriver.enter(1);
        Battle battle = (Battle) GameMain.getCurrentScreen();
        GameDriver.walkUpTo(480, 240);     // door 1: the second field
        key(FIRE);
        for (int i = 0; i < 100 && !(battle.getScene().getSceneId() == 2 && battle.getScene().getSummon() != null); i++) {
            key(FIRE);
        }
        Monster3 general = battle.getScene().getSummon();
        general.setHealth(1);
        for (int i = 0; i < 60 && !(GameMain.getCurrentScreen() instanceof StoryScreen); i++) {
            if (general.isAlive()) {
                battle.getScene().getPlayer().setPosition(general.getX() - 24, general.getY());
                key(RIGHT);
            }
            GameDriver.canvas().keyPressed(FIRE);
            GameDriver.frames(6);
            GameDriver.canvas().keyReleased(FIRE);
            GameDriver.frames(6);
        }
        assertFalse(general.isAlive());
        GameDriver.waitFor(StoryScreen.class);
    }

    /** 跳过 the ending, which saves, and 读取 the round (0 一周目, 1 二周目) from the title. */
    private static void skipTheEndingAndLoad(int round) throws Exception {
        key(MENU);
        assertTrue(GameDriver.top() instanceof ExitConfirmScreen);
        key(FIRE);
        GameDriver.waitFor(MainMenuScreen.class);
        GameDriver.frames(10);
        key(DOWN);
        key(FIRE);
        keys(RIGHT, round);
        key(FIRE);
        GameDriver.waitFor(Battle.class);
    }

    /** The general's fall plays the ending, which saves; the load offers the next difficulty. */
    @Test
    public void job31TheGeneralsFallEndsTheStorySavesAndOffersTheNextDifficultyOnLoad() throws Exception {
        generalFalls();
        this.hero.addMoney(4321 - this.hero.getMoney());
        skipTheEndingAndLoad(1);
        assertEquals(1, SaveManager.getCurrentSlot());
        assertEquals(4321, SaveManager.getPlayer().getMoney());
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import game.soullight.SoulLight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class MenusTest {
    private Screen screen;
    private Hero hero;

    @Before
    public void newGame() throws Exception {
        SoulLight.loadGameData();
        SaveManager.startNewSlot(0);
        this.hero = SaveManager.getPlayer();
        this.screen = new Screen();
        this.screen.show();
        this.screen.setActive(true);
        // The screen the menus open their dialogs on, without the game loop running.
        Field current = GameMain.class.getDeclaredField("currentScreen");
        current.setAccessible(true);
        current.set(GameMain.getInstance(), this.screen);
    }

    private void press(int key) {
        this.screen.update();
        this.screen.sendKey(0, key);
    }

    private void setMoney(int money) {
        this.hero.addMoney(money - this.hero.getMoney());
    }

    @Test
    public void buyingTakesTheGoldOnlyWhenThereIsEnough() {
        int cost = Item.createMaterial(1, 1).rollAttack();
        setMoney(cost);
        int potions = this.hero.getRage();
        new ShopMenu(null).onItemSelected(null, (short) 34);
        press(32);
        assertEquals(0, this.hero.getMoney());
        assertEquals(potions + 1, this.hero.getRage());
        new ShopMenu(null).onItemSelected(null, (short) 34);
        press(32);
        assertEquals(0, this.hero.getMoney());
        assertEquals(potions + 1, this.hero.getRage());
    }

    @Test
    public void sellingOneFromAStackPaysItsPrice() {
        Item stack = Item.createMaterial(2, 5);
        int cell = SaveManager.getAttackValue(stack);
        Item sold = SaveManager.getParty(1).getItem(cell);
        setMoney(0);
        this.screen.showDialog(new InventoryMenu(null, SaveManager.getParty(1)));
        for (int i = 0; i < cell % 10; i++) {
            press(8);
        }
        for (int i = 0; i < cell / 10; i++) {
            press(2);
        }
        press(16);  // the item's options, 卖出 first
        press(16);  // 卖出: the count dialog, at 1
        press(16);  // the count: the sale's yes/no box
        press(16);  // yes
        assertEquals(4, sold.getLevel());
        assertEquals(sold.getMaxDurability(), this.hero.getMoney());
    }

    private Item enhance(int level) throws Exception {
        Item gear = Item.createEquipment(0);
        for (int i = 0; i < level; i++) {
            gear.levelUp();
        }
        setMoney(gear.getSellPrice());
        Field f = GameMath.class.getDeclaredField("random");
        f.setAccessible(true);
        // The first roll of seed 1 is 25: below the chance at +0 (100), above it at +9 (1).
        ((Random) f.get(null)).setSeed(1);
        this.screen.showDialog(new CostCheckTask(null, "", gear));
        press(16);
        for (int i = 0; i < 10; i++) {
            this.screen.update();
        }
        assertEquals(0, this.hero.getMoney());
        return gear;
    }

    @Test
    public void anEnhanceThatSucceedsRaisesTheLevel() throws Exception {
        assertEquals(1, enhance(0).getLevel());
    }

    @Test
    public void anEnhanceThatFailsAboveFiveLosesLevels() throws Exception {
        assertTrue(enhance(9).getLevel() < 9);
    }

    @Test
    public void equippingFromTheBagWearsTheItem() {
        Item copy = Item.createEmpty();
        copy.copyFrom(this.hero.getCard(0));
        int cell = SaveManager.getParty(0).addItem(copy);
        this.screen.showDialog(new InventoryScreen(null));
        for (int i = 0; i < cell % 10; i++) {
            press(8);
        }
        for (int i = 0; i < cell / 10; i++) {
            press(2);
        }
        press(16);  // options of gear not worn: 查看, 装备, ...
        press(2);
        press(16);
        assertEquals(cell, this.hero.getCardIds()[copy.getSlotType()]);
    }

    @Test
    public void aSavedSlotLoadsThroughGameSession() {
        setMoney(1234);
        GameSession.show();
        press(16);
        assertTrue(SaveManager.isSlotSaved(0));
        setMoney(0);
        this.screen.update();
        this.screen.showDialog(new GameSession(null, (byte) 1));
        press(16);
        // TitleOption loads the slot on its fourth step, before it leaves for the town.
        for (int i = 0; i < 5; i++) {
            this.screen.update();
        }
        assertEquals(1234, SaveManager.getPlayer().getMoney());
    }
}

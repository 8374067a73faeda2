package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import game.soullight.SoulLight;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 24's failed enhance, which HeroJobsTest's path through the shop cannot roll on purpose. */
@RunWith(MidletRunner.class)
public class MenusTest {
    @Test
    public void anEnhanceThatFailsAboveFiveLosesLevels() throws Exception {
        SoulLight.loadGameData();
        SaveManager.startNewSlot(0);
        Hero hero = SaveManager.getPlayer();
        Screen screen = new Screen();
        screen.show();
        screen.setActive(true);
        // The screen the enhance opens its dialogs on, without the game loop running.
        Field current = GameMain.class.getDeclaredField("currentScreen");
        current.setAccessible(true);
        current.set(GameMain.getInstance(), screen);
        Item gear = Item.createEquipment(0);
        for (int i = 0; i < 9; i++) {
            gear.levelUp();
        }
        hero.addMoney(gear.getEnhanceCost() - hero.getMoney());
        Field f = GameMath.class.getDeclaredField("random");
        f.setAccessible(true);
        // The first roll of seed 1 is 25: above the chance at +9 (1).
        ((Random) f.get(null)).setSeed(1);
        screen.showDialog(new CostCheckTask(null, "", gear));
        screen.update();
        screen.sendKey(0, 16);
        for (int i = 0; i < 10; i++) {
            screen.update();
        }
        assertEquals(0, hero.getMoney());
        assertTrue(gear.getLevel() < 9);
    }
}

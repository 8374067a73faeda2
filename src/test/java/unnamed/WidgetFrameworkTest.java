package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class WidgetFrameworkTest {
    @BeforeClass
    public static void startGame() {
        if (GameMain.getScreenWidth() == 0) {
            GameDriver.startLoop();
        }
    }

    private static Screen open(Widget w) {
        Screen screen = new Screen();
        screen.show();
        screen.setActive(true);
        screen.showDialog(w);
        screen.update();
        return screen;
    }

    @Test
    public void aListMenuChoiceReachesItsContainer() {
        final Vector chosen = new Vector();
        Dialog owner = new Dialog(null) {
            public void onItemSelected(Container source, short id) {
                chosen.addElement(new Integer(id));
                source.close();
            }
        };
        Screen screen = open(owner);
        owner.openMenu(new ListMenu(owner, new short[]{14, 51, 2}));
        screen.update();
        screen.sendKey(0, 131072);
        screen.sendKey(0, 16384);
        assertEquals(1, chosen.size());
        assertEquals(51, ((Integer) chosen.elementAt(0)).intValue());
        screen.update();
        assertEquals(1, owner.getState());
        screen.sendKey(0, 64);
        screen.update();
        assertFalse(screen.isBusy());
    }

    @Test
    public void anActionConfirmsAndCancels() {
        final int[] calls = new int[2];
        Action action = new Action("\u786e\u5b9a\u8981\u6311\u6218\u5417\uff1f") {
            protected boolean onConfirm() {
                calls[0]++;
                return true;
            }

            protected boolean onCancel() {
                calls[1]++;
                return calls[1] > 1;
            }
        };
        Screen screen = open(action);
        screen.sendKey(0, 64);
        screen.update();
        assertEquals(1, calls[1]);
        assertTrue(screen.isBusy());
        screen.sendKey(0, 16384);
        screen.update();
        assertEquals(1, calls[0]);
        assertFalse(screen.isBusy());
        screen.showDialog(action);
        screen.sendKey(0, 64);
        screen.update();
        assertEquals(2, calls[1]);
        assertFalse(screen.isBusy());
    }

    @Test
    public void theBackKeyClosesADialog() {
        Screen screen = open(new InfoScreen(null, 0));
        screen.sendKey(0, 16384);
        screen.update();
        assertTrue(screen.isBusy());
        screen.sendKey(0, 64);
        screen.update();
        assertFalse(screen.isBusy());
    }

    @Test
    public void aLabelWrapsItsTextToItsWidth() {
        String text = "\u6e38\u620f\u540d\u79f0\uff1a|r\u5723\u5149\u542f\u793a\u5f55|cff0000\u9f99\u4e4b\u529b\u91cf|\u5ba2\u670d\u7535\u8bdd";
        int lineHeight = Graphics2.getFont().getHeight();
        Label wide = new Label(text, 1000, 1000);
        wide.layout();
        assertEquals(2 * lineHeight, wide.getContentHeight());
        assertEquals(Graphics2.getFont().stringWidth("\u5723\u5149\u542f\u793a\u5f55\u9f99\u4e4b\u529b\u91cf\u5ba2\u670d\u7535\u8bdd"), wide.getContentWidth());
        Label narrow = new Label(text, 40, 1000);
        narrow.layout();
        assertTrue(narrow.getContentWidth() <= 40);
        assertTrue(narrow.getContentHeight() >= 4 * lineHeight);
        MessageDialog dialog = new MessageDialog(text + text + text + text, 30, true);
        assertTrue(dialog.getWidth() <= GameMain.getScreenWidth() - 32 + 24);
    }
}

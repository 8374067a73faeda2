/*
 * Presses and releases raw MIDP key codes on the game's canvas, then checks that each one reaches
 * the open screen's root widget as a single-bit mask, in order. It also checks that key 4 sets the
 * held-left flag only while it is down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class PlatformTest {
    /** Records the keys that reach it. */
    static class Recorder extends Widget {
        final Vector keys = new Vector();

        protected boolean onKey(int type, int key) {
            // Only type-0 events are recorded, so ten press-and-release pairs must leave exactly
            // ten entries.
            if (type == 0) {
                keys.addElement(new Integer(key));
            }
            return true;
        }
    }

    @Test
    public void midpKeysReachTheScreenAsBits() throws Exception {
        final Recorder root = new Recorder();
        Screen screen = new Screen() {
            public Widget createRoot() {
                return root;
            }
        };
        GameDriver.startLoop();
        GameDriver.open(screen);
        DisplayCanvas canvas = new DisplayCanvas(GameMain.getInstance());
        int[] raw = {Canvas.KEY_NUM5, Canvas.KEY_NUM2, Canvas.KEY_NUM9, Canvas.KEY_NUM0, Canvas.KEY_POUND,
                Canvas.KEY_STAR, -6, -7, canvas.getKeyCode(Canvas.UP), canvas.getKeyCode(Canvas.FIRE)};
        // Masks match raw codes index for index: for example, the fifth code (pound) becomes bit
        // 20, and the canvas's FIRE key becomes 16.
        int[] bits = {16384, 2048, 1 << 18, 1 << 19, 1 << 20, 1 << 21, 32, 64, 1, 16};
        for (int i = 0; i < raw.length; i++) {
            canvas.keyPressed(raw[i]);
            canvas.keyReleased(raw[i]);
        }
        assertEquals(bits.length, root.keys.size());
        for (int i = 0; i < bits.length; i++) {
            assertEquals(bits[i], ((Integer) root.keys.elementAt(i)).intValue());
        }
        canvas.keyPressed(Canvas.KEY_NUM4);
        assertTrue(GameMain.isLeftHeld());
        canvas.keyReleased(Canvas.KEY_NUM4);
        assertFalse(GameMain.isLeftHeld());
    }
}

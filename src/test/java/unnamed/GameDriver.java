package unnamed;

import javax.microedition.lcdui.Display;

import game.soullight.SoulLight;

import org.microemu.MIDletBridge;

/**
 * Starts the game as the emulator does and plays it through the canvas with raw MIDP key codes.
 */
final class GameDriver {
    static SoulLight midlet;

    static void start() throws InterruptedException {
        midlet = new SoulLight();
        // The emulator paints only its current MIDlet.
        MIDletBridge.setCurrentMIDlet(midlet);
        midlet.startApp();
    }

    /** Starts the game loop alone, on a bare MIDlet, for tests that build their own screens. */
    static void startLoop() {
        new GameMidlet() {
            public void init() {
                GameMain.start2(this, 0, 240, 320);
            }

            public void onPause() {
            }

            public void onResume() {
            }
        }.startApp();
    }

    static DisplayCanvas canvas() {
        return (DisplayCanvas) Display.getDisplay(midlet).getCurrent();
    }

    /** Presses and releases a raw key, then lets a few frames run. */
    static void press(int keyCode) throws InterruptedException {
        canvas().keyPressed(keyCode);
        canvas().keyReleased(keyCode);
        frames(3);
    }

    static void frames(int count) throws InterruptedException {
        int end = GameMain.getFrameCount() + count;
        for (int i = 0; i < 200 && GameMain.getFrameCount() < end; i++) {
            Thread.sleep(10);
        }
    }

    /** Waits until the current screen is of the given type; returns it, or null after 10 s. */
    static Screen waitFor(Class type) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Screen current = GameMain.getCurrentScreen();
            if (type.isInstance(current)) {
                // The loop makes a screen current before it shows it.
                frames(2);
                return current;
            }
            Thread.sleep(10);
        }
        return null;
    }
}

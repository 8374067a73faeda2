package unnamed;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import game.soullight.SoulLight;

import org.microemu.MIDletBridge;

/**
 * Starts the game as the emulator does and plays it through the canvas with raw MIDP key codes.
 */
final class GameDriver {
    static final int FIRE = Canvas.KEY_NUM5, RIGHT_SOFT = -7;
    static SoulLight midlet;

    static void start() throws InterruptedException {
        midlet = new SoulLight();
        // The emulator paints only its current MIDlet.
        MIDletBridge.setCurrentMIDlet(midlet);
        midlet.startApp();
        GameMain.frameInterval = 10;
    }

    /** Starts the game loop alone, on a bare MIDlet, for tests that build their own screens. */
    static void startLoop() {
        new GameMidlet() {
            public void init() {
                GameMain.start(this, 0, 240, 320);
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

    /** The raw key code of a game action (Canvas.UP, FIRE, ...). */
    static int key(int gameAction) {
        return canvas().getKeyCode(gameAction);
    }

    /** Presses and releases a raw key, then lets a few frames run. */
    static void press(int keyCode) throws InterruptedException {
        canvas().keyPressed(keyCode);
        canvas().keyReleased(keyCode);
        frames(3);
    }

    /** Holds a raw key down for some frames. */
    static void hold(int keyCode, int frames) throws InterruptedException {
        canvas().keyPressed(keyCode);
        frames(frames);
        canvas().keyReleased(keyCode);
        frames(2);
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

    /** Puts the player 20 px below the place and lets them walk up a few steps: the scene sees them come near. */
    static void walkUpTo(int x, int y) throws InterruptedException {
        scene().getPlayer().setPosition(x, y + 20);
        hold(Canvas.KEY_NUM2, 3);
        frames(8);
    }

    /** Walks up to the NPC of the type and presses fire. */
    static void talkTo(BattleScene scene, int type) throws InterruptedException {
        Vector npcs = scene.getSpriteList();
        for (int i = 0; i < npcs.size(); i++) {
            QuestNpc npc = (QuestNpc) npcs.elementAt(i);
            if (npc.getType() == type) {
                walkUpTo(npc.getX(), npc.getY());
            }
        }
        press(key(Canvas.FIRE));
    }

    /** The scene of the current battle, or null. */
    static BattleScene scene() {
        Screen screen = GameMain.getCurrentScreen();
        return screen instanceof Battle ? ((Battle) screen).getScene() : null;
    }

    /**
     * Waits up to 10 s until the current battle's scene is of the type and takes the player's keys,
     * or a dialog waits for them; returns the scene then.
     */
    static BattleScene waitForScene(Class type) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Screen screen = GameMain.getCurrentScreen();
            BattleScene scene = screen instanceof Battle ? ((Battle) screen).getScene() : null;
            if (type.isInstance(scene) && (scene.isFree() || screen.isBusy())) {
                return scene;
            }
            Thread.sleep(10);
        }
        return scene();
    }

    /** The widget open on top of the current screen, or null. */
    static Widget top() throws Exception {
        Field f = Screen.class.getDeclaredField("dialogs");
        f.setAccessible(true);
        Vector open = (Vector) f.get(GameMain.getCurrentScreen());
        return open.isEmpty() ? null : (Widget) open.lastElement();
    }

    /** Starts the game once, or opens a new title menu; waits for the menu's intro to end. */
    static void title() throws InterruptedException {
        if (midlet == null) {
            start();
        } else {
            GameMain.setNextScreen(SoulLight.createMenu());
            frames(2);
        }
        waitFor(MainMenuScreen.class);
        frames(10);
    }

    /**
     * From the title menu: 新游戏, the knight (confirming the overwrite of a saved one), the intro
     * story map played with fire until the story pages come, which the right soft key skips; returns
     * the town once it takes keys.
     */
    static Battle newGame() throws InterruptedException {
        press(FIRE);
        press(FIRE);
        if (GameMain.getCurrentScreen().isBusy()) {
            press(FIRE);
        }
        return toTown();
    }

    /** Plays the intro story map until the story pages come, skips them and waits for the town. */
    static Battle toTown() throws InterruptedException {
        waitFor(Battle.class);
        for (int i = 0; i < 60 && !(GameMain.getCurrentScreen() instanceof StoryScreen); i++) {
            press(FIRE);
        }
        waitFor(StoryScreen.class);
        press(RIGHT_SOFT);
        return waitForScene(TownMap.class) instanceof TownMap ? (Battle) GameMain.getCurrentScreen() : null;
    }

    /**
     * The first call plays title -> new game -> story into the town; each call then starts a new
     * hero of the kind (0 knight, 1 mage) as the save slot's hero.
     */
    static Hero newHero(int kind) throws InterruptedException {
        if (midlet == null) {
            title();
            assertNotNull(newGame());
        }
        SaveManager.startNewSlot(kind);
        return SaveManager.getPlayer();
    }

    /** A new knight enters the town as a loaded game does. */
    static BattleScene town() throws InterruptedException {
        newHero(0);
        return enter(0);
    }

    /** Opens battle layer n (scene.dat row n: 0 the town, 1 the first field) as a door does. */
    static BattleScene enter(int layer) throws InterruptedException {
        open(SoulLight.createBattle(layer));
        return waitForScene(BattleScene.class);
    }

    /** Asks the loop for the screen and waits up to 10 s until it is current. */
    static void open(Screen screen) throws InterruptedException {
        GameMain.setNextScreen(screen);
        for (int i = 0; i < 1000 && GameMain.getCurrentScreen() != screen; i++) {
            Thread.sleep(10);
        }
    }
}

/*
 * Stores the most recently constructed instance in a static field and routes the MIDlet lifecycle.
 * The first startApp calls init, any later startApp calls onResume, pauseApp calls onPause, and
 * destroyApp asks GameMain to exit.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet 基类：首次启动调用 init，之后的启动调用 onResume，暂停调用 onPause。
 */
public abstract class GameMidlet extends MIDlet {
    private static GameMidlet instance;
    protected boolean enabled;
    private boolean started;

    public GameMidlet() {
        instance = this;
    }

    public static GameMidlet getInstance() {
        return instance;
    }

    public final Display getDisplay() {
        return Display.getDisplay(this);
    }

    protected final void startApp() {
        // started is set before init runs, so any later start resumes the game instead of
        // initialising it a second time.
        if (this.started) {
            onResume();
        } else {
            this.started = true;
            init();
        }
    }

    protected final void pauseApp() {
        onPause();
    }

    /** GameMain's loop calls this after requestExit; a call from the platform ends that loop. */
    public void destroyApp(boolean unconditional) {
        GameMain.requestExit();
    }

    public abstract void init();

    public abstract void onPause();

    public abstract void onResume();
}

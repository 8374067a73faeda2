package unnamed;

/**
 * Sends a billing SMS on its own thread, then reports onAccept() when it was paid and onCancel()
 * otherwise. The callbacks run on that thread.
 */
public abstract class Listener extends Thread {
    private final String title;
    private final String message;

    public Listener(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public final void run() {
        if (SmsBilling.send(this.title, this.message)) {
            onAccept();
        } else {
            onCancel();
        }
    }

    public abstract void onAccept();

    public abstract void onCancel();
}

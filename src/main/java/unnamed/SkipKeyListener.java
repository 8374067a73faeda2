/*
 * Calls StoryScreen.triggerFinish for its owner when key 64 arrives in state 0, and returns false
 * for every key.
 */
package unnamed;

final class SkipKeyListener extends Widget {

    SkipKeyListener(StoryScreen owner) {
        this.owner = owner;
    }

    public final boolean onKey(int state, int key) {
        if (state == 0) {
            if (key == 64) {
                StoryScreen.triggerFinish(owner);
            }
        }
        return false;
    }

    private final StoryScreen owner;
}

/*
 * Holds four feature flags, two one-shot pending markers and a mode byte for a save, read and
 * written as seven bytes in one fixed order. Loading from a null stream keeps the defaults: flags
 * off, both markers pending, mode 0.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameFlags {

    static public final GameFlags load(DataInputStream in) throws IOException {
        return new GameFlags(in);
    }

    private GameFlags(DataInputStream in) throws IOException {
        if (in != null) {
            // The read order must match save(): four flags, then hint, then intro, then mode.
            for (int i = 0; i < flags.length; ++i) {
                flags[i] = in.readBoolean();
            }
            hintPending = in.readBoolean();
            introPending = in.readBoolean();
            mode = in.readByte();
        }
    }

    public final void save(DataOutputStream out) throws IOException {
        for (int i = 0; i < flags.length; ++i) {
            out.writeBoolean(flags[i]);
        }
        out.writeBoolean(hintPending);
        out.writeBoolean(introPending);
        out.writeByte(mode);
    }

    /**
     * Flag values must be 0 to 3, or an ArrayIndexOutOfBoundsException is thrown; this class has
     * no method that clears a flag once it is set.
     */
    public final boolean isFlagSet(byte flag) {
        return flags[flag];
    }

    public final void unlockFeature(byte flag) {
        flags[flag] = true;
    }

    public final void clearHint() {
        hintPending = false;
    }

    public final void clearIntro() {
        introPending = false;
    }

    public final boolean isHintPending() {
        return hintPending;
    }

    public final boolean isIntroPending() {
        return introPending;
    }

    private boolean[] flags = new boolean[4];
    private byte mode = (byte) 0;

    private boolean hintPending = true;
    private boolean introPending = true;
}

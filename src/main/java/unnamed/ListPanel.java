/*
 * Widget with no members of its own, built from a new empty Vector.
 */
package unnamed;

import java.util.Vector;

public final class ListPanel extends Widget {

    public ListPanel() {
        this(new Vector());
    }

    private ListPanel(Vector items) {
    }
}

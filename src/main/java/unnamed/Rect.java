package unnamed;

/**
 * Plain mutable rectangle whose intersects test compares the origin distance on each axis with the
 * summed sizes. For example, rects at x 0 and x 20 with widths 12 and 10 intersect on x, since 20
 * <= 22.
 */
public class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rect() {
    }

    public final boolean intersects(Rect other) {
        int dx = Math.abs(x - other.x);
        int dy = Math.abs(y - other.y);
        int w = width + other.width;
        int h = height + other.height;
        return dx <= w && dy <= h;
    }
}

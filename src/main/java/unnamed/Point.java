/*
 * Mutable pair of integer coordinates with public fields.
 */
package unnamed;

/** 坐标点。 */
public final class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

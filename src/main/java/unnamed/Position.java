package unnamed;

/**
 * A mutable coordinate pair tied to a unit. The owner is fixed at construction.
 */
public final class Position {
    private Unit owner;
    private int x;
    private int y;

    public Position(Unit owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final Unit getOwner() {
        return owner;
    }

    public final void setX(int value) {
        x = value;
    }

    public final void setY(int value) {
        y = value;
    }
}

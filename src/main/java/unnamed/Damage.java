package unnamed;

/**
 * The damage of one attack, tied to the attacking unit: x is the physical part and y the magic
 * part, which Unit.computeDamage reduces by the target's defense and defense bonus. The owner is
 * fixed at construction.
 */
public final class Damage {
    private Unit owner;
    private int x;
    private int y;

    public Damage(Unit owner, int x, int y) {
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

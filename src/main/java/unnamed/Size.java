/*
 * Mutable width and height pair; the no-argument constructor sets both to zero.
 */
package unnamed;

/**
 * Simple mutable width/height pair.
 */
public final class Size
{
    public int width;
    public int height;

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public Size()
    {
        this(0, 0);
    }
}

package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An animation asset: frames cut from one sheet image, rows of timed steps and hit boxes per row.
 * ImageLoader.loadSprite(name) reads it from /res/sprite/name.spr, big-endian (DataInputStream):
 * <pre>
 *   UTF    sheet   image path as ImageLoader.loadImage takes it, e.g. "sprite/placeholder.png"
 *   short  n       frames; per frame six shorts: sx, sy, w, h (region of the sheet) and dx, dy
 *                  (top-left corner of the region from the sprite's origin, facing right)
 *   short  r       rows; per row:
 *     short k      then k shorts: (frameId, ticks, 0) per step          -> frames[row]
 *     short m      then m shorts: (dx, dy, halfWidth, halfHeight) per box -> hitBoxes[row]
 * </pre>
 * A frame drawn with transform 2 (mirror) lands at x - dx - w, mirrored about the origin.
 */
public final class SpriteAsset
{
	public short[][] frames;
	public short[][] hitBoxes;
	private short[] regions;
	private String sheet;
	private Image image;
	private int users;
	
	public SpriteAsset(final DataInputStream in) throws IOException
	{
		this.sheet = in.readUTF();
		this.regions = readShorts(in, in.readShort() * 6);
		final int rows = in.readShort();
		this.frames = new short[rows][];
		this.hitBoxes = new short[rows][];
		for (int row = 0; row < rows; ++row)
		{
			this.frames[row] = readShorts(in, in.readShort());
			this.hitBoxes[row] = readShorts(in, in.readShort());
		}
		this.init();
	}
	
	private static short[] readShorts(final DataInputStream in, final int count) throws IOException
	{
		final short[] values = new short[count];
		for (int i = 0; i < count; ++i)
		{
			values[i] = in.readShort();
		}
		return values;
	}
	
	/**
	 * Loads the sheet again after a dispose; a loaded sheet is kept.
	 */
	public void init()
	{
		if (this.image == null)
		{
			this.image = ImageLoader.loadImage(this.sheet);
		}
	}
	
	public void retain()
	{
		++this.users;
	}
	
	/**
	 * Drops the sheet once no holder retains it; frames then draw nothing until init.
	 */
	public void dispose()
	{
		if (--this.users <= 0)
		{
			this.image = null;
		}
	}
	
	public int getColumnCount(final int row)
	{
		return this.frames[row].length / 3;
	}
	
	public int getFrameData(final int row, final int column, final int k)
	{
		return this.frames[row][column * 3 + k];
	}
	
	public void draw(final Graphics2 g, final int frame, final int transform, final int x, final int y)
	{
		final int i = frame * 6;
		final int w = this.regions[i + 2];
		g.drawRegion(this.image, this.regions[i], this.regions[i + 1], w, this.regions[i + 3], transform,
				transform == 2 ? x - this.regions[i + 4] - w : x + this.regions[i + 4], y + this.regions[i + 5], 20);
	}
}

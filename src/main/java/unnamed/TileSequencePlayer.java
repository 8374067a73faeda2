/*
 * Sprite animator driven by a row (state), a column within that row, and a tick count per column.
 * Each tick from onDelayExpired advances the ticks, then the column, then calls handleState at the
 * row's end. handleState restarts the row by default. setColumn reads the column's tick count and
 * fires the spawnAttack hook, so subclasses react to each new column.
 */
package unnamed;

public class TileSequencePlayer extends Widget
{
	private SpriteAsset data;
	private int row;
	private int column;
	private int frameIndex;
	private int frameCount;
	private int direction;
	/**
	 * Makes the first expiry only clear this flag, so column 0 gets one extra tick.
	 */
	private boolean firstFrame = true;
	
	public TileSequencePlayer(final SpriteAsset data)
	{
		this.data = data;
	}
	
	protected void spawnAttack(final int column)
	{
	}
	
	protected void handleState(final int row)
	{
		this.setColumn(0);
	}
	
	protected void onMoved(final int x, final int y, final int dx, final int dy)
	{
	}
	
	protected void onDelayExpired()
	{
		if (this.data != null)
		{
			if (this.firstFrame)
			{
				this.firstFrame = false;
			}
			else if (this.frameIndex < this.frameCount - 1)
			{
				++this.frameIndex;
			}
			else
			{
				// All ticks of the current column are used up, so move to the next column or
				// finish the row.
				final int count = this.data.getColumnCount(this.row);
				if (this.column < count - 1)
				{
					this.setColumn(this.column + 1);
				}
				else
				{
					this.handleState(this.row);
				}
			}
		}
	}
	
	@Override
    protected void paintForeground(final Graphics2 graphics2)
	{
		this.paintWithShadow(graphics2, this.row, this.column, this.direction, 0, 0);
	}
	
	public final void resetData()
	{
		this.getData().init();
	}
	
	public final void reloadData()
	{
		this.data.init();
	}
	
	public final void setState(final int value)
	{
		int row;
		if ((row = value) < 0)
		{
			row = 0;
		}
		// Clamps the row to the range 0 to frames.length - 1; with 5 rows, a value of 9 becomes 4.
		if (row >= this.getData().frames.length - 1)
		{
			row = this.getData().frames.length - 1;
		}
		this.row = row;
		this.setColumn(0);
	}
	
	public final void setColumn(final int value)
	{
		int column;
		if ((column = value) < 0)
		{
			column = 0;
		}
		final int count;
		// Clamps the column to the row's last column. It resets the tick counter so the new column
		// starts from its first tick.
		if (column >= (count = this.data.getColumnCount(this.row)) - 1)
		{
			column = count - 1;
		}
		this.column = column;
		// The third argument of 1 selects the tick count stored for this column.
		this.frameCount = this.data.getFrameData(this.row, this.column, 1);
		this.frameIndex = 0;
		this.spawnAttack(this.column);
	}
	
	public final int getState()
	{
		return this.row;
	}
	
	public final int getColumn()
	{
		return this.column;
	}
	
	public final void setDirection(final int direction)
	{
		this.direction = direction;
	}
	
	public final int getDirection()
	{
		return this.direction;
	}
	
	public final Rect newRect(final int x, final int y)
	{
		return new Rect(x, y, this.getWidth(), this.getHeight3());
	}
	
	public void paintWithShadow(final Graphics2 graphics2, final int row, final int column, final int direction, final int offsetX, final int offsetY)
	{
		if (this.getData() != null)
		{
			final SpriteAsset data = this.getData();
			// Each column takes three entries in the row's frame array; the first is the frame
			// that is drawn.
			data.draw(graphics2, data.frames[row][column * 3], direction, offsetX, offsetY);
		}
	}
	
	/**
	 * The row is at its last column and that column's ticks are used up.
	 */
	public boolean isFinished()
	{
		// Holds both when the last column is reached and its ticks are done, the same state in
		// which onDelayExpired calls handleState.
		return this.column >= this.data.getColumnCount(this.row) - 1 && this.frameIndex >= this.frameCount - 1;
	}
	
	public final SpriteAsset getData()
	{
		return this.data;
	}
	
	public final boolean collides(final Rect box)
	{
		// Each hit box takes four shorts in the row's array: x offset, y offset, width and height,
		// relative to the widget's position.
		for (int i = 0; i < this.getData().hitBoxes[this.row].length / 4; ++i)
		{
			final SpriteAsset data = this.getData();
			final int x = this.getX();
			final int y = this.getY();
			final int row = this.row;
			final int index = i;
			final int rowIndex = row;
			final int baseY = y;
			final int baseX = x;
			final SpriteAsset indicator = data;
			final short[] array = indicator.hitBoxes[rowIndex];
			if (box.intersects(new Rect(baseX + array[index * 4], baseY + array[index * 4 + 1], array[index * 4 + 2], array[index * 4 + 3])))
			{
				return false;
			}
		}
		return true;
	}
}

package unnamed;

/**
 * Base of everything that lives in a scene: units, effects, the pet and map objects. The state is
 * the row played and the direction picks how it is drawn (0 +x, 1 +y, 2 -x, 3 -y). A sprite holds
 * its rows in three blocks of getFrameStep() rows: facing +x, facing +y and facing -y; facing -x
 * draws the +x block mirrored. The two tables give the block and the transform per direction.
 */
public class SceneObject extends TileSequencePlayer
{
	public static final int[] directionBlocks = {0, 1, 0, 2};
	public static final int[] directionTransforms = {0, 0, 2, 0};
	private BattleScene scene;
	/** Height above the ground; the sprite is drawn raised by it. */
	private int z;
	private boolean collidable;
	
	public SceneObject(final BattleScene scene, final SpriteAsset data)
	{
		super(data);
		this.scene = scene;
	}
	
	public final BattleScene getScene()
	{
		return this.scene;
	}
	
	public final int getZ()
	{
		return this.z;
	}
	
	public final void setZ(final int z)
	{
		this.z = z;
	}
	
	public final void setCollidable(final boolean collidable)
	{
		this.collidable = collidable;
	}
	
	public SpriteAsset getSpriteType()
	{
		return this.getData();
	}
	
	/** Rows in each direction block. */
	public final int getFrameStep()
	{
		return this.getSpriteType().frames.length / 3;
	}
	
	/**
	 * A box dist pixels ahead in direction dir, with half-extent w along the direction and h across
	 * it.
	 */
	public final Rect createHitBox(final int dist, final int dir, final int w, final int h)
	{
		if (dir == 1 || dir == 3)
		{
			return new Rect(this.getX(), this.getY() + (dir == 1 ? dist : -dist), h, w);
		}
		return new Rect(this.getX() + (dir == 0 ? dist : -dist), this.getY(), w, h);
	}
	
	public void update()
	{
		this.updateMovement();
		super.update();
	}
	
	/** Per-tick movement, before the animation advances. */
	protected void updateMovement()
	{
	}
	
	protected void paintBackground(final Graphics2 g)
	{
		this.drawBounds(g);
		this.render(g);
	}
	
	/** Ground mark under the object. */
	public void drawBounds(final Graphics2 g)
	{
	}
	
	/** Overlays painted before the sprite. */
	protected void render(final Graphics2 g)
	{
	}
	
	public void paintWithShadow(final Graphics2 g, final int row, final int column, final int direction, final int x, final int y)
	{
		final SpriteAsset sprite = this.getSpriteType();
		sprite.draw(g, sprite.getFrameData(row + this.getFrameStep() * directionBlocks[direction], column, 0), directionTransforms[direction], x, y - this.z);
	}
}

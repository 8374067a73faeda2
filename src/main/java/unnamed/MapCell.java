package unnamed;

/**
 * One tile of a scene's map, as BaseScene.getCell gives it: column, row and the tile byte.
 */
public final class MapCell
{
   public final int col;
   public final int row;
   public final byte tile;

   public MapCell(int col, int row, byte tile)
   {
      this.col = col;
      this.row = row;
      this.tile = tile;
   }
}

/*
 * Rectangle marking a spawn area, with an extra level value. SpawnController reads only its
 * position and size.
 */
package unnamed;

public final class SpawnPoint extends Rect {
   public int level;

   public SpawnPoint(int x, int y, int width, int height, int level) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.level = level;
   }
}

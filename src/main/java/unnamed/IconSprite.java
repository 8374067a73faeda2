/*
 * A timed sprite, always built with 30 as its fourth argument, that draws the stage-clear image 8
 * pixels above its origin before the inherited painting.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class IconSprite extends TimedSprite
{
  private Image icon = UiImages.INSTANCE.stageClearImage;

  public IconSprite(int i, int j, int k)
  {
    super(i, j, k, 30);
  }

  public final void paint(Graphics2 g)
  {
    g.drawImage(this.icon, 0, -8, 33);
    super.paint(g);
  }
}

/*
 * Keeps a list of scrolling text entries and paints them stacked one font height apart. Entries
 * that report finished are dropped during painting. show appends a new entry with a style byte.
 */
package unnamed;

import java.util.Vector;

public final class MessagePanel extends Widget
{
  /**
   * Five colour pairs, exposed through getColors.
   */
  private static final int[][] colors = { { 4850944, 16766976 }, { 4850944, 16717824 }, { 4850944, 458590 }, { 4850944, 3069439 }, { 4850944, 16539319 } };
  private Vector entries;

  public MessagePanel()
  {
    this.entries = new Vector();

    setVisible(true);
  }

  public final void show(String text, byte style)
  {
    this.entries.addElement(new ScrollingText(text, style));
  }

  public final void paintForeground(Graphics2 graphics)
  {
    // Painting starts n lines above the origin. With 3 entries and a 10-pixel font, the rows land
    // at -30, -20 and -10.
    int offset = -this.entries.size() * Graphics2.getFont().getHeight();
    for (int i = 0; i < this.entries.size(); i++) {
      ScrollingText entry = (ScrollingText)this.entries.elementAt(i);
      if (ScrollingText.isFinished(entry)) {
        this.entries.removeElementAt(i);
        // The index steps back so the entry that shifted into this slot is not skipped. The offset
        // still advances, so the remaining entries keep the rows computed from the count before
        // removal.
        i--;
        offset += Graphics2.getFont().getHeight();
      } else {
        entry.drawText(graphics, 0, offset);
        offset += Graphics2.getFont().getHeight();
      }
    }
  }

  static int[][] getColors() {
    return colors;
  }
}

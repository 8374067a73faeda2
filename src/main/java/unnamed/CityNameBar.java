package unnamed;

import game.soullight.StringTables;

// Widget that draws the selected name from the string table on a bar, with a black outline.
public final class CityNameBar extends Widget {
   private int selected = -1;

   public final void setSelected(int index) {
      this.selected = index;
   }

   public final int getSelected() {
      return this.selected;
   }

   protected final void paintForeground(Graphics2 g) {
      // The default of -1 draws nothing; any non-negative value must be a valid index into
      // cityNames.
      if (this.selected >= 0) {
         UiRenderer.drawBar(g, 0, 0, 108, 3);
         // Four black copies offset by 1 px, then white on top, give the name a 1 px outline.
         g.setColor(0);
         g.drawString(StringTables.cityNames[this.selected], -1, 0, 3);
         g.drawString(StringTables.cityNames[this.selected], 1, 0, 3);
         g.drawString(StringTables.cityNames[this.selected], 0, -1, 3);
         g.drawString(StringTables.cityNames[this.selected], 0, 1, 3);
         g.setColor(0xFFFFFF);
         g.drawString(StringTables.cityNames[this.selected], 0, 0, 3);
      }
   }
}

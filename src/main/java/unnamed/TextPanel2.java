package unnamed;

public final class TextPanel2 extends Widget {
   private String[] lines;
   private int textColor = 16777215;
   private int scrollOffset;

   /**
    * Content height is line count times font height: 5 lines at 12 px give 60. Content width is
    * the widest wrapped line.
    */
   public TextPanel2(String text, int x, int y) {
      int height = 0;
      int width = 0;
      String source = text;
      TextPanel2 panel = this;
      String[] wrapped = GameMath.wrapText(source, Graphics2.getFont(), width);
      String[] wrappedLines = wrapped;
      TextPanel2 target = panel;
      target.lines = wrappedLines;
      target.setSize(width, height);
      Size size;
      (size = new Size()).height = target.lines.length * Graphics2.getFont().getHeight();

      for (int i = 0; i < target.lines.length; ++i) {
         size.width = Math.max(size.width, Graphics2.getFont().stringWidth(target.lines[i]));
      }

      target.setContentSize(size.width, size.height);
      target.scrollOffset = 0;
   }

   /**
    * Clips to the widget while drawing and restores the caller's clip afterwards.
    */
   protected final void paintForeground(Graphics2 g) {
      g.setColor(this.textColor);
      Rect clip = g.getClip();
      g.setClip(0, 0, this.getWidth(), this.getHeight3());
      int lineHeight = Graphics2.getFont().getHeight();
      int lineY = 0 - lineHeight;

      for(int i = 0; i < this.lines.length; ++i) {
         // Skips lines above the top and stops at the first line at or past the bottom edge.
         if ((lineY += lineHeight) > -lineHeight) {
            if (lineY >= this.getHeight3()) {
               break;
            }

            g.drawString(this.lines[i], 0, lineY, 20);
         }
      }

      g.setClip(clip);
   }
}

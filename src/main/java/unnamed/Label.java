package unnamed;

import java.util.Vector;

/**
 * Wrapped text. Markup: "|r" breaks the line, "|cRRGGBB" starts a coloured run and a lone "|"
 * ends it. New text is typed out one character per update; layout() and skipToEnd() show it at
 * once. A label that is not scrollable shows one page, as many lines as its height holds.
 */
public final class Label extends Widget {
   private static int defaultColor = 16777215;
   private String[] lines;
   private int textColor = 16777215;
   /** First line of the page shown. */
   private int scrollOffset;
   private String text;
   private boolean scrollable;
   private boolean autoWrap = true;
   private int padX;
   private int padY;
   /** Characters of the page typed out so far. */
   private int shown;

   /**
    * Content height is line count times font height: 5 lines at 12 px give 60. Content width is
    * the widest wrapped line.
    */
   public Label(String text, int width, int height) {
      this.textColor = defaultColor;
      this.setSize(width, height);
      this.setVisible(true);
      this.setText(text);
   }

   /** Colour of the labels made after this call. */
   public static void setDefaultColor(int color) {
      defaultColor = color;
   }

   /** Replaces the text and starts typing it from the first page. */
   public final void setText(String text) {
      this.text = text;
      wrap();
      this.scrollOffset = 0;
      this.shown = 0;
   }

   /** Wraps the text again with the current settings and shows the whole page. */
   public final void layout() {
      wrap();
      skipToEnd();
   }

   public final void setPadding(int x, int y) {
      this.padX = x;
      this.padY = y;
   }

   public final void setScrollable(boolean scrollable) {
      this.scrollable = scrollable;
   }

   public final void setAutoWrap(boolean autoWrap) {
      this.autoWrap = autoWrap;
   }

   /** True when the page is fully shown and another page follows. */
   public final boolean isTyping() {
      return this.shown >= pageChars() && this.scrollOffset + pageLines() < this.lines.length;
   }

   /** True when the last page is fully shown. */
   public final boolean isFinished() {
      return this.shown >= pageChars() && this.scrollOffset + pageLines() >= this.lines.length;
   }

   public final void showNext() {
      this.scrollOffset += pageLines();
      this.shown = 0;
   }

   public final void skipToEnd() {
      this.shown = pageChars();
   }

   protected final void onDelayExpired() {
      if (this.shown < pageChars()) {
         this.shown++;
      }
   }

   /** Paints at (x, y) of the caller's origin, whatever the label's own position. */
   public final void paintAt(Graphics2 g, int x, int y) {
      g.translate(x, y);
      paintForeground(g);
      g.translate(-x, -y);
   }

   private void wrap() {
      String source = this.text;
      int width = this.autoWrap ? this.getWidth() : Integer.MAX_VALUE;
      Vector wrapped = new Vector();
      StringBuffer line = new StringBuffer();
      // A coloured run cut by a line break is opened again at the start of the next line.
      String run = null;
      int lineWidth = 0;
      for (int i = 0; i < source.length(); i++) {
         char c = source.charAt(i);
         if (c == '|') {
            char next = i + 1 < source.length() ? source.charAt(i + 1) : 0;
            if (next == 'r') {
               wrapped.addElement(line.toString());
               line = new StringBuffer();
               if (run != null) {
                  line.append(run);
               }
               lineWidth = 0;
               i++;
            } else if (next == 'c') {
               run = source.substring(i, i + 8);
               line.append(run);
               i += 7;
            } else {
               run = null;
               line.append(c);
            }
            continue;
         }
         int cWidth = Graphics2.getFont().charWidth(c);
         if (lineWidth > 0 && lineWidth + cWidth > width) {
            wrapped.addElement(line.toString());
            line = new StringBuffer();
            if (run != null) {
               line.append(run);
            }
            lineWidth = 0;
         }
         line.append(c);
         lineWidth += cWidth;
      }
      wrapped.addElement(line.toString());
      this.lines = new String[wrapped.size()];
      wrapped.copyInto(this.lines);
      Size size;
      (size = new Size()).height = this.lines.length * Graphics2.getFont().getHeight();

      for (int i = 0; i < this.lines.length; ++i) {
         size.width = Math.max(size.width, Graphics2.getFont().stringWidth(plain(this.lines[i])));
      }

      this.setContentSize(size.width, size.height);
   }

   /** The line without its colour markup. */
   private static String plain(String line) {
      StringBuffer out = new StringBuffer();
      for (int i = 0; i < line.length(); i++) {
         char c = line.charAt(i);
         if (c != '|') {
            out.append(c);
         } else if (i + 1 < line.length() && line.charAt(i + 1) == 'c') {
            i += 7;
         }
      }
      return out.toString();
   }

   private int pageLines() {
      if (this.scrollable) {
         return this.lines.length;
      }
      return Math.max(1, this.getHeight3() / Graphics2.getFont().getHeight());
   }

   private int pageChars() {
      int count = 0;
      int end = Math.min(this.lines.length, this.scrollOffset + pageLines());
      for (int i = this.scrollOffset; i < end; i++) {
         count += plain(this.lines[i]).length();
      }
      return count;
   }

   /**
    * Clips to the widget while drawing and restores the caller's clip afterwards.
    */
   protected final void paintForeground(Graphics2 g) {
      g.setColor(this.textColor);
      Rect clip = g.getClip();
      g.setClip(this.padX, this.padY, this.getWidth(), this.getHeight3());
      int lineHeight = Graphics2.getFont().getHeight();
      int lineY = this.padY - lineHeight;
      int left = this.shown;

      for(int i = this.scrollOffset; i < this.lines.length && left > 0; ++i) {
         // Stops at the first line at or past the bottom edge.
         if ((lineY += lineHeight) >= this.padY + this.getHeight3()) {
            break;
         }
         String line = this.lines[i];
         int x = this.padX;
         g.setColor(this.textColor);
         for (int j = 0; j < line.length() && left > 0; j++) {
            char c = line.charAt(j);
            if (c != '|') {
               g.drawChar(c, x, lineY, 20);
               x += Graphics2.getFont().charWidth(c);
               left--;
            } else if (j + 1 < line.length() && line.charAt(j + 1) == 'c') {
               g.setColor(Integer.parseInt(line.substring(j + 2, j + 8), 16));
               j += 7;
            } else {
               g.setColor(this.textColor);
            }
         }
      }

      g.setClip(clip);
   }
}

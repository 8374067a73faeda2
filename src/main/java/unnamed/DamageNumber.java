package unnamed;

/**
 * A damage number rising from the unit hit; criticals use the second row of digits.
 */
public final class DamageNumber extends FloatingLabel
{
   private final boolean critical;

   public DamageNumber(String text, int x, int y, boolean critical)
   {
      super(text, x, y);
      this.critical = critical;
   }

   protected final void paintForeground(Graphics2 g)
   {
      UiRenderer.drawNumberA(g, this.text, this.critical ? 1 : 0, 0, 0, 3);
   }
}

/*
 * Shows a bar and caption centred on the screen that fill one step per delay tick, and hands each
 * step and the end to hooks that subclasses override. The first tick only arms the dialog. Each
 * later tick raises currentCount by one and calls onStep until it reaches maxCount. After that, a
 * tick calls onComplete and clears focus.
 */
package unnamed;

// Progress dialog: advances its count on each delay tick and calls the
// onStep/onComplete callbacks for custom behavior.
public class CountdownDialog extends Widget {
   private String text;
   private int maxCount;
   private int currentCount;
   private boolean started;

   static {
      // the returned palette is discarded
      GameMath.argbPalette(354603L, 5043301L, 24);
   }


   public CountdownDialog(String text, int maxCount) {
      this.text = text;
      this.maxCount = maxCount;
      this.currentCount = 0;
      setPosition(GameMain.getScreenWidth() >> 1, GameMain.getScreenHeight() >> 1);
      setDone(true);
   }

   /**
    * Reports every key as handled, whatever its type or code.
    */
   protected final boolean dispatchKey(int type, int key) {
      return true;
   }

   /**
    * With maxCount 2, the ticks run: arm, step to 1, step to 2, then onComplete on the fourth tick
    * and on each tick after it.
    */
   protected final void onDelayExpired() {
      if (started) {
         if (currentCount < maxCount) {
            int aCount = currentCount + 1;
            if (aCount < 0) {
               aCount = 0;
            }

            // The clamp keeps currentCount within 0..maxCount, so the bar never draws past its
            // maximum.
            if (aCount > maxCount) {
               aCount = maxCount;
            }

            currentCount = aCount;
            onStep(currentCount);
         } else {
            onComplete();
            setFocusable(false);
         }
      } else {
         started = true;
      }
   }

   protected void onComplete() {
   }

   protected void onStep(int aCount) {
   }

   protected final void paintForeground(Graphics2 aGraphics) {
      UiRenderer.drawHpBar(aGraphics, 0, 0, 3, currentCount, maxCount);
      UiRenderer.drawShadowText(aGraphics, text, 0, 0, 3);
   }
}

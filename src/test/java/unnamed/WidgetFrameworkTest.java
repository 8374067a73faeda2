/*
 * Checks that a label breaks marked-up text into lines that fit its width. A wide label gives two
 * lines as wide as the longest visible run, a 40 px label gives at least four lines, and a dialog
 * of four copies stays within the screen width minus 8.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class WidgetFrameworkTest {
    @Test
    public void aLabelWrapsItsTextToItsWidth() {
        GameDriver.startLoop();
        String text = "\u6e38\u620f\u540d\u79f0\uff1a|r\u5723\u5149\u542f\u793a\u5f55|cff0000\u9f99\u4e4b\u529b\u91cf|\u5ba2\u670d\u7535\u8bdd";
        int lineHeight = Graphics2.getFont().getHeight();
        Label wide = new Label(text, 1000, 1000);
        wide.layout();
        assertEquals(2 * lineHeight, wide.getContentHeight());
        // The widest line is everything after the first bar, measured without the bars and the r
        // and cff0000 codes.
        assertEquals(Graphics2.getFont().stringWidth("\u5723\u5149\u542f\u793a\u5f55\u9f99\u4e4b\u529b\u91cf\u5ba2\u670d\u7535\u8bdd"), wide.getContentWidth());
        Label narrow = new Label(text, 40, 1000);
        narrow.layout();
        assertTrue(narrow.getContentWidth() <= 40);
        assertTrue(narrow.getContentHeight() >= 4 * lineHeight);
        MessageDialog dialog = new MessageDialog(text + text + text + text, 30, true);
        assertTrue(dialog.getWidth() <= GameMain.getScreenWidth() - 32 + 24);
    }
}

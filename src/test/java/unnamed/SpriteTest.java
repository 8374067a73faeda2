package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class SpriteTest {
    @Test
    public void aMirroredFrameIsDrawnAtTheMirroredOffset() throws Exception {
        // One frame: the grey 16x24 cell of the placeholder sheet, its left edge 2 pixels right of the origin.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("sprite/placeholder.png");
        out.writeShort(1);
        short[] frame = {0, 0, 16, 24, 2, 0};
        for (int i = 0; i < frame.length; i++) {
            out.writeShort(frame[i]);
        }
        out.writeShort(0);
        Indicator sprite = new Indicator(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        Image image = Image.createImage(64, 24);
        sprite.draw(new Graphics2(image.getGraphics()), 0, 2, 30, 0);
        // Mirrored about x 30, the frame covers 12..27 instead of 32..47.
        assertEquals(0x808080, pixel(image, 12));
        assertEquals(0x808080, pixel(image, 27));
        assertEquals(0xffffff, pixel(image, 28));
        assertEquals(0xffffff, pixel(image, 32));
    }

    private static int pixel(Image image, int x) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, 10, 1, 1);
        return rgb[0] & 0xffffff;
    }
}

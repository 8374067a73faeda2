package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        SpriteAsset sprite = new SpriteAsset(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        Image image = Image.createImage(64, 24);
        sprite.draw(new Graphics2(image.getGraphics()), 0, 2, 30, 0);
        // Mirrored about x 30, the frame covers 12..27 instead of 32..47.
        assertEquals(0x808080, pixel(image, 12));
        assertEquals(0x808080, pixel(image, 27));
        assertEquals(0xffffff, pixel(image, 28));
        assertEquals(0xffffff, pixel(image, 32));
    }

    @Test
    public void aHitBoxTurnsWithTheDirection() {
        SceneObject unit = new SceneObject(null, ImageLoader.loadSprite("zzjj"));
        unit.setPosition(100, 100);
        // 30 px ahead, 20 along the facing and 4 across it: a target 40 px right is reached facing
        // right (0) only, one 40 px down facing down (1) only.
        Rect right = new Rect(140, 100, 4, 4);
        Rect down = new Rect(100, 140, 4, 4);
        assertTrue(unit.createHitBox(30, 0, 20, 4).intersects(right));
        assertFalse(unit.createHitBox(30, 2, 20, 4).intersects(right));
        assertFalse(unit.createHitBox(30, 0, 20, 4).intersects(down));
        assertTrue(unit.createHitBox(30, 1, 20, 4).intersects(down));
        assertFalse(unit.createHitBox(30, 3, 20, 4).intersects(down));
    }

    private static int pixel(Image image, int x) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, 10, 1, 1);
        return rgb[0] & 0xffffff;
    }
}

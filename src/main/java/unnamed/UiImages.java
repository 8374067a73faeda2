/*
 * Single shared holder for four UI images. Every field stays null until loadImages runs, so it
 * must be called before any of these images is drawn; calling it again loads all four anew.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class UiImages {
    public static final UiImages INSTANCE = new UiImages();

    public Image stageClearImage;
    public Image comboImage;
    public Image crashImage;
    public Image missImage;

    public static final void loadImages() {
        UiImages images = INSTANCE;
        images.crashImage = ImageLoader.loadImage("/res/ui/CRASH.png");
        images.missImage = ImageLoader.loadImage("/res/ui/MISS.png");
        images.comboImage = ImageLoader.loadImage("/res/ui/lianji.png");
        images.stageClearImage = ImageLoader.loadImage("/res/ui/stage_clear.png");
    }
}

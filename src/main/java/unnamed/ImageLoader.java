package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * 图片加载器：按路径缓存；不以 "/" 开头的路径在 /res/ 下查找，缺失的文件返回 null。
 */
public final class ImageLoader {
    private static final Hashtable images = new Hashtable();
    private static boolean enabled = true;

    private ImageLoader() {
    }

    /** When off, a missing image is not reported. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static Image loadImage(String path) {
        if (!path.startsWith("/")) {
            path = "/res/" + path;
        }
        Image img = (Image) images.get(path);
        if (img == null) {
            try {
                InputStream in = "".getClass().getResourceAsStream(path);
                if (in == null) {
                    throw new IOException(path);
                }
                img = Image.createImage(in);
                in.close();
                images.put(path, img);
            } catch (IOException e) {
                if (enabled) {
                    System.out.println("missing image " + path);
                }
            }
        }
        return img;
    }

    /** A sprite by bare name: /res/sprite/name.spr, the format at the top of SpriteAsset; null when missing. */
    public static SpriteAsset loadSprite(String name) {
        try {
            DataInputStream in = new DataInputStream("".getClass().getResourceAsStream("/res/sprite/" + name + ".spr"));
            SpriteAsset sprite = new SpriteAsset(in);
            in.close();
            return sprite;
        } catch (Exception e) {
            if (enabled) {
                System.out.println("missing sprite " + name);
            }
            return null;
        }
    }

    /** Between screens: images that a screen still needs are held by that screen. */
    public static void clearCache() {
        images.clear();
    }

    /** Images load again on demand once the cache is clear. */
    public static void reloadAll() {
    }
}

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The sprite cache. Sprite id is the PNG /s<id>.png, a grid with a row per animation and a column
 * per frame; its frame size is the /sprites.txt entry id=width,height. A variant other than 0
 * recolours the opaque pixels.
 */
final class HudLayer {
    private static Hashtable images = new Hashtable();
    private static Hashtable sizes;
    private static Vector slots = new Vector();

    private static Integer key(int id, int variant) {
        // Packs id and variant into one key: id 5, variant 3 gives 1283. Variants must stay below
        // 256 or keys collide.
        return new Integer((id << 8) + variant);
    }

    public static final void addLayer(int id, int variant) {
        // Already cached, so the PNG is not loaded or recoloured again.
        if (images.get(key(id, variant)) != null) {
            return;
        }
        try {
            Image image = Image.createImage(new StringBuffer().append("/s").append(id).append(".png").toString());
            if (variant != 0) {
                image = recolour(image, variant);
            }
            // A missing PNG caches nothing, so image retries the load on every call and returns
            // null.
            images.put(key(id, variant), image);
        } catch (IOException ex) {
        }
    }

    /**
     * Palette stand-in: each opaque pixel keeps its brightness in the variant's colour; variant
     * bits 4-5, 2-3 and 0-1 give red, green and blue.
     */
    private static Image recolour(Image image, int variant) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        // Each channel is 63, 127, 191 or 255. Variant 33 gives red 191, green 63, blue 127.
        int red = 63 + ((variant >> 4) & 3) * 64;
        int green = 63 + ((variant >> 2) & 3) * 64;
        int blue = 63 + (variant & 3) * 64;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            if ((pixel >>> 24) != 0) {
                // Brightness is read from the blue byte. Alpha is kept as it was.
                int level = pixel & 255;
                pixels[i] = (pixel & 0xff000000) | (red * level / 255 << 16) | (green * level / 255 << 8) | blue * level / 255;
            }
        }
        // The alpha flag keeps transparent pixels transparent.
        return Image.createRGBImage(pixels, width, height, true);
    }

    public static final void removeLayer(int id, int variant) {
        images.remove(key(id, variant));
    }

    /**
     * Lists a sprite for the loading screen to load.
     */
    public static final void setSlot(int id, int variant) {
        slots.addElement(new int[] {id, variant});
    }

    /**
     * Loads the first listed sprite; false when the list is empty.
     */
    public static final boolean loadSlot() {
        if (slots.size() == 0) {
            return false;
        }
        int[] slot = (int[]) slots.elementAt(0);
        // Removed before loading, so a sprite that fails to load is not retried by the loading
        // screen.
        slots.removeElementAt(0);
        addLayer(slot[0], slot[1]);
        return true;
    }

    /**
     * The sprite's image, loaded now if it was not.
     */
    static final Image image(int id, int variant) {
        addLayer(id, variant);
        return (Image) images.get(key(id, variant));
    }

    /**
     * Frame width (part 0) or height (part 1) of a sprite; 1 for one the table does not list.
     */
    static final int frameSize(int id, int part) {
        if (sizes == null) {
            sizes = new Hashtable();
            // Read on first use. A missing file leaves the table empty and every size 1.
            PropertiesLoader.load(sizes, "/sprites.txt");
        }
        String key = String.valueOf(id);
        Object size = sizes.get(key);
        if (size == null) {
            return 1;
        }
        if (size instanceof String) {
            // Parsed once; paint asks for frame sizes every frame.
            sizes.put(key, size = LevelData.parseList((String) size));
        }
        return ((int[]) size)[part];
    }
}

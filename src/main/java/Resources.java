/*
 * Holds one shared text renderer on the host's small plain system font.
 */
import javax.microedition.lcdui.Font;

final class Resources {
    public static TextRenderer textRenderer = new TextRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
}

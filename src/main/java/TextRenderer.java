import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in the host font, white with a black shadow so it reads on light and dark ground. Anchor
 * bits: 1 centres horizontally, 2 vertically; 0 is left and top.
 */
final class TextRenderer {
    private Font font;

    TextRenderer(Font font) {
        this.font = font;
    }

    public final int lineHeight() {
        return font.getHeight();
    }

    public final void drawText(Graphics graphics, String text, int x, int y, int anchor) {
        graphics.setFont(font);
        if ((anchor & 2) != 0) {
            // Moves up half a line; horizontal centring is left to the HCENTER anchor.
            y -= font.getHeight() >> 1;
        }
        int textAnchor = Graphics.TOP | ((anchor & 1) != 0 ? Graphics.HCENTER : Graphics.LEFT);
        // The black copy goes 1 px right and down first, so the white text paints over it.
        graphics.setColor(0);
        graphics.drawString(text, x + 1, y + 1, textAnchor);
        graphics.setColor(16777215);
        graphics.drawString(text, x, y, textAnchor);
    }

    public final void draw(Graphics graphics, String text, int x, int y, int anchor) {
        drawText(graphics, text, x, y, anchor);
    }
}

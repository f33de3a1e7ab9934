/*
 * Fills the whole screen, as sized in Screen, with one colour.
 */
import javax.microedition.lcdui.Graphics;

final class Backdrop {
    public static final void fill(Graphics graphics, int colour) {
        graphics.setColor(colour);
        graphics.fillRect(0, 0, Screen.width, Screen.height);
    }
}

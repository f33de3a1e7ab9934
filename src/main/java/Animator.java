/*
 * Holds the playback state of one sprite animation and draws its current frame. setFrame picks a
 * row of the sprite sheet and takes the frame count from the sheet's width divided by the frame
 * width. update moves the column index in 100 ms steps, wrapping or marking the end. paint cuts
 * that cell out with drawRegion. Sprite and variant must be set before setFrame, because the frame
 * count is read from that image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One sprite on screen: an animation (a row of the sprite's grid) played frame by frame, drawn
 * centred on x with its top at y. A transform is a lcdui.game.Sprite one (2 mirrors).
 */
final class Animator {
    private static final int FRAME_TIME = 100;

    int sprite;
    private int variant;
    private int animation;
    private int index;
    private int length = 1;
    private boolean loop;
    private boolean ended;
    private int transform;
    private int time;

    public final void setSprite(int id, int variant) {
        sprite = id;
        this.variant = variant;
        setFrame(0, false);
    }

    public final void setAnimation(int id, int variant) {
        setSprite(id, variant);
    }

    public final void setPose(int variant) {
        this.variant = variant;
    }

    public final void setFrame(int animation, boolean loop) {
        setFrame(animation, loop, 0);
    }

    public final void setFrame(int animation, boolean loop, int transform) {
        this.animation = animation;
        this.loop = loop;
        this.transform = transform;
        index = 0;
        time = 0;
        ended = false;
        Image image = HudLayer.image(sprite, variant);
        // Frame count is the sheet width over the frame width, at least 1: a 96-pixel sheet with
        // 24-pixel frames gives 4, and a missing image or an unlisted sprite gives 1.
        length = image == null ? 1 : Math.max(1, image.getWidth() / HudLayer.frameSize(sprite, 0));
    }

    public final void update(int ms) {
        // Spends elapsed time in whole 100 ms steps and keeps the rest, so 250 ms moves two frames
        // and leaves 50 ms for the next call.
        for (time += ms; time >= FRAME_TIME; time -= FRAME_TIME) {
            if (index < length - 1) {
                index++;
            } else if (loop) {
                index = 0;
            } else {
                ended = true;
            }
        }
    }

    public final void advance(int ms) {
        update(ms);
    }

    /**
     * Steps one frame, wrapping.
     */
    public final void pulse() {
        index = (index + 1) % length;
    }

    /**
     * A new animation may start: this one does not loop, or has ended.
     */
    public final boolean canStep() {
        return !loop || ended;
    }

    public final void setValue(int frame) {
        index = frame;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final int getLength() {
        return length;
    }

    public final int getIndex() {
        return index;
    }

    public final void paint(Graphics graphics, int x, int y) {
        Image image = HudLayer.image(sprite, variant);
        if (image == null) {
            return;
        }
        int width = HudLayer.frameSize(sprite, 0);
        int height = HudLayer.frameSize(sprite, 1);
        int column = index * width;
        int row = animation * height;
        // A cell outside the sheet falls back to the top-left frame, so drawRegion is never asked
        // for a region past the image edge.
        if (column + width > image.getWidth() || row + height > image.getHeight()) {
            column = 0;
            row = 0;
        }
        graphics.drawRegion(image, column, row, width, height, transform, x, y, Graphics.TOP | Graphics.HCENTER);
    }

    public final void draw(Graphics graphics, int x, int y) {
        paint(graphics, x, y);
    }
}

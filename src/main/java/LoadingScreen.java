/*
 * Shows a loading screen with a progress bar, a caption and four tiled rows that scroll by fixed
 * point offsets. initialize must run first to load layers, Animators and the tile width.
 * setProgress sizes the bar, advance scrolls the rows and animates the sprites, and render draws
 * everything with the rows clipped to a stage-specific band.
 */
import javax.microedition.lcdui.Graphics;

final class LoadingScreen {
    private static int progress;
    private static int progressMax;
    private static int barWidth;

    private static Animator[] rowSprites = new Animator[4];
    private static Animator barSprite = new Animator();
    private static int[] rowOffsets;
    private static int tileWidth;
    private static String caption;
    /**
     * One {y, height} pair per stage, indexed by stage - 1, used as the clip band for the rows.
     */
    private static final int[][] clipRects = {
        {55, 25},
        {55, 35},
        {55, 35},
        {55, 38},
        {55, 38}
    };

    public static final void initialize() {
        progress = 0;
        progressMax = 0;
        rowOffsets = new int[4];
        // Example: stage 3 has sprite base 24, so layer 46.
        HudLayer.addLayer(GameState.spriteBase + 22, 0);
        for (int index = 0; index < 4; index++) {
            rowOffsets[index] = 0;
            rowSprites[index] = new Animator();
            rowSprites[index].setSprite(GameState.spriteBase + 22, 0);
            rowSprites[index].setFrame(index, true);
        }

        HudLayer.addLayer(113 + GameState.stage - 1, 0);
        barSprite.setSprite(113 + GameState.stage - 1, 0);
        barSprite.setFrame(0, true);
        tileWidth = GameState.frameWidth(rowSprites[0]);
        GameState.frameHeight(rowSprites[0]);
        caption = Strings.get(570360090);
    }

    /**
     * The maximum is fixed at 36 and the bar divides by 37, so it never spans the full width.
     * Example: width 240 and value 18 give 4320 / 37 = 116 pixels.
     */
    public static final void setProgress(int value) {
        progress = value;
        progressMax = 36;
        barWidth = progress * Screen.width / (progressMax + 1);
    }

    /**
     * Both values start at 0, so this reports true until setProgress is first called.
     */
    public static final boolean isComplete() {
        if (progress >= progressMax) {
            return true;
        }
        return false;
    }

    public static final void render(Graphics graphics) {
        TextRenderer textRenderer = Resources.textRenderer;
        int lineHeight = textRenderer.lineHeight();
        Backdrop.fill(graphics, 0);
        graphics.setColor(13408022);
        graphics.fillRect(0, Screen.height >> 1, barWidth, 3);
        textRenderer.drawText(graphics, caption, Screen.width >> 1, (Screen.height >> 1) - 3 - lineHeight, 1);
        barSprite.paint(graphics, barWidth, Screen.height >> 1);
        graphics.setClip(0, clipRects[GameState.stage - 1][0], Screen.width, clipRects[GameState.stage - 1][1]);
        for (int i = 0; i < 4; i++) {
            // Starts one tile left of the scroll remainder so tiles cover the left edge as the
            // row moves.
            for (int x = (rowOffsets[i] >> 10) % tileWidth - tileWidth; x < Screen.width; x += tileWidth) {
                rowSprites[i].paint(graphics, x, 50);
            }
        }

        // Restores the full-screen clip so later drawing is not cut to the band.
        graphics.setClip(0, 0, Screen.width, Screen.height);
    }

    public static final void advance(int step) {
        for (int index = 0; index < 4; index++) {
            // Offsets keep 10 fractional bits and are divided per row, so rows with larger
            // divisors scroll more slowly.
            rowOffsets[index] += step * LevelManager.stageShift[GameState.stage - 1] / LevelManager.stageDivisor[index];
            rowSprites[index].update(step);
        }

        barSprite.update(step);
    }
}

import javax.microedition.lcdui.Graphics;

/**
 * The level clock: which level is played and the seconds left of its duration.
 */
final class GameClock {
    /**
     * Upgrades bought between levels and not yet applied.
     */
    public static int pendingEvents;
    private static int stage;
    private static int duration;
    private static int elapsed;

    public static final void reset() {
        stage = 0;
        elapsed = 0;
    }

    public static final void setStage(int levelIndex) {
        stage = levelIndex;
    }

    public static final void setDuration(int seconds) {
        duration = seconds;
    }

    public static final void tick(int ms) {
        // The clock stops once the duration is reached, and the last step may overshoot by under
        // one frame.
        if (elapsed < duration * 1000) {
            elapsed += ms;
        }
    }

    public static final void draw(Graphics graphics) {
        // Level index 7 shows "2-3": location 7 / 5 + 1, level 7 % 5 + 1, followed by the seconds
        // left.
        Resources.textRenderer.drawText(graphics, new StringBuffer().append(stage / 5 + 1).append('-').append(stage % 5 + 1)
            .append("  ").append(duration - elapsed / 1000).toString(), 2, 2, 0);
    }
}

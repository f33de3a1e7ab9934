/**
 * The full-screen canvas size, set by the start before LevelManager is first touched.
 */
final class Screen {
    /**
     * Both stay 0 until the start sets them; the headless phone gives 176 by 220.
     */
    public static int width;
    public static int height;
}

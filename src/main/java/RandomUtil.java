/*
 * Picks pseudo-random ints from one shared generator; nextInt(3, 7) yields 3 to 6.
 */
import java.util.Random;

final class RandomUtil {
    private static final Random random = new Random();

    /**
     * Uniform in [from, to).
     */
    public static final int nextInt(int from, int to) {
        return from + random.nextInt(to - from);
    }
}

/**
 * Per location: columns 0-2 the endless spawn interval in ms for difficulty 0-2, columns 8-16 the
 * weights of guest types 0-8. Columns 3-7 are unused.
 */
final class Tuning {
    /**
     * Public and mutable: tests overwrite row 1, and the change lasts for the rest of the run.
     */
    public static final int[][] levelTable = {
        {9000, 7000, 5000, 0, 0, 0, 0, 0, 6, 4, 2, 0, 0, 0, 0, 0, 0},
        {8500, 6500, 4500, 0, 0, 0, 0, 0, 5, 4, 2, 1, 0, 0, 0, 2, 0},
        {8000, 6000, 4500, 0, 0, 0, 0, 0, 4, 4, 3, 2, 1, 0, 2, 0, 0},
        {8000, 6000, 4000, 0, 0, 0, 0, 0, 4, 3, 3, 2, 1, 1, 2, 2, 0},
        {7500, 5500, 4000, 0, 0, 0, 0, 0, 3, 3, 3, 2, 2, 1, 2, 2, 2}
    };
}

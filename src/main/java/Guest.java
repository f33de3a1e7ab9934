/**
 * A waiting party. Past the first six places the queue holds plain Guests; the places before hold
 * Customers, which can be selected and seated.
 */
class Guest {
    /**
     * Guest type 0 to 8: 6 needs baby chairs and comes as four, 7 and 8 come as two.
     */
    public int type;
    int size;
    /**
     * Member colours 0-5, drawn as sprite variants.
     */
    int[] colours;
    private int id;
    private int x;
    int y;

    Guest(int type, int size, int[] colours, int id) {
        this.type = type;
        this.size = size;
        // Without colours each member gets a random one. A given array is kept as the same object,
        // not copied.
        if (colours == null) {
            colours = new int[size];
            for (int i = 0; i < size; i++) {
                colours[i] = RandomUtil.nextInt(0, 6);
            }
        }
        this.colours = colours;
        this.id = id;
    }

    public final int getX() {
        return x;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getId() {
        return id;
    }
}

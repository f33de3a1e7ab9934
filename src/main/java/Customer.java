import javax.microedition.lcdui.Graphics;

/**
 * A party that can be selected and seated. At a table it reads the menu, orders, waits for its
 * food, eats, then waits for the check. Patience starts at 20 and drops while it waits; at 0 the
 * party leaves.
 */
final class Customer extends Guest {
    static final int READING = 0;
    static final int ORDERING = 1;
    static final int WAITING = 2;
    static final int EATING = 3;
    static final int FINISHED = 4;
    private static final int READ_TIME = 3000;
    /**
     * One patience point is lost per 3000 ms of waiting, so the starting 20 lasts 60 s.
     */
    private static final int PATIENCE_TIME = 3000;
    /**
     * Counted in tickDish calls, not in milliseconds.
     */
    private static final int EAT_STEPS = 60;

    /**
     * Top of the queue figures, set when they are drawn.
     */
    public static int selectionY;
    /**
     * Shared by every party. Each member resets it with setSprite before it is painted.
     */
    private static Animator member = new Animator();

    public boolean departed;
    int state;
    /**
     * Index of the table in LevelManager.seats, -1 while in the queue.
     */
    private int seat = -1;
    private int patience = 20;
    private int waited;
    private int readTime;
    private int dishSteps;
    int mood;

    Customer(int type, int size, int[] colours, int id) {
        super(type, size, colours, id);
    }

    Customer(Guest guest) {
        super(guest.type, guest.size, guest.colours, guest.getId());
        setPosition(guest.getX(), guest.y);
    }

    public final int getType() {
        return type;
    }

    /**
     * The party size.
     */
    public final int getOrder() {
        return size;
    }

    public final void setSeat(int slot) {
        seat = slot;
        state = READING;
        readTime = READ_TIME;
    }

    public final void tick(int ms) {
        // Patience does not drop while reading. Once readTime reaches 0, the seat is ticked on
        // every call until the state changes.
        if (seat >= 0 && state == READING) {
            if ((readTime -= ms) <= 0) {
                LevelManager.tickSeat(seat);
            }
            return;
        }
        if (state == EATING || departed) {
            return;
        }
        for (waited += ms; waited >= PATIENCE_TIME; waited -= PATIENCE_TIME) {
            patience--;
        }
        // departed is checked above, so a party is removed or unseated only once.
        if (patience <= 0) {
            departed = true;
            if (seat < 0) {
                LevelManager.removeCustomer(this);
            } else {
                Seat table = LevelManager.seats[seat];
                table.assign(null);
                LevelManager.releaseSlot(table.getId());
            }
        }
    }

    /**
     * One step of eating.
     */
    public final void tickDish() {
        if (state == EATING && ++dishSteps >= EAT_STEPS) {
            state = FINISHED;
        }
    }

    public final boolean isEating() {
        return state == EATING;
    }

    /**
     * Done eating, waiting for the check.
     */
    public final boolean isFinished() {
        return state == FINISHED;
    }

    public final int getPatience() {
        return patience;
    }

    public final void addTip(int amount) {
        patience += amount;
    }

    /**
     * 10 is upset, 0 calm.
     */
    public final void setMood(int mood) {
        this.mood = mood;
    }

    /**
     * Draws one member of the party in its colour, facing left when mirrored.
     */
    final void drawMember(Graphics graphics, int index, int x, int y, int transform) {
        member.setSprite(GameState.spriteBase + 20, colours[index % colours.length]);
        // Mood 10 uses animation row 1; any other mood uses row 0.
        member.setFrame(mood == 10 ? 1 : 0, false, transform);
        member.paint(graphics, x, y);
    }

    /**
     * The party in the queue: members stacked under a patience bar.
     */
    public final void draw(Graphics graphics) {
        // Static, so each party drawn overwrites it and the last one drawn wins.
        selectionY = y - 20;
        graphics.setColor(0x33cc33);
        // At full patience of 20 the bar is 14 px wide; 10 gives 7 px. Tips can push it past 20
        // and make it wider.
        graphics.fillRect(getX() - 7, selectionY - 2, patience * 14 / 20, 1);
        for (int i = 0; i < size; i++) {
            drawMember(graphics, i, getX(), selectionY + i * 9, 0);
        }
    }
}

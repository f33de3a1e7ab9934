import javax.microedition.lcdui.Graphics;

/**
 * A place the figure walks to. Kinds: 0 table (id 4-9), 1 tray, 2 counter pick-up for the table
 * id, 3 station, 4 dessert, 5 mop, 6 baby chair, 7 podium. getX/getY are where the figure stands;
 * a table is drawn centred on x with its top at y, the figure standing below it.
 */
final class Seat {
    /**
     * The least bottom used by height(); the selection frame and the patience bar are placed from
     * it.
     */
    private static final int TABLE_HEIGHT = 16;
    /**
     * getY stands the figure 2 px below the lowest chair or table edge, inside this aisle.
     */
    private static final int AISLE = 24;
    /**
     * Shared by every seat, so each paint sets its sprite first.
     */
    private static Animator table = new Animator();
    private static Animator mark = new Animator();

    private int kind;
    private int id;
    private int x;
    private int y;
    private int chairs;
    /**
     * Chair offsets from the table's top centre, as (x, y) pairs.
     */
    private int[] layout;
    private Customer customer;
    private boolean clear = true;
    private int orderSize;
    private boolean orderShown;
    private int time;

    Seat(int kind, int id, int x, int y) {
        this.kind = kind;
        this.id = id;
        this.x = x;
        this.y = y;
    }

    /**
     * A table; its chairs sit left and right of it, two a row, until setLayout places them.
     */
    Seat(int kind, int chairs, int id) {
        this.kind = kind;
        this.chairs = chairs;
        this.id = id;
        // Two ints per chair. Even chairs go left (-17), odd ones right (17), each pair 9 px
        // lower. Four chairs give (-17,0),(17,0),(-17,9),(17,9).
        layout = new int[chairs << 1];
        for (int i = 0; i < chairs; i++) {
            layout[i << 1] = (i & 1) == 0 ? -17 : 17;
            layout[(i << 1) + 1] = (i >> 1) * 9;
        }
    }

    public final int getKind() {
        return kind;
    }

    public final int getId() {
        return id;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        if (kind == 0) {
            // This is y plus the bottom of the table or lowest chair, plus 2. For the default four
            // chairs the bottom is 17, so y + 19.
            return y + height() - AISLE + 2;
        }
        return y;
    }

    public final void setLayout(int[] pairs) {
        // The array is kept as passed. chairs is not changed, so canReceive still counts the
        // constructor's number.
        layout = pairs;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The table with its chairs and the aisle below.
     */
    public final int height() {
        // The lower of the table edge and the lowest chair bottom (offset + 8), plus the aisle.
        // Four default chairs: max(16, 9 + 8) = 17, and 17 + 24 = 41.
        int bottom = TABLE_HEIGHT;
        for (int i = 1; i < layout.length; i += 2) {
            if (layout[i] + 8 > bottom) {
                bottom = layout[i] + 8;
            }
        }
        return bottom + AISLE;
    }

    public static final int width() {
        // Width of the same table frame that drawBody paints.
        return HudLayer.frameSize(GameState.spriteBase + 17, 0);
    }

    public final Customer getCustomer() {
        return customer;
    }

    public final void assign(Customer customer) {
        this.customer = customer;
    }

    /**
     * Empty, clear, calm, with chairs for the party size last shown.
     */
    public final boolean canReceive() {
        // orderSize is 0 until showOrder runs, so before that any chair count passes.
        return customer == null && clear && !isAngry() && chairs >= orderSize;
    }

    public final void showOrder(int size, int type) {
        orderSize = size;
        orderShown = true;
    }

    public final void clearOrder() {
        orderShown = false;
    }

    public final boolean isAngry() {
        return customer != null && customer.mood == 10;
    }

    public final boolean isClear() {
        return clear;
    }

    public final void makeDirty() {
        clear = false;
    }

    /**
     * The party has read the menu and is ready to order.
     */
    public final void activate() {
        if (customer != null && customer.state == Customer.READING) {
            customer.state = Customer.ORDERING;
        }
    }

    public final void advance(int ms) {
        // Wraps within 0-999. drawStatus shows marks for the first 700 ms of each second.
        time = (time + ms) % 1000;
    }

    /**
     * The figure has reached this place.
     */
    public final void arrive() {
        switch (kind) {
            case 0:
                arriveAtTable();
                break;
            case 1:
                // Repeats until consumeKey returns -1, removing every key of types 0 and 5 asked
                // for with id -1.
                while (Keypad.consumeKey(-1, 0) != -1 || Keypad.consumeKey(-1, 5) != -1) {
                }
                break;
            case 2:
                // The flag is cleared only when a slot is free, so with no room the food stays
                // marked at the counter.
                if (LevelManager.slotFlags[id] == 1 && Keypad.hasFreeSlot()) {
                    LevelManager.clearSlotFlag(id);
                    Keypad.queueKey(id, 0);
                }
                break;
            case 3:
                while (Keypad.consumeKey(-1, 3) != -1 || Keypad.consumeKey(-1, 4) != -1) {
                }
                break;
            case 4:
                // The counters reset only if the dessert key was actually queued.
                if (LevelManager.isBonusReady() && Keypad.queueKey(10, 5)) {
                    LevelManager.resetCounters();
                }
                break;
            case 5:
                Keypad.queueKey(11, 7);
                break;
            case 6:
                // Baby chairs are picked up only while fewer are held than frustrated type-6
                // parties.
                if (Keypad.countType8(8) < LevelManager.countFrustrated(6, true)) {
                    Keypad.queueKey(12, 8);
                }
                break;
            case 7:
                LevelManager.pause();
                break;
        }
    }

    private void arriveAtTable() {
        // Only the first matching branch runs, so one arrival does one job. An angry party is
        // dealt with before anything else.
        Customer party = customer;
        if (party == null) {
            // The table turns clear only if the dishes key was queued.
            if (!clear && Keypad.queueKey(id, 3)) {
                clear = true;
            }
        } else if (party.mood == 10 && Keypad.hasType(7)) {
            party.setMood(0);
        } else if (party.type == 6 && party.getPatience() < 14 && !party.isFinished() && Keypad.consumeKey(-1, 8) != -1) {
            party.addTip(6);
        } else if (party.state == Customer.ORDERING) {
            LevelManager.reserveSlot(id);
            party.state = Customer.WAITING;
        } else if (party.state == Customer.WAITING && Keypad.consumeKey(id, 0) != -1) {
            party.state = Customer.EATING;
        } else if (!party.isFinished() && Keypad.consumeKey(id, 5) != -1) {
            // The amount comes from dessertTable row 1 at the current dessert upgrade level.
            party.addTip(LevelManager.dessertTable[1][GameState.upgradeLevels[GameState.DESSERT_UPGRADE]]);
        } else if (party.isFinished() && Keypad.takeCheck(id)) {
            party.departed = true;
            customer = null;
            // The table is left dirty after the party goes and must be cleared before it can
            // receive again.
            clear = false;
            if (GameState.mode == 1) {
                LevelManager.applyTipMultiplier();
            }
        }
    }

    /**
     * The table, its chairs and the party on them.
     */
    public final void drawBody(Graphics graphics) {
        table.setSprite(GameState.spriteBase + 17, 0);
        table.paint(graphics, x, y);
        table.setSprite(GameState.spriteBase + 18, 0);
        for (int i = 1; i < layout.length; i += 2) {
            table.paint(graphics, x + layout[i - 1], y + layout[i]);
        }
        if (customer != null) {
            // Bounded by both party size and chairs in the layout, so extra members are not drawn.
            // The last argument is 2 for chairs right of centre.
            for (int i = 0; i < customer.size && (i << 1) + 1 < layout.length; i++) {
                customer.drawMember(graphics, i, x + layout[i << 1], y + layout[(i << 1) + 1] - 2, layout[i << 1] > 0 ? 2 : 0);
            }
        }
    }

    /**
     * The table's key, whether the selected party fits, and a mark for what the table waits for:
     * an order (blue), food ready at the counter (green), eating (red), the check (yellow), dishes
     * (grey). Marks blink while the figure is needed.
     */
    public final void drawStatus(Graphics graphics) {
        // The id sits 18 px left of the table centre.
        Resources.textRenderer.draw(graphics, String.valueOf(id), x - 12 - 6, y - 4, 0);
        // A green frame marks a table that fits the party being selected.
        if (GameState.selecting && orderShown && canReceive()) {
            graphics.setColor(0x33cc33);
            graphics.drawRect(x - 14, y - 2, 28, TABLE_HEIGHT + 4);
        }
        int row = -1;
        int colour = 0;
        if (customer == null) {
            if (!clear) {
                row = 4;
            }
        } else if (customer.state == Customer.ORDERING) {
            row = 0;
            colour = 3;
        } else if (customer.state == Customer.WAITING && LevelManager.slotFlags[id] == 1) {
            row = 1;
            colour = 12;
        } else if (customer.isEating()) {
            row = 2;
            colour = 48;
        } else if (customer.isFinished()) {
            row = 3;
            colour = 60;
        }
        // The eating mark (row 2) stays on; the others blink with time.
        if (row >= 0 && (row == 2 || time < 700)) {
            mark.setSprite(GameState.spriteBase + 19, colour);
            mark.setFrame(row, false);
            mark.paint(graphics, x, y - 8);
        }
        if (customer != null) {
            graphics.setColor(0x33cc33);
            // Patience 20 fills 24 px, the table's width; patience 10 gives 12 px.
            graphics.fillRect(x - 12, y + TABLE_HEIGHT + 1, customer.getPatience() * 24 / 20, 1);
        }
    }
}

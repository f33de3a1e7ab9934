/*
 * Runs one level of a queue-and-seating game: loadLevel reads a per-level properties file, builds
 * six table seats, the buttons and the sprites, then resets runtime state, and must run before
 * anything else here because the arrays it creates are used by every other method. Each frame the
 * caller feeds elapsed time to spawnCustomer, which adds groups to the waiting line, and to
 * update, which advances animations, seated customers, slot countdowns, the bell meter and
 * turbulence, and recomputes the anyAngry, anyWaiting and queueDone flags. paint then draws the
 * scrolling floor layers, counter, badges, tables, buttons and the queue. Mode 0 follows a
 * scripted queue from the level file, while mode 1 spawns weighted random groups on a shrinking
 * timer. Selection methods move selectedIndex over the first six queued entries, and all state is
 * static and shared.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelManager {
    /**
     * Six table seats, built in loadLevel; a null entry is an empty position, either because its
     * layout starts with -1 or because it has not been added yet by onGameEvent.
     */
    public static Seat[] seats;
    public static Seat[] seatMarkers;
    /**
     * Mode 0 script: the seat type of each queued entry in arrival order; queueIndex is the next
     * one to spawn.
     */
    private static int[] queueSequence;
    /**
     * queueDelays[k] is the countdown loaded into queueTimer before entry k may spawn.
     */
    private static int[] queueDelays;
    /**
     * One array per scripted entry; in mode 0 its length becomes the group size and it is passed
     * to the new Customer or Guest.
     */
    private static int[][] groupStructure;
    private static int queueIndex;
    private static int turbulenceIndex;
    private static int turbulenceTimer;
    private static int servedCount;
    public static Seat trayView;
    public static Seat stationButton;
    public static Seat dessertButton;
    public static Seat mopButton;
    public static Seat babyChairButton;
    public static Seat podiumButton;
    private static int dessertY;
    private static int trayX;
    private static int trayY;
    private static int stationX;
    private static int stationY;
    private static int cursorOffsetX;
    private static int cursorOffsetY;
    private static int queueStartX;
    private static int queueStartY;
    private static int centerX;
    /**
     * Computed in the static initializer, so Screen.height must already be set when this class is
     * first used.
     */
    private static int buttonY = Screen.height - 30;
    public static int rowY;
    /**
     * Indexed by location - 1 (five locations) for the floor scroll speed; stageDivisor is indexed
     * by floor layer, one entry for each of the four floorTiles.
     */
    public static final int[] stageShift = {-92, -92, -20, -92, -92};
    public static final int[] stageDivisor = {24, 24, 24, 24};

    /**
     * Candidate intervals, in update's delta units, between turbulence shakes; a new one is picked
     * at random after each shake.
     */
    private static int[] ticksPerTurbulence = {30000, 60000, 90000, 120000, 150000};

    /**
     * Row 0, indexed by the dessert upgrade level, is the accumulated time isBonusReady requires;
     * level 0 needs 0, so it reports ready at once.
     */
    public static final int[][] dessertTable = {
        {0, 10000, 5000, 5000}, {0, 3, 3, 5}
    };

    /**
     * Points at tipTable in mode 0 or gradeTable in mode 1; columns are the podium upgrade level,
     * row 0 is the bell fill limit, row 1 the wait before the bell rings, row 2 the tip added to
     * each queued customer.
     */
    public static int[][] thresholds;

    public static final int[][] tipTable = {
        {0, 4000, 3000, 2000}, {0, 20000, 20000, 20000}, {0, 1, 2, 2}
    };

    public static final int[][] gradeTable = {
        {0, 3500, 2500, 1500}, {0, 7500, 7000, 6000}, {0, 1, 2, 3}
    };

    /**
     * Countdown that reserveSlot starts, indexed by the slot upgrade level, so each upgrade
     * shortens it.
     */
    private static int[] slotDelays = {4000, 3500, 3000, 2000};
    public static Animator sweepAnimation = new Animator();
    public static Animator drinkAnimation = new Animator();
    private static Animator counterTiles = new Animator();
    private static Animator babyChairSprite = new Animator();
    private static Animator podiumSprite = new Animator();
    public static Animator wipeAnimation = new Animator();
    /**
     * Four backdrop strips, each scrolled by its own floorOffsets entry; the elements are
     * allocated in loadLevel before setupSprites uses them.
     */
    private static Animator[] floorTiles = new Animator[4];
    private static Animator podiumIcon = new Animator();
    private static Animator patienceBar = new Animator();
    private static Animator dessertIcon = new Animator();
    private static Animator mopIcon = new Animator();
    public static Animator trayBackdrop = new Animator();
    private static Animator chairIcon = new Animator();
    private static Animator nextIcon = new Animator();
    private static Animator drinkIcon = new Animator();
    private static Animator floorTile = new Animator();
    private static Animator wallTile = new Animator();
    public static Vector customers;
    private static int customerCount;
    /**
     * Per-slot countdowns, -1 meaning idle; update counts active ones down and, on expiry, sets
     * the matching slotFlags entry to 1 if a customer sits at the table with that id.
     */
    private static int[] slotTimers;
    public static int[] slotFlags;
    public static TextRenderer font;
    /**
     * Index into customers of the highlighted queue entry; -1 only before the first spawn, and the
     * selection methods keep it within the first six.
     */
    public static int selectedIndex;
    private static boolean anyAngry;
    private static boolean anyWaiting;
    private static boolean paused;
    private static boolean bellRinging;
    public static boolean mopEnabled;
    public static boolean babyChairEnabled;
    public static boolean podiumEnabled;
    public static boolean dessertsEnabled;
    private static boolean rushPending;
    public static boolean dessertsOk;
    public static boolean colorBonuses;
    public static boolean forceColorsMatch;
    public static boolean blackout;
    public static boolean blackoutDrawn;
    private static boolean queueDone;
    private static boolean startDirty;
    private static boolean queueFinished;
    public static int[] tableGaps;
    public static int firstRowY;
    public static int lastRowY;
    private static int levelNumber;
    private static int location;
    /**
     * Countdown until the next spawn; spawnCustomer subtracts elapsed time and refills it from
     * queueDelays or tipTimer.
     */
    private static long queueTimer;
    private static int waitTimer;
    private static int bellCounter;
    private static int bellDelay;
    private static int servedTotal;
    private static int shakeFrames;
    private static boolean shaking;
    private static boolean turbulence;
    private static int[] floorOffsets;
    private static int tileWidth;
    /**
     * Fixed-point factors with 10 fractional bits, one per difficulty, applied by
     * applyTipMultiplier; 1003/1024 shrinks the interval by about 2 percent.
     */
    private static int[] tipMultipliers = {1003, 972, 921};
    /**
     * Mode 1 spawn interval held with 10 fractional bits so repeated small scalings are not lost
     * to rounding.
     */
    private static long tipTimer;

    /**
     * Clears per-level runtime state; it runs after the level file is parsed because mode 0 needs
     * queueDelays, and it replaces the customer list and slot arrays with fresh ones.
     */
    private static final void resetState() {
        paused = false;
        bellRinging = false;
        blackout = false;
        blackoutDrawn = false;
        waitTimer = 0;
        bellCounter = 0;
        bellDelay = -1;
        servedTotal = 0;
        selectedIndex = -1;
        servedCount = 0;
        turbulenceTimer = 0;
        shakeFrames = 7;
        turbulenceIndex = RandomUtil.nextInt(0, ticksPerTurbulence.length);
        queueIndex = 0;
        customerCount = 0;

        if (GameState.mode == 1) {
            // Base interval from Tuning.levelTable for the current stage, column chosen by
            // difficulty, shifted left 10 bits into fixed point; spawnCustomer shifts it back when
            // reloading queueTimer.
            tipTimer = Tuning.levelTable[GameState.stage - 1][0 + GameState.difficulty] << 10;
            queueTimer = 0L;
            thresholds = gradeTable;
        } else if (GameState.mode == 0) {
            // Mode 0 waits the first scripted delay before the first entry arrives, whereas mode 1
            // starts at 0 so the first group spawns on the first call.
            queueTimer = queueDelays[0];
            thresholds = tipTable;
        }

        customers = new Vector();
        slotTimers = new int[20];
        slotFlags = new int[20];

        podiumButton = null;
        dessertButton = null;

        // Both arrays start idle (-1); reserveSlot, releaseSlot and update test for -1 to tell
        // idle from active.
        for (int i = 0; i < slotTimers.length; i++) {
            slotTimers[i] = -1;
            slotFlags[i] = -1;
        }
    }

    /**
     * Binds each Animator to its animation id, most relative to GameState.spriteBase; measurements
     * taken afterwards in loadLevel depend on these frames being set.
     */
    private static void setupSprites() {
        int spriteBase = GameState.spriteBase;

        floorTile.setAnimation(spriteBase + 27, 0);
        floorTile.setFrame(0, false);

        podiumIcon.setAnimation(spriteBase + 28, 0);
        podiumIcon.setFrame(0, false);
        dessertIcon.setAnimation(spriteBase + 23, 0);
        dessertIcon.setFrame(0, false);
        mopIcon.setAnimation(spriteBase + 24, 0);
        mopIcon.setFrame(0, false);
        trayBackdrop.setAnimation(spriteBase + 26, 0);
        trayBackdrop.setFrame(0, true);
        chairIcon.setAnimation(spriteBase + 25, 0);
        chairIcon.setFrame(0, false);
        counterTiles.setAnimation(spriteBase + 21, 0);
        counterTiles.setFrame(0, true);
        patienceBar.setAnimation(1, 0);
        patienceBar.setLength(6);
        wallTile.setAnimation(1, 0);
        nextIcon.setAnimation(105, 0);
        nextIcon.setFrame(0, false);
        drinkIcon.setAnimation(104, 0);
        drinkIcon.setFrame(0, false);
        babyChairSprite.setAnimation(107, 0);
        babyChairSprite.setFrame(0, false);
        podiumSprite.setAnimation(108, 0);
        podiumSprite.setFrame(0, false);
        wipeAnimation.setAnimation(109, 0);
        wipeAnimation.setFrame(0, false);
        sweepAnimation.setAnimation(111, 0);
        sweepAnimation.setFrame(0, false);
        drinkAnimation.setAnimation(110, 0);
        drinkAnimation.setFrame(0, false);

        // The four floor layers share one animation and differ only in frame, layer i using frame
        // i.
        for (int i = 0; i < floorTiles.length; i++) {
            floorTiles[i].setAnimation(spriteBase + 22, 0);
            floorTiles[i].setFrame(i, true);
        }

        GameState.frameWidth(nextIcon);
    }

    /**
     * Registers with HudLayer the sprite ids this class draws, relative to GameState.spriteBase,
     * plus ids 17 to 20 and six variants of base + 20.
     */
    public static final void placeHud() {
        int base = GameState.spriteBase;
        HudLayer.setSlot(base + 27, 0);
        HudLayer.setSlot(base + 28, 0);
        HudLayer.setSlot(base + 23, 0);
        HudLayer.setSlot(base + 24, 0);
        HudLayer.setSlot(base + 26, 0);
        HudLayer.setSlot(base + 25, 0);
        HudLayer.setSlot(base + 21, 0);
        HudLayer.setSlot(base + 17, 0);
        HudLayer.setSlot(base + 18, 0);
        HudLayer.setSlot(base + 19, 0);
        HudLayer.setSlot(base + 20, 5);
        HudLayer.setSlot(base + 20, 4);
        HudLayer.setSlot(base + 20, 2);
        HudLayer.setSlot(base + 20, 0);
        HudLayer.setSlot(base + 20, 1);
        HudLayer.setSlot(base + 20, 3);
    }

    /**
     * Loads a level file keyed by location and level. The tables and the queue keys are always
     * read; the other keys are optional as a group: the first missing or malformed one stops
     * parsing them, and the fields keep the defaults set above.
     */
    public static final void loadLevel(int location, int level) {
        // Order matters below: defaults are set, the file is parsed, then resetState and
        // setupSprites run before any positions are measured from sprite frames.
        GameClock.reset();

        // Stage index counts five levels per location, so location 1 level 1 gives 0 and location
        // 2 level 3 gives 7.
        GameClock.setStage((location - 1) * 5 + (level - 1));
        levelNumber = level;
        LevelManager.location = location;

        // Fresh floor animators each load so setupSprites starts from new objects.
        for (int g = 0; g < floorTiles.length; g++) {
            floorTiles[g] = new Animator();
        }

        // Defaults that remain whenever the optional keys below are absent or stop parsing early.
        turbulence = false;
        mopEnabled = true;
        babyChairEnabled = true;
        podiumEnabled = true;
        queueDone = true;
        dessertsEnabled = true;
        dessertsOk = true;
        colorBonuses = true;
        startDirty = false;
        forceColorsMatch = false;
        rushPending = true;
        queueFinished = false;

        Hashtable hashtable = new Hashtable();
        LevelData.tables = new int[6][];
        // Default duration 500, replaced only when leavePenalty parses.
        GameClock.setDuration(500);

        // For example location 2, level 3 reads "/loc2_3.txt" into the table as string pairs.
        PropertiesLoader.load(hashtable, new StringBuffer().append("/loc").append(location).append("_").append(levelNumber).append(".txt").toString());

        // Required key outside the try block: if it is missing, Integer.parseInt receives null and
        // the NumberFormatException leaves loadLevel.
        LevelData.tablesPerRow = Integer.parseInt((String) hashtable.get("tablesperrow"));

        for (int i = 0; i < 6; i++) {
            LevelData.tables[i] = LevelData.parseTable((String) hashtable.get(new StringBuffer().append("table").append(i + 1).toString()));
        }

        queueSequence = LevelData.parseList((String) hashtable.get("queueSequence"));
        queueDelays = LevelData.parseList((String) hashtable.get("queueDelays"));
        groupStructure = LevelData.parseGroups((String) hashtable.get("groupStructure"));

        // Keys are read in this order, so a failure keeps every value set before it; turbulence is
        // read before mopAvailable so the override below can apply.
        try {
            hashtable.get("separator");

            if (Integer.parseInt((String) hashtable.get("turbulence")) == 0) {
                turbulence = false;
            } else {
                turbulence = true;
            }

            if (Integer.parseInt((String) hashtable.get("dessertsAvailable")) == 0) {
                dessertsOk = false;
            } else {
                dessertsOk = true;
            }

            GameClock.setDuration(Integer.parseInt((String) hashtable.get("leavePenalty")));

            if (Integer.parseInt((String) hashtable.get("startDirty")) == 0) {
                startDirty = false;
            } else {
                startDirty = true;
            }

            if (Integer.parseInt((String) hashtable.get("colorBonuses")) == 0) {
                colorBonuses = false;
            } else {
                colorBonuses = true;
            }

            if (Integer.parseInt((String) hashtable.get("forceColorsMatch")) == 0) {
                forceColorsMatch = false;
            } else {
                forceColorsMatch = true;
            }

            if (Integer.parseInt((String) hashtable.get("mopAvailable")) == 0) {
                mopEnabled = false;
            } else {
                mopEnabled = true;
            }

            // Turbulence levels keep the mop whatever mopAvailable says.
            if (turbulence) {
                mopEnabled = true;
            }

            if (Integer.parseInt((String) hashtable.get("babychairAvailable")) == 0) {
                babyChairEnabled = false;
            } else {
                babyChairEnabled = true;
            }

            if (Integer.parseInt((String) hashtable.get("podiumAvailable")) == 0) {
                podiumEnabled = false;
            } else {
                podiumEnabled = true;
            }

            if (Integer.parseInt((String) hashtable.get("drinksAvailable")) == 0) {
                dessertsEnabled = false;
            } else {
                dessertsEnabled = true;
            }
        } catch (Exception ex) {
        }

        // resetState needs queueDelays parsed above, and setupSprites must run before the
        // frameWidth and frameHeight calls that follow.
        resetState();
        setupSprites();
        centerX = Screen.width >> 1;
        // rowY is the counter sprite height plus 15; dessertY sits half the tray backdrop height
        // above it.
        dessertY = (rowY = GameState.frameHeight(counterTiles) + 15)
            - (GameState.frameHeight(trayBackdrop) >> 1);
        // Shift binds looser than minus, so this is the left edge of a centred backdrop plus 7;
        // width 176 and backdrop 100 give 38 + 7 = 45.
        trayX = (Screen.width - GameState.frameWidth(trayBackdrop) >> 1)
            + 7;
        trayY = rowY
            - (GameState.frameHeight(trayBackdrop) >> 1) - 1;

        stationX = Screen.width - 12;
        stationY = GameState.frameHeight(counterTiles) + 15;
        cursorOffsetX = GameState.frameWidth(babyChairSprite) >> 1;
        cursorOffsetY = GameState.frameWidth(podiumSprite) >> 1;
        // Slot badges in paint start 15 px right of trayX and step right from there.
        queueStartX = (Screen.width >> 1)
            - (GameState.frameWidth(trayBackdrop) >> 1)
            + 7 + 15;
        queueStartY = trayY;
        seats = new Seat[6];
        seatMarkers = new Seat[6];

        GameState.frameWidth(wallTile);
        tileWidth = GameState.frameWidth(floorTiles[0]);
        new Seat(0, 7, 0, 0);

        // Every position gets a seat and marker first; a layout whose first value is -1 then
        // leaves the position empty.
        for (int i = 0; i < 6; i++) {
            seats[i] = new Seat(0, LevelData.tables[i].length >> 1, i + 4);
            seatMarkers[i] = new Seat(2, i + 4, (Screen.width >> 1) -
               (GameState.frameWidth(trayBackdrop) >> 1) + 7, rowY + 15);
            seats[i].setLayout(LevelData.tables[i]);

            if (LevelData.tables[i][0] == -1) {
                seats[i] = null;
            }
        }

        // Placement needs the seats array built and the null positions known.
        layoutSeats();
        trayView = new Seat(1, 7, trayX, rowY + 15);
        stationButton = new Seat(3, 9, Screen.width - 12, GameState.frameHeight(counterTiles) + 15 + 10);
        // x positions between table columns; screen 176, seat width 30 and 3 per row give
        // slotWidth 50, gap 6, step 56, so the gaps are 59 and 115.
        tableGaps = new int[LevelData.tablesPerRow - 1];

        int slotWidth = Seat.width() + 20;
        int gap = (Screen.width - LevelData.tablesPerRow * slotWidth) / (LevelData.tablesPerRow + 1);
        int step = (Screen.width - gap) / LevelData.tablesPerRow;

        for (int i = 1; i <= LevelData.tablesPerRow - 1; i++) {
            tableGaps[i - 1] = step * i + gap / 2;
        }

        floorOffsets = new int[4];

        for (int i = 0; i < 4; i++) {
            floorOffsets[i] = 0;
        }

        // Dessert and podium buttons exist only in mode 0 at load time; onGameEvent can create
        // them later.
        if (dessertsEnabled && GameState.mode == 0) {
            dessertButton = new Seat(4, 10, (Screen.width +
               GameState.frameWidth(trayBackdrop) >> 1) - 19, rowY + 15);
        }

        if (podiumEnabled && GameState.mode == 0) {
            podiumButton = new Seat(7, 12, 125, buttonY);
        }

        // Mode 1 builds the mop and baby chair buttons regardless of the level flags; mode 0
        // builds each only when its flag is set.
        if (GameState.mode == 1) {
            mopButton = new Seat(5, 11, 163, buttonY);
            babyChairButton = new Seat(6, 12, 150, buttonY);
        } else if (GameState.mode == 0) {
            if (mopEnabled && GameState.mode == 0) {
                mopButton = new Seat(5, 11, 163, buttonY);
            }

            if (babyChairEnabled && GameState.mode == 0) {
                babyChairButton = new Seat(6, 12, 150, buttonY);
            }
        }

        // Needs the seats built above; only has an effect when startDirty was read as non-zero.
        refreshDirtyTiles();
        System.gc();
    }

    /**
     * Places tables in rows of tablesPerRow starting at y 56; an empty position still uses its
     * column, so tables keep their grid place.
     */
    private static void layoutSeats() {
        int x = 0;
        int y = 56;
        int rowHeight = 0;
        int slotWidth = Seat.width() + 20;
        firstRowY = 0;

        for (int i = 0; i < 6; i++) {
            // A new row starts every tablesPerRow positions; firstRowY is set once, halfway down
            // the first row's height, and stays 0 when everything fits on one row.
            if (i % LevelData.tablesPerRow == 0 && i != 0) {
                y += rowHeight;

                if (firstRowY == 0) {
                    firstRowY = y - (rowHeight >> 1);
                }

                x = 0;
            }

            // Column x: leftover width split into tablesPerRow + 1 gaps plus half a slot; screen
            // 176, 3 per row, slotWidth 50 gives 31, then 87 and 143 as x advances.
            int seatX = x + ((Screen.width - LevelData.tablesPerRow * slotWidth) / (LevelData.tablesPerRow + 1) + (slotWidth >> 1));

            if (seats[i] != null) {
                // rowHeight is never reset, so each row advances by the tallest seat seen so far.
                if (rowHeight < seats[i].height()) {
                    rowHeight = seats[i].height();
                }

                seats[i].setPosition(seatX, y);
            }

            lastRowY = y;
            x = seatX + (slotWidth >> 1);
        }
    }

    /**
     * Only an idle slot starts counting, so repeated calls do not restart a running countdown.
     */
    public static final void reserveSlot(int slot) {
        if (slotTimers[slot] == -1) {
            slotTimers[slot] = slotDelays[GameState.upgradeLevels[GameState.SLOT_UPGRADE]];
        }
    }

    /**
     * Slot 0 is never cleared here; otherwise a running timer is cancelled first, and only if none
     * was running is a raised flag cleared; Keypad input for the slot is drained in every case.
     */
    public static final void releaseSlot(int slot) {
        if (0 != slot) {
            if (slotTimers[slot] != -1) {
                slotTimers[slot] = -1;
            } else if (slotFlags[slot] != -1) {
                slotFlags[slot] = -1;
            }
        }

        Keypad.drainInput(slot);
    }

    public static final boolean hasAngryGuest() {
        return anyAngry;
    }

    public static final boolean hasWaitingGuest() {
        return anyWaiting;
    }

    public static final boolean isQueueFinished() {
        return queueFinished;
    }

    /**
     * Calls tickDish on the customer of each existing table.
     */
    public static final void updateDishes() {
        for (int i = 0; i < seats.length; i++) {
            Customer customer;

            if (seats[i] != null && (customer = seats[i].getCustomer()) != null) {
                customer.tickDish();
            }
        }
    }

    /**
     * Subtracts elapsed time from queueTimer and, when it runs out, creates one new group at the
     * end of the line, choosing its seat type by mode.
     */
    public static final void spawnCustomer(int elapsed) {
        queueTimer -= elapsed;
        int seatType = -1;
        int skipDessert = 0;

        if (GameState.mode == 1) {
            if (queueTimer <= 0L) {
                // Reloads the interval from tipTimer first, so a full queue of 12 still waits a
                // whole interval before trying again.
                queueTimer = tipTimer >> 10;

                if (customers.size() >= 12) {
                    return;
                }

                int totalWeight = 0;

                // Nine seat types weighted by Tuning.levelTable columns 8 to 16; in stages 2 and 4
                // type 7 is left out of the total when two type-7 groups are already queued or
                // seated.
                for (int i = 0; i < 9; i++) {
                    if (GameState.stage == 2 || GameState.stage == 4) {
                        if (i == 7) {
                            int guestCount = 0;
                            int dessertGuests = 0;

                            for (int j = 0; j < customers.size(); j++) {
                                if (((Guest) customers.elementAt(j)).type == 7) {
                                    dessertGuests++;
                                }
                            }

                            for (int j = 0; j < seats.length; j++) {
                                if (seats[j] != null && seats[j].getCustomer() != null && seats[j].getCustomer().type == 7) {
                                    dessertGuests++;
                                }
                            }

                            if (dessertGuests == 2) {
                                skipDessert = 1;
                                continue;
                            }
                        }
                    }

                    totalWeight += Tuning.levelTable[GameState.stage - 1][i + 8];
                }

                // Weighted pick: with weights 4, 0, 6 for types 0 to 2 and a roll of 5,
                // subtracting gives 1, 1, then -5, so type 2 is chosen.
                int roll = RandomUtil.nextInt(0, totalWeight);

                for (int i = 0; i < 9; i++) {
                    // Mirrors the exclusion above so the roll is measured against the same weights
                    // that made the total.
                    if ((GameState.stage == 2 || GameState.stage == 4) && i == 7 && skipDessert != 0) {
                        skipDessert = 0;
                        continue;
                    }

                    if ((roll -= Tuning.levelTable[GameState.stage - 1][i + 8]) < 0) {
                        seatType = i;
                        break;
                    }
                }
            }
        } else if (GameState.mode == 0 && queueTimer <= 0L && queueIndex != queueSequence.length) {
            seatType = queueSequence[queueIndex];

            if (++queueIndex != queueSequence.length) {
                queueTimer = queueDelays[queueIndex];
            } else {
                queueFinished = true;
            }
        }

        if (seatType != -1) {
            int size = RandomUtil.nextInt(1, 5);

            if (GameState.mode == 0) {
                // queueIndex was already incremented, so queueIndex - 1 is the entry just spawned.
                size = groupStructure[queueIndex - 1].length;
            }

            // Types 7 and 8 are groups of 2 and type 6 a group of 4, whatever size was chosen
            // above.
            if (seatType == 7 || seatType == 8) {
                size = 2;
            } else if (seatType == 6) {
                size = 4;
            }

            Guest guest = null;
            int isGuest = 0;

            if (GameState.mode == 0) {
                // Once more than six are queued, newcomers are plain Guest objects; removeCustomer
                // converts the one reaching index 5 into a Customer, which the casts over the
                // first six rely on.
                if (customers.size() > 6) {
                    isGuest = 1;
                }

                if (isGuest == 0) {
                    guest = new Customer(seatType, size, groupStructure[queueIndex - 1], customerCount);
                } else {
                    guest = new Guest(seatType, size, groupStructure[queueIndex - 1], customerCount);
                }
            } else if (GameState.mode == 1) {
                if (customers.size() > 6) {
                    isGuest = 1;
                }

                if (isGuest == 0) {
                    guest = new Customer(seatType, size, null, customerCount);
                } else {
                    guest = new Guest(seatType, size, null, customerCount);
                }

                servedCount++;
            }

            // Each newcomer stands 18 px right of the last one along the bottom; the first stands
            // at x 10.
            if (customers.size() != 0) {
                guest.setPosition(((Guest) customers.elementAt(customers.size() - 1)).getX() + 16 + 2, Screen.height - 20);
            } else {
                guest.setPosition(10, Screen.height - 20);
            }

            customers.addElement(guest);
            customerCount++;

            // The first arrival becomes selected so the selection methods have a valid index.
            if (selectedIndex == -1) {
                selectedIndex = 0;
            }
        }
    }

    public static final void clearSlotFlag(int slot) {
        slotFlags[slot] = -1;
    }

    /**
     * Removes a queued entry, keeps the selection on the same entry by id, and slides those behind
     * it left.
     */
    public static final void removeCustomer(Customer customer) {
        int indexOf = customers.indexOf(customer);

        if (indexOf != -1) {
            // Captured before removal because indices shift afterwards; this reads customers at
            // selectedIndex, so it must be valid.
            int selectedId = ((Customer) customers.elementAt(selectedIndex)).getId();

            if (customers.removeElement(customer)) {
                // Keeps index 5 a Customer so all six visible places hold Customers.
                if (customers.size() >= 6) {
                    if (!(customers.elementAt(5) instanceof Customer)) {
                        customers.setElementAt(new Customer((Guest) customers.elementAt(5)), 5);
                    }
                }

                // If the removed customer was the selected one, selectedIndex is left unchanged.
                // It then points at whoever moved into that place, or past the end when it was
                // the last, and the selection starts again at the first ready customer.
                if (selectedIndex != indexOf) {
                    for (int i = 0; i < customers.size(); i++) {
                        if (((Guest) customers.elementAt(i)).getId() == selectedId) {
                            selectedIndex = i;
                            break;
                        }
                    }
                } else if (selectedIndex == customers.size()) {
                    selectFirstReady();
                }

                // Entries behind the removed one move left by the same 18 px spacing used when
                // they joined.
                int i = indexOf;

                while (i < customers.size()) {
                    Guest guest = (Guest) customers.elementAt(i);
                    guest.setPosition(guest.getX() - 16 - 2, Screen.height - 20);
                    i++;
                }
            }
        }
    }

    /**
     * Ready means neither departed nor eating.
     */
    private static boolean isReadyAt(int index) {
        Customer customer;

        if ((!(customer = (Customer) customers.elementAt(index)).departed)
           && (!customer.isEating()))
            return true;

        return false;
    }

    /**
     * Moves the selection forward to the next ready entry among the first six, recursing past
     * unready ones; running off the end falls back to selectFirstReady.
     */
    public static final int nextReadyIndex() {
        int i = ++selectedIndex;
        int size;

        if ((size = customers.size()) > 6) {
            size = 6;
        }

        if (i >= size) {
            selectFirstReady();
        } else {
            if (!isReadyAt(selectedIndex)) {
                return nextReadyIndex();
            }
        }

        return selectedIndex;
    }

    /**
     * Moves the selection back to the previous ready entry, recursing past unready ones; going
     * below 0 wraps to the last ready entry among the first six.
     */
    public static final int previousReadyIndex() {
        if (--selectedIndex < 0) {
            int count = customers.size() < 6 ? customers.size() : 6;
            int i;

            for (i = count - 1; i >= 0; i--) {
                Customer customer;

                if ((customer = (Customer) customers.elementAt(i)) != null && !customer.departed
                   && !customer.isEating()) {
                    selectedIndex = i;

                    break;
                }
            }

            // nobody in the visible queue can be selected
            if (i < 0) {
                GameState.selecting = false;
                selectedIndex = 0;
            }
        } else {
            if (!isReadyAt(selectedIndex)) {
                return previousReadyIndex();
            }
        }

        return selectedIndex;
    }

    /**
     * Shrinks the mode 1 spawn interval: 4000 << 10 at difficulty 0 becomes 4096000 * 1003 >> 10 =
     * 4012000, or 3917 once shifted back; the long keeps the product from overflowing.
     */
    public static final void applyTipMultiplier() {
        tipTimer = tipTimer * tipMultipliers[GameState.difficulty] >> 10;
    }

    /**
     * Levels marked startDirty begin with every existing table made dirty.
     */
    private static void refreshDirtyTiles() {
        if (startDirty) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null) {
                    seats[i].makeDirty();
                }
            }
        }
    }

    /**
     * Selects the first ready entry among the first six; when none is ready, selecting is switched
     * off and the index set to 0.
     */
    public static final void selectFirstReady() {
        for (int i = 0; i < customers.size() &&
           i < 6; i++) {
            Customer customer;

            if ((customer = (Customer) customers.elementAt(i)) != null && !customer.departed
               && !customer.isEating()) {
                selectedIndex = i;

                return;
            }
        }

        GameState.selecting = false;
        selectedIndex = 0;
    }

    /**
     * Counts seated type-6 customers whose patience is below 14 and who are not finished; update
     * and paint compare this with Keypad.countType8.
     */
    public static final int countFrustrated(int kind, boolean strict) {
        int count = 0;

        for (int i = 0; i < seats.length; i++) {
            Customer customer;

            if (seats[i] != null && (customer = seats[i].getCustomer()) != null && customer.type == 6 && customer.getPatience() < 14 &&
                !customer.isFinished()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Looks a table up by its seat id, not by array position, and returns its customer or null.
     */
    public static final Customer customerAtSeat(int index) {
        Seat seat;

        if ((seat = seatAt(index)) != null) {
            return seat.getCustomer();
        }

        return null;
    }

    private static Seat seatAt(int index) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seats[i].getId() == index) {
                return seats[i];
            }
        }

        return null;
    }

    /**
     * While selecting, every table shows the order and type of the selected customer.
     */
    public static final void refreshSeatOrders() {
        if (GameState.selecting) {
            for (int i = 0; i < seats.length; i++) {
                Customer customer;

                if (seats[i] != null && customers.size() != 0 && selectedIndex != -1 && (customer = (Customer) customers.elementAt(selectedIndex)) != null) {
                    seats[i].clearOrder();
                    seats[i].showOrder(customer.getOrder(), customer.type);
                }
            }
        }
    }

    public static final void pause() {
        paused = true;
    }

    public static final void resume() {
        paused = false;
    }

    /**
     * True when at least one table position is empty.
     */
    public static final boolean hasFreeSeat() {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] == null) {
                return true;
            }
        }

        return false;
    }

    public static final boolean isPaused() {
        return paused;
    }

    /**
     * servedTotal is elapsed time summed in update since the last resetCounters, compared with the
     * dessert threshold for the current upgrade level.
     */
    public static final boolean isBonusReady() {
        if (servedTotal >= dessertTable[0][GameState.upgradeLevels[GameState.DESSERT_UPGRADE]]) {
            return true;
        }

        return false;
    }

    /**
     * Restarts the bonus timer and re-arms rushPending so update switches the icon again once
     * ready.
     */
    public static final void resetCounters() {
        servedTotal = 0;
        rushPending = true;
        dessertIcon.setFrame(0, true);
    }

    /**
     * Stops the bell: stopped before full it resets the bar with no cooldown; full, it starts a
     * cooldown of the bar's current index and restarts waitTimer.
     */
    public static final void finishBellRing() {
        if (bellRinging && bellCounter < thresholds[0][GameState.upgradeLevels[GameState.PODIUM_UPGRADE]]) {
            patienceBar.setFrame(11, false);
            bellDelay = -1;
        } else if (bellRinging && bellCounter >= thresholds[0][GameState.upgradeLevels[GameState.PODIUM_UPGRADE]]) {
            patienceBar.setFrame(6, false);
            bellDelay = patienceBar.getIndex();
            waitTimer = 0;
        }

        bellCounter = 0;
        bellRinging = false;
    }

    /**
     * Seats the selected customer at array position slot if that table exists and can receive;
     * returns null otherwise.
     */
    public static final Customer takeCustomer(int slot) {
        if (seats[slot] != null && seats[slot].canReceive()) {
            Customer customer = (Customer) customers.elementAt(selectedIndex);
            seats[slot].assign(customer);
            customer.setSeat(slot);

            return customer;
        }

        return null;
    }

    public static final void tickSeat(int index) {
        if (seats[index] != null && seats[index].getCustomer() != null) {
            seats[index].activate();
        }
    }

    /**
     * Each event consumes one pending count on GameClock; known codes add a table in the first
     * empty position, build the podium or dessert button, raise the mop speed, or raise an upgrade
     * level.
     */
    public static final void onGameEvent(int code) {
        GameClock.pendingEvents--;

        if (code == 570360132) {
            for (int i = 0; i < 6; i++) {
                if (seats[i] == null) {
                    seats[i] = new Seat(0, 2, i + 4);

                    break;
                }
            }

            layoutSeats();
        } else if (code == 570360133) {
            podiumButton = new Seat(7, 12, 125, buttonY);
            GameState.upgradeLevels[GameState.PODIUM_UPGRADE]++;
        } else if (code == 570360135) {
            dessertButton = new Seat(4, 10, (Screen.width >> 1) + (GameState.frameWidth(trayBackdrop) >> 1) - 30, GameState.frameHeight(counterTiles) + 20);
            GameState.upgradeLevels[GameState.DESSERT_UPGRADE]++;
        } else if (code == 570360134) {
            Keypad.bonusSpeed += 40;
            GameState.upgradeLevels[GameState.MOP_UPGRADE]++;
        } else if (code == 570360136) {
            GameState.upgradeLevels[GameState.SLOT_UPGRADE]++;
        }
    }

    /**
     * Complete when the line is empty, the script is exhausted, no keys are held and the last
     * update found every table clear.
     */
    public static final boolean isLevelComplete() {
        if (customers.size() == 0 && queueIndex == queueSequence.length && Keypad.noKeysHeld() && queueDone) {
            return true;
        }

        return false;
    }

    public static final void update(int delta) {
        counterTiles.advance(delta);
        trayBackdrop.advance(delta);
        // Elapsed time counted toward isBonusReady; rushPending makes the icon switch only once
        // per resetCounters.
        servedTotal += delta;
        dessertIcon.advance(delta);

        if (isBonusReady() && rushPending) {
            dessertIcon.setFrame(1, true);
            rushPending = false;
        }

        chairIcon.advance(delta);
        // Recomputed from scratch every frame from the tables below.
        anyAngry = false;
        anyWaiting = false;
        queueDone = true;

        for (int count = 0; count < seats.length; count++) {
            if (seats[count] != null) {
                seats[count].advance(delta);

                if (seats[count].isAngry()) {
                    anyAngry = true;
                    queueDone = false;
                }

                if (!seats[count].isClear()) {
                    queueDone = false;
                }

                Customer customer;

                if ((customer = seats[count].getCustomer()) != null) {
                    queueDone = false;

                    // Type 17 customers activate their table every frame.
                    if (customer.getType() == 17) {
                        seats[count].activate();
                    }

                    if (!customer.isFinished()) {
                        anyWaiting = true;
                    }

                    customer.tick(delta);
                }
            }
        }

        // While paused with the bell ringing, the counter fills and is clamped at the limit; the
        // bar shows it scaled to its length, so 1750 of 3500 with length 6 shows 3.
        if (paused && bellRinging) {
            if ((bellCounter += delta) >= thresholds[0][GameState.upgradeLevels[GameState.PODIUM_UPGRADE]]) {
                bellCounter = thresholds[0][GameState.upgradeLevels[GameState.PODIUM_UPGRADE]];
            }

            patienceBar.setValue(bellCounter * patienceBar.getLength() / thresholds[0][GameState.upgradeLevels[GameState.PODIUM_UPGRADE]]);
        }

        // Visits the visible queue from back to front, starting at the smaller of size - 1 and 5.
        for (int i = 6 > customers.size()
                  ? customers.size() - 1 : 5; i >= 0; i--) {
            Customer customer;

            if ((customer = (Customer) customers.elementAt(i)) != null) {
                // When the bell is full and a podium exists, each visible queued customer receives
                // the row 2 tip before the ring is finished below.
                if (podiumButton != null && bellCounter >= thresholds[0][GameState.upgradeLevels[GameState.PODIUM_UPGRADE]]) {
                    GameState.playCue(184549643);
                    customer.addTip(thresholds[2][GameState.upgradeLevels[GameState.PODIUM_UPGRADE]]);
                }

                customer.tick(delta);
            }
        }

        if (bellCounter >= thresholds[0][GameState.upgradeLevels[GameState.PODIUM_UPGRADE]] && bellRinging) {
            finishBellRing();
        }

        int index = 0;

        // Counts active slot timers down; when the front EventBus event lies in the range tested
        // and fewer than two timers run, the loop stops before any decrement, freezing every timer
        // this frame.
        while (index < slotTimers.length) {
            if (slotTimers[index] >= 0) {
                if (EventBus.peek() >= 570360179 && EventBus.peek() <= 570360181) {
                    int active = 0;

                    for (int i = 0; i < slotTimers.length; i++) {
                        if (slotTimers[i] >= 0) {
                            active++;
                        }
                    }

                    if (active < 2) {
                        break;
                    }
                }

                slotTimers[index] -= delta;

                // An expired timer goes idle; if a customer sits at the table with that id, its
                // flag is raised, two events are posted and a cue plays.
                if (slotTimers[index] < 0) {
                    Seat seat = seatAt(index);
                    slotTimers[index] = -1;

                    if (seat != null && seat.getCustomer() != null) {
                        slotFlags[index] = 1;
                        EventBus.post(570360182);
                        EventBus.post(570360167);
                        GameState.playCue(184549640);
                    }
                }
            }

            index++;
        }

        GameClock.tick(delta);

        // shakeFrames counts down from 7 while shaking; paint uses it for the offset, and it is
        // restored to 7 when shaking ends.
        if (shaking) {
            if (--shakeFrames < 0) {
                shakeFrames = 7;
                shaking = false;
            }
        }

        for (int i = 0; i < floorTiles.length; i++) {
            // Floor offsets accumulate in fixed point with 10 fractional bits (paint shifts them
            // right by 10). For example, delta 50 on location 1 adds 50 * -92 / 24 = -191, so
            // the layer drifts left by about 0.19 px. stageShift is indexed by location - 1, so
            // location must stay between 1 and 5.
            floorOffsets[i] += delta * stageShift[location - 1] / stageDivisor[i];
            floorTiles[i].advance(delta);
        }

        if (babyChairEnabled) {
            drinkIcon.advance(delta);
        }

        if (mopEnabled) {
            mopIcon.advance(delta);
        }

        nextIcon.advance(delta);

        // Turbulence time does not advance while EventBus is suspended; after each interval the
        // screen shakes and each seated, non-angry type-6 customer gets mood 10 when
        // RandomUtil.nextInt(0, 2) returns 0.
        if (!EventBus.suspended && turbulence) {
            if ((turbulenceTimer += delta) >= ticksPerTurbulence[turbulenceIndex]) {
                GameState.playCue(184549638);
                shaking = true;
                turbulenceTimer = 0;
                turbulenceIndex = RandomUtil.nextInt(0, ticksPerTurbulence.length);

                for (int count = 0; count < seats.length; count++) {
                    Customer customer2;

                    if (seats[count] != null && (customer2 = seats[count].getCustomer()) != null) {
                        if (customer2.getType() == 6) {
                            if (!seats[count].isAngry()) {
                                if (RandomUtil.nextInt(0, 2) == 0) {
                                    customer2.setMood(10);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The chair and next icons animate while Keypad holds type 3 or type 0 items and reset to
        // frame 0 otherwise.
        if (Keypad.hasType(3)) {
            if (chairIcon.canStep()) {
                chairIcon.setFrame(1, true);
            }
        } else {
            chairIcon.setFrame(0, false);
        }

        if (Keypad.hasType(0)) {
            if (nextIcon.canStep()) {
                nextIcon.setFrame(1, true);
            }
        } else {
            nextIcon.setFrame(0, false);
        }

        // waitTimer grows only while the bell is silent and no cooldown remains; reaching the row
        // 1 limit starts a ring.
        if (waitTimer >= thresholds[1][GameState.upgradeLevels[GameState.PODIUM_UPGRADE]] && !bellRinging) {
            bellRinging = true;
            patienceBar.setFrame(11, false);
        }

        // A positive bellDelay is a cooldown left by a full ring and is counted down first.
        if (!bellRinging) {
            if (bellDelay <= 0) {
                patienceBar.pulse();
                waitTimer += delta;
            } else {
                bellDelay -= delta;
                patienceBar.advance(delta);
            }
        }

        // The drink icon flashes while someone is waiting and fewer type-8 items are held than
        // frustrated type-6 customers.
        if (anyWaiting && Keypad.countType8(8) < countFrustrated(6, true)) {
            if (drinkIcon.canStep()) {
                drinkIcon.setFrame(1, true);
            }
        } else {
            drinkIcon.setFrame(0, false);
        }

        // The mop icon flashes while a table is angry and no type 7 item is held.
        if (anyAngry && !Keypad.hasType(7)) {
            if (mopIcon.canStep()) {
                mopIcon.setFrame(1, true);
            }
        } else {
            mopIcon.setFrame(0, false);
        }
    }

    /**
     * Draws an 8 by 8 box centred on x; the fill covers the outline except its right and bottom
     * edges, then the text goes inside.
     */
    private static void drawBadge(Graphics graphics, int x, int y,
                                  String text, int color) {
        graphics.setColor(0);
        graphics.drawRect(x - 4, y, 8, 8);
        graphics.setColor(color);
        graphics.fillRect(x - 4, y, 8, 8);
        font.draw(graphics, text, x - 3, y + 1, 0);
    }

    /**
     * Mode 0 draws all tables, mode 1 the first half and mode 2 the second half, so paint can draw
     * Keypad between the halves.
     */
    private static void drawSeats(Graphics graphics, int mode) {
        int first = 0;
        int end = seats.length;

        if (mode == 1) {
            end = seats.length - 3;
        } else if (mode == 2) {
            first = 3;
        }

        for (int i = first; i < end; i++) {
            if (seats[i] != null) {
                seats[i].drawBody(graphics);
            }
        }
    }

    /**
     * Draws a three-line frame round the selected entry, filled while selecting, then draws every
     * visible queued customer on top.
     */
    private static void drawSelection(Graphics graphics) {
        for (int i = 0; i < customers.size() && i < 6; i++) {
            Customer customer = (Customer) customers.elementAt(i);

            if (i == selectedIndex) {
                if (customer != null && !customer.departed && !customer.isEating()) {
                    int x = customer.getX();

                    if (Customer.selectionY != 0) {
                        int y = Customer.selectionY - 4;
                        graphics.setColor(16769628);
                        graphics.drawRect(x - 8, y, 16, 45);
                        graphics.setColor(16577483);
                        graphics.drawRect(x - 8 + 1, y + 1, 14, 43);
                        graphics.setColor(16769628);
                        graphics.drawRect(x - 8 + 2, y + 2, 12, 41);

                        if (GameState.selecting) {
                            graphics.setColor(16776664);
                            graphics.fillRect(customer.getX() - 8 + 3, y + 3, 13, 39);
                        }
                    }
                }
            }

            customer.draw(graphics);
        }
    }

    /**
     * Blackout replaces the whole frame with white and records that it was drawn.
     */
    public static final void paint(Graphics graphics) {

        if (blackout) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, Screen.width, Screen.height);
            blackoutDrawn = true;

            return;
        }

        // translate is given the target minus the current translation, so the origin is set
        // absolutely: offsets 1, -2, 3 and so on as shakeFrames goes 6, 5, 4, back to 0 on the
        // last frame.
        if (shaking) {
            if (shakeFrames % 2 == 0) {
                graphics.translate(7 - shakeFrames - graphics
                    .getTranslateX(), 7 - shakeFrames -
                    graphics.getTranslateY());
            } else {
                graphics.translate(-(7 - shakeFrames) -
                    graphics.getTranslateX(), -(7 - shakeFrames) -
                    graphics.getTranslateY());
            }

            if (shakeFrames == 0) {
                graphics.translate(-graphics.getTranslateX(), -graphics
                    .getTranslateY());
            }
        }

        // Offsets drop their 10 fractional bits; Java's remainder keeps the sign, so -45 with tile
        // width 40 starts at -45 and tiles reach past both edges.
        for (int i = 0; i < 4; i++) {
            for (int x = (floorOffsets[i] >> 10) % tileWidth -
                   tileWidth; x < Screen.width; x += tileWidth) {
                floorTiles[i].draw(graphics, x, 0);
            }
        }

        int firstY;
        // Floor below the counter: the first row uses frame 0 and the rest frame 1.
        for (int y = firstY = GameState.frameHeight(counterTiles); y < Screen.height;
               y += GameState.frameHeight(floorTile)) {
            for (int x = 0; x < Screen.width;
                   x += GameState.frameWidth(floorTile)) {
                if (y == firstY) {
                    floorTile.setValue(0);
                    floorTile.draw(graphics, x, y);
                } else {
                    floorTile.setValue(1);
                    floorTile.draw(graphics, x, y);
                }
            }
        }

        for (int x = 0; x < Screen.width;
               x += GameState.frameWidth(counterTiles)) {
            counterTiles.draw(graphics, x, 0);
        }

        trayBackdrop.draw(graphics, centerX, rowY);
        graphics.setColor(16711680);
        int badgeX = queueStartX;
        int badgeY = queueStartY;

        // Raised slot flags draw as badges left to right, each labelled with its slot number and
        // spaced by its sprite width plus 2.
        for (int i = 0; i < slotFlags.length; i++) {
            if (slotFlags[i] != -1) {
                if (slotFlags[i] == 1) {
                    babyChairSprite.draw(graphics, badgeX + cursorOffsetX, badgeY);
                    font.draw(graphics, new StringBuffer().append("").append(i)
                            .toString(), badgeX + cursorOffsetX + 1, badgeY - 12, 3);
                    badgeX += GameState.frameWidth(babyChairSprite) + 2;
                } else if (slotFlags[i] == 5) {
                    podiumSprite.draw(graphics, badgeX + cursorOffsetY, badgeY);
                    font.draw(graphics, new StringBuffer().append("").append(i)
                            .toString(), badgeX + cursorOffsetY + 1, badgeY - 14, 3);
                    badgeX += GameState.frameWidth(podiumSprite) + 2;
                }
            }
        }

        nextIcon.draw(graphics, trayX, trayY);

        if (Keypad.hasType(0)) {
            drawBadge(graphics, trayX, trayY - 16, "1", 16777215);
        }

        if (dessertButton != null) {
            dessertIcon.draw(graphics, dessertButton.getX(), dessertY);

            if (isBonusReady()) {
                drawBadge(graphics, dessertButton.getX(),
                    dessertY - 15, "2", 16777215);
            }
        }

        chairIcon.draw(graphics, stationX, stationY);

        if (Keypad.hasType(3)) {
            drawBadge(graphics, stationX, stationY - 16, "3", 16777215);
        }

        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].drawStatus(graphics);
            }
        }

        // Keypad's position zone decides whether it is drawn before, between or after the table
        // halves.
        if (Keypad.getPositionZone() == 1) {
            Keypad.render(graphics);
            drawSeats(graphics, 0);
        } else if (Keypad.getPositionZone() == 2) {
            drawSeats(graphics, 1);
            Keypad.render(graphics);
            drawSeats(graphics, 2);
        } else if (Keypad.getPositionZone() == 3) {
            drawSeats(graphics, 0);
            Keypad.render(graphics);
        }

/// mop
        if (mopEnabled) {
            mopIcon.draw(graphics, 163, buttonY);

            if (anyAngry && !Keypad.hasType(7)) {
                drawBadge(graphics, 163, buttonY, "#", 16777215);
            }
        }

/// baby chair
        if (babyChairEnabled) {
            drinkIcon.draw(graphics, 150, buttonY);

            if (anyWaiting && Keypad.countType8(8) < countFrustrated(6, true)) {
                drawBadge(graphics, 150, buttonY, "*", 16777215);
            }
        }

        // The patience bar overlays the podium while the bell rings or its cooldown runs.
        if (podiumButton != null) {
            podiumIcon.draw(graphics, podiumButton.getX(),
                podiumButton.getY());

            if (bellRinging || bellDelay > 0) {
                patienceBar.draw(graphics, podiumButton.getX(),
                    podiumButton.getY());
            }
        }

        // The queue and selection are drawn last, with GameClock on top of everything.
        drawSelection(graphics);
        GameClock.draw(graphics);
    }
}

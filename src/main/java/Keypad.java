/*
 * Moves the player figure in fixed point steps toward Seat targets taken from a 20-slot ring
 * queue. It also carries up to two typed items, filling slot two first, and picks animation frames
 * and layering from the direction of travel. initialize must run before startLevel because it
 * creates the Animators, and startLevel must run before enqueue, clearQueue or updateMovement
 * because it creates the queue and path buffer. Each updateMovement call takes at most one Seat
 * from the queue, builds a waypoint path through a gap column, and moves along one axis. It calls
 * arrive on the Seat once its pixel position is reached. Look settings and the next outfit are
 * saved and loaded as four ints.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

final class Keypad {
    /**
     * Fixed point distance per elapsed unit, scaled to the screen width by initialize; bonusSpeed
     * is added on top for each step.
     */
    private static int moveSpeed;
    public static int bonusSpeed;

    /**
     * Direction last applied by updateFrames; render uses it to layer the held items and
     * updateFrames uses it to skip repeated work.
     */
    private static int drawOrder;
    /**
     * 0 moving right, 1 moving left, 2 moving down, 3 moving up, 4 stopped, as set by
     * updateMovement.
     */
    private static int direction;
    /**
     * Frame base and offset chosen by updateFrames for the current direction and passed on to the
     * held item sprites.
     */
    private static int frameBase;
    private static int frameOffset;

    /**
     * -1 means no outfit layer has been added yet, so initialize removes nothing the first time.
     */
    private static int currentOutfit = -1;
    private static int nextOutfit = 84;

    // Fixed point positions with 10 fractional bits.
    private static int posX;
    private static int posY;

    /**
     * activeTarget is the Seat last reached; pendingTarget is the Seat currently being walked to,
     * or null.
     */
    private static Seat activeTarget;
    private static Seat pendingTarget;

    /**
     * The figure's three look settings are packed into one palette pose by startLevel; lookTwo is
     * stored already multiplied by 4.
     */
    private static int lookOne = 1;
    private static int lookTwo = 0;
    private static int lookThree = 3;

    /**
     * Current waypoint in fixed point; when it equals the position, the next pair is taken from
     * pathBuffer.
     */
    private static int targetX;
    private static int targetY;

    /**
     * Pixel x,y pairs of waypoints; pathCount is the index of the last pair, and -1 means empty.
     * Ten ints hold five pairs, and buildPath adds at most three.
     */
    private static int[] pathBuffer;
    private static int pathCount;

    /**
     * Gap column used by the current path; -1 makes the next buildPath choose a new one.
     */
    private static int pivotX;

    /**
     * Values of the two held items, -1 when empty, with their types kept in keyOneType and
     * keyTwoType.
     */
    private static int keyOne;
    private static int keyTwo;
    private static int keyOneType;
    private static int keyTwoType;

    /**
     * Ring of queued Seats: queueHead is the next write index, queueTail the next read index, and
     * equal indexes mean empty. itemPending stays true while a dequeued Seat is still being
     * served.
     */
    private static Seat[] inputQueue;
    private static boolean itemPending;
    private static int queueHead;
    private static int queueTail;

    /**
     * paused stops new Seats from being dequeued but not walking; dirty records look changes made
     * since the last setNextOutfit.
     */
    private static boolean paused;
    private static boolean dirty;

    private static Animator player;
    private static Animator cursor;
    private static Animator[] typeOneSprites;
    private static Animator[] typeZeroSprites;
    private static Animator[] typeThreeSprites;
    private static Animator[] typeFiveSprites;
    private static Animator[] typeSixSprites;
    private static Animator typeFourSprite;
    private static Animator typeSevenSprite;
    private static Animator[] typeEightSprites;

    public static final void initialize() {
        // Example: a width of 240 gives 245760 / 1700 = 144, about 0.14 pixel per elapsed unit.
        moveSpeed = (Screen.width << 10) / 1700;
        player = new Animator();
        cursor = new Animator();
        // The variant is first computed for the outfit still in use, so a removal passes the
        // variant it was added with.
        int variant = 64;
        if (currentOutfit != 84) {
            variant = 0;
        }
        // The old layer is swapped out only when the outfit changes, and its variant must match the
        // one it was added with.
        if (nextOutfit != currentOutfit) {
            if (currentOutfit != -1) {
                HudLayer.removeLayer(currentOutfit, variant);
            }
            // A stored 0 falls back to outfit 84.
            if (nextOutfit == 0) {
                nextOutfit = 84;
            }
            currentOutfit = nextOutfit;
            // Outfit 84 uses variant 64; every other outfit uses variant 0.
            variant = 64;
            if (currentOutfit != 84) {
                variant = 0;
            }
        }

        HudLayer.addLayer(currentOutfit, variant);
        player.setSprite(currentOutfit, variant);
        // Each multi-sprite type has one Animator per slot, index 0 for slot one and 1 for slot
        // two; types 4 and 7 share one Animator between both slots.
        typeOneSprites = new Animator[2];
        typeZeroSprites = new Animator[2];
        typeThreeSprites = new Animator[2];
        typeFiveSprites = new Animator[2];
        typeSixSprites = new Animator[2];
        typeFourSprite = new Animator();
        typeSevenSprite = new Animator();
        typeEightSprites = new Animator[2];
        for (int index = 0; index < 2; index++) {
            typeOneSprites[index] = new Animator();
            typeZeroSprites[index] = new Animator();
            typeThreeSprites[index] = new Animator();
            typeFiveSprites[index] = new Animator();
            typeSixSprites[index] = new Animator();
            typeEightSprites[index] = new Animator();
            typeOneSprites[index].setSprite(86, 0);
            typeZeroSprites[index].setSprite(89, 0);
            typeThreeSprites[index].setSprite(88, 0);
            typeFiveSprites[index].setSprite(92, 0);
            typeSixSprites[index].setSprite(87, 0);
            typeEightSprites[index].setSprite(91, 0);
        }

        cursor.setSprite(85, 0);
        typeFourSprite.setSprite(93, 0);
        typeSevenSprite.setSprite(90, 0);
    }

    /**
     * Resets all per-level state and places the figure at the given pixel position.
     */
    public static final void startLevel(int startX, int startY) {
        drawOrder = 4;
        direction = 4;
        frameBase = 0;
        frameOffset = 0;
        inputQueue = new Seat[20];
        // clearQueue needs the new array, so the allocation has to come first; clearQueue also
        // clears GameState.flags.
        clearQueue();
        itemPending = false;
        queueHead = 0;
        queueTail = 0;
        paused = false;
        posX = startX << 10;
        posY = startY << 10;
        activeTarget = null;
        pendingTarget = null;
        targetX = -1;
        targetY = -1;
        pathBuffer = new int[10];
        pathCount = -1;
        pivotX = -1;
        keyOne = -1;
        keyTwo = -1;
        keyOneType = -1;
        keyTwoType = -1;
        dirty = false;
        bonusSpeed = 0;
        if (currentOutfit == 84) {
            // Example: the initial looks 1, 0 and 3 give 16 * 2 + 0 + 3 = 35, and the reset looks
            // 0, 12 and 1 give 48 + 12 + 1 = 61.
            int pose = 16 * (3 - lookOne) + lookTwo + lookThree;
            HudLayer.addLayer(84, pose);
            player.setPose(pose);
        }
    }

    /**
     * Adds a Seat at queueHead, silently dropping it when the queue is full or the current event
     * rejects it.
     */
    public static final void enqueue(Seat seat) {
        // While event 570360182 is current, only Seats of kind 2 are accepted.
        if (EventBus.currentEvent() == 570360182 && seat.getKind() != 2) {
            return;
        }
        // Head one behind tail means the ring is full.
        if (queueHead + 1 == queueTail) {
            return;
        }
        // Head wraps to slot 0 only after that slot has been nulled by updateMovement on arrival;
        // otherwise the Seat is dropped.
        if (queueHead > inputQueue.length - 1) {
            if (inputQueue[0] != null) {
                return;
            }
            queueHead = 0;
        }

        inputQueue[queueHead++] = seat;
    }

    /**
     * Needs inputQueue, so it fails if called before startLevel.
     */
    public static final void clearQueue() {
        queueHead = 0;
        queueTail = 0;
        for (int index = 0; index < inputQueue.length; index++) {
            inputQueue[index] = null;
        }

        for (int index = 0; index < GameState.flags.length; index++) {
            GameState.flags[index] = false;
        }
    }

    public static final void pause() {
        paused = true;
    }

    public static final void resume() {
        paused = false;
    }

    /**
     * Takes up to two matching items of kind 0 and two of kind 2, then drops kind 8 items beyond
     * the count LevelManager reports. Example: with two kind 8 items held and a count of 1, one is
     * dropped, slot two first.
     */
    public static final void drainInput(int key) {
        consumeKey(key, 0);
        consumeKey(key, 0);
        consumeKey(key, 2);
        consumeKey(key, 2);
        int extra = countType8(8) - LevelManager.countFrustrated(6, true);
        if (extra > 0) {
            for (int index = 0; index < extra; index++) {
                consumeKey(-1, 8);
            }
        }
    }

    /**
     * Slot two is checked before slot one. A slot matches when its type equals kind and the target
     * is -1, equals the held value, or the slot holds 10. Returns the removed value, or -1 when
     * nothing matches.
     */
    public static final int consumeKey(int target, int kind) {
        if (keyTwo != -1 && keyTwoType == kind && (target == -1 || target == keyTwo || keyTwo == 10)) {
            int keyTwoValue = keyTwo;
            keyTwo = -1;
            keyTwoType = -1;
            // Refreshes the figure's frames so the carried item count shows.
            updateFrames();
            return keyTwoValue;
        }

        if (keyOne != -1 && keyOneType == kind && (target == -1 || target == keyOne || keyOne == 10)) {
            int keyOneValue = keyOne;
            keyOne = -1;
            keyOneType = -1;
            updateFrames();
            return keyOneValue;
        }

        return -1;
    }

    public static final boolean takeCheck(int key) {
        return queueKey(key, 4);
    }

    /**
     * Puts an item into slot two, or into slot one when slot two is taken. It returns false when
     * both are full or the current event blocks taking items.
     */
    public static final boolean queueKey(int key, int type) {
        if (EventBus.currentEvent() == 570360185) {
            return false;
        }
        // Events 570360176 and 570360177 block items as well.
        if (EventBus.currentEvent() >= 570360176 && EventBus.currentEvent() < 570360178) {
            return false;
        }

        if (keyTwo < 0) {
            keyTwo = key;
            keyTwoType = type;
            // Restarts the item animation at offset 0 before its sprite frame is set.
            frameOffset = 0;
            refreshSprites();
            return true;
        }

        if (keyOne < 0) {
            keyOne = key;
            keyOneType = type;
            frameOffset = 0;
            refreshSprites();
            return true;
        }

        return false;
    }

    public static final int getNextOutfit() {
        return nextOutfit;
    }

    /**
     * Returns 1 at or above the first row, 3 at or below the last row, and 2 between them,
     * comparing the pixel y.
     */
    public static final int getPositionZone() {
        if (posY >> 10 <= LevelManager.firstRowY) {
            return 1;
        }
        if (posY >> 10 >= LevelManager.lastRowY) {
            return 3;
        }

        return 2;
    }

    /**
     * Slot one draws with its index 0 sprite and slot two with index 1. Moving left (direction 1)
     * swaps which slot gets frameBase and which gets frameBase + 1. When both slots hold type 4 or
     * both hold type 7, the slot two setting overwrites slot one's on the shared Animator.
     */
    private static void refreshSprites() {
        int leftOffset = 1;
        if (direction == 1) {
            leftOffset = 0;
        }
        if (keyOneType == 1) {
            typeOneSprites[0].setFrame(frameBase + leftOffset, true, frameOffset);
        } else if (keyOneType == 0) {
            typeZeroSprites[0].setFrame(frameBase + leftOffset, true, frameOffset);
        } else if (keyOneType == 3) {
            typeThreeSprites[0].setFrame(frameBase + leftOffset, true, frameOffset);
        } else if (keyOneType == 5) {
            typeFiveSprites[0].setFrame(frameBase + leftOffset, true, frameOffset);
        } else if (keyOneType == 6) {
            typeSixSprites[0].setFrame(frameBase + leftOffset, true, frameOffset);
        } else if (keyOneType == 4) {
            typeFourSprite.setFrame(0, false, 0);
        } else if (keyOneType == 7) {
            typeSevenSprite.setFrame(frameBase + leftOffset, true, frameOffset);
        } else if (keyOneType == 8) {
            typeEightSprites[0].setFrame(frameBase + leftOffset, true, frameOffset);
        }
        int rightOffset = 0;
        if (direction == 1) {
            rightOffset = 1;
        }
        if (keyTwoType == 1) {
            typeOneSprites[1].setFrame(frameBase + rightOffset, true, frameOffset);
        } else if (keyTwoType == 0) {
            typeZeroSprites[1].setFrame(frameBase + rightOffset, true, frameOffset);
        } else if (keyTwoType == 3) {
            typeThreeSprites[1].setFrame(frameBase + rightOffset, true, frameOffset);
        } else if (keyTwoType == 5) {
            typeFiveSprites[1].setFrame(frameBase + rightOffset, true, frameOffset);
        } else if (keyTwoType == 6) {
            typeSixSprites[1].setFrame(frameBase + rightOffset, true, frameOffset);
        } else if (keyTwoType == 4) {
            typeFourSprite.setFrame(0, false, 2);
        } else if (keyTwoType == 7) {
            typeSevenSprite.setFrame(frameBase + rightOffset, true, frameOffset);
        } else if (keyTwoType == 8) {
            typeEightSprites[1].setFrame(frameBase + rightOffset, true, frameOffset);
        }
    }

    /**
     * Any setting value marks the looks dirty and resets the next outfit to 84, even an unknown
     * one.
     */
    public static final void setSetting(int setting, int value) {
        switch (setting) {
            case 0:
                lookOne = value;
                break;
            case 1:
                // Stored multiplied by 4 so startLevel can add it directly into the pose.
                lookTwo = value << 2;
                break;
            case 2:
                lookThree = value;
                break;
        }

        dirty = true;
        nextOutfit = 84;
    }

    /**
     * Undoes the multiply for setting 1; unknown settings return 0.
     */
    public static final int getSetting(int setting) {
        int value = 0;
        switch (setting) {
            case 0:
                value = lookOne;
                break;
            case 1:
                value = lookTwo / 4;
                break;
            case 2:
                value = lookThree;
                break;
        }

        return value;
    }

    /**
     * Reads the first three ints writeState wrote; the fourth is read separately by
     * readNextOutfit, so the call order must match.
     */
    public static final void readState(DataInputStream stream) throws IOException {
        lookOne = stream.readInt();
        lookTwo = stream.readInt();
        lookThree = stream.readInt();
    }

    public static final void readNextOutfit(DataInputStream stream) throws IOException {
        nextOutfit = stream.readInt();
    }

    /**
     * When nextOutfit is not 84 after the dirty check, the defaults from resetSettings are written
     * rather than the current looks.
     */
    public static final void writeState(DataOutputStream stream) throws IOException {
        if (dirty) {
            nextOutfit = 84;
        }

        if (nextOutfit != 84) {
            // resetSettings changes the live look fields too, not only what is written.
            resetSettings();
        }

        // Written in the order lookOne, lookTwo in its multiplied form, lookThree, nextOutfit,
        // which readState followed by readNextOutfit reads back.
        stream.writeInt(lookOne);
        stream.writeInt(lookTwo);
        stream.writeInt(lookThree);
        stream.writeInt(nextOutfit);
    }

    public static final void resetSettings() {
        lookOne = 0;
        lookTwo = 12;
        lookThree = 1;
    }

    public static final void resetNextOutfit() {
        nextOutfit = 84;
    }

    public static final void setNextOutfit(int outfit) {
        // Example: outfit 0 is sprite 94. Clearing dirty keeps writeState from replacing it with 84.
        nextOutfit = outfit + 94;
        dirty = false;
    }

    /**
     * Skips the work when the direction has not changed since the last call, except when stopped.
     * It then picks cursor and player frames and refreshes the held item sprites.
     */
    public static final void updateFrames() {
        if (drawOrder == direction && drawOrder != 4) {
            return;
        }

        int frame = 0;
        frameOffset = 0;
        // Right and left share frame 1 and base 2 and differ only in frameOffset 2; down uses 0
        // and 0, up 2 and 4, stopped 3 and 6.
        switch (direction) {
            case 0:
                frame = 1;
                frameBase = 2;
                break;
            case 1:
                frame = 1;
                frameOffset = 2;
                frameBase = 2;
                break;
            case 2:
                frame = 0;
                frameBase = 0;
                break;
            case 3:
                frame = 2;
                frameBase = 4;
                break;
            case 4:
                frame = 3;
                frameBase = 6;
                break;
        }

        cursor.setFrame(frame, true, frameOffset);
        // Adds 4 or 8 for a single held item, depending on which slot holds it and whether the
        // figure moves left, and 12 for two items. Example: moving up with both slots full gives 2
        // + 12 = 14.
        if (keyOne != -1 && keyTwo == -1) {
            if (direction == 1) {
                frame += 4;
            } else {
                frame += 8;
            }
        } else if (keyOne == -1 && keyTwo != -1) {
            if (direction == 1) {
                frame += 8;
            } else {
                frame += 4;
            }
        } else if (keyOne != -1 && keyTwo != -1) {
            frame += 12;
        }

        player.setFrame(frame, true, frameOffset);
        refreshSprites();
        // Recording the direction makes the next call with the same direction return early.
        drawOrder = direction;
    }

    /**
     * Appends waypoints from the start to the target pixel position, crossing rows only at the
     * pivot column. Example: from (30, 80) to (100, 120) with pivot 60 it adds (60, 80), (60,
     * 120), (100, 120). When the start equals the target it adds nothing.
     */
    private static final void buildPath(int fromX, int fromY, int toX, int toY) {
        if (fromX == toX && fromY == toY) {
            return;
        }

        if (pivotX == -1) {
            int closestIndex = 0;
            int smallestDistance = 1000;
            int pivot;
            // When both y values are at most 56, the pivot is the target column, so the path turns
            // at the target.
            if (fromY <= 56 && toY <= 56) {
                pivot = toX;
            } else {
                // Pick the gap column closest to both the current and the target column.
                for (int t = 0; t < LevelManager.tableGaps.length; t++) {
                    int distance = Math.abs(LevelManager.tableGaps[t] - (posX >> 10)) + Math.abs(LevelManager.tableGaps[t] - toX);
                    // A gap at the current column is taken regardless of distance, though a closer
                    // gap later in the array still replaces it.
                    if (distance < smallestDistance || LevelManager.tableGaps[t] == posX >> 10) {
                        closestIndex = t;
                        smallestDistance = distance;
                    }
                }

                pivot = LevelManager.tableGaps[closestIndex];
            }

            pivotX = pivot;
        }

        // Same row: the target itself is the last waypoint and recursion stops.
        if (fromY == toY) {
            pathCount++;
            pathBuffer[pathCount << 1] = toX;
            pathBuffer[(pathCount << 1) + 1] = toY;
            return;
        }

        // At the pivot: go along the column to the target row, then recurse for the final
        // horizontal leg.
        if (fromX == pivotX) {
            pathCount++;
            pathBuffer[pathCount << 1] = pivotX;
            pathBuffer[(pathCount << 1) + 1] = toY;
            buildPath(pivotX, toY, toX, toY);
        } else {
            // Away from the pivot: go along the row to the pivot first, then recurse from there.
            pathCount++;
            pathBuffer[pathCount << 1] = pivotX;
            pathBuffer[(pathCount << 1) + 1] = fromY;
            buildPath(pivotX, fromY, toX, toY);
        }
    }

    /**
     * Advances the figure by elapsed time and serves the queue. It always returns 0.
     */
    public static final int updateMovement(int elapsed) {
        // Items of type 7 are dropped while no guest is angry, and type 8 while none is waiting.
        if (!LevelManager.hasAngryGuest() && (keyOneType == 7 || keyTwoType == 7)) {
            consumeKey(-1, 7);
        }

        if (!LevelManager.hasWaitingGuest() && (keyOneType == 8 || keyTwoType == 8)) {
            consumeKey(-1, 8);
        }

        if (!itemPending && !paused) {
            // Tail wraps only when head has wrapped before it, so it can equal the length between
            // calls.
            if (queueTail == inputQueue.length && queueHead != queueTail) {
                queueTail = 0;
            }

            // Takes at most one Seat per call, and only when nothing is still being served.
            Seat next = queueTail == queueHead ? null : inputQueue[queueTail++];
            if (next != null) {
                itemPending = true;
                // Queued again for the Seat already reached: arrive is repeated at once. If it is
                // the Seat still being walked to, walking continues and itemPending stays set.
                if (activeTarget == next || pendingTarget == next) {
                    if (activeTarget != null) {
                        direction = 4;
                        itemPending = false;
                        inputQueue[queueTail - 1] = null;
                        activeTarget.arrive();
                    }
                } else {
                    activeTarget = null;

                    if (LevelManager.isPaused()) {
                        LevelManager.finishBellRing();
                        LevelManager.resume();
                    }

                    pendingTarget = next;
                    pathCount = -1;
                    pivotX = -1;
                    // Setting the waypoint to the current position makes the waypoint step below
                    // load the first path point in this same call.
                    targetX = posX;
                    targetY = posY;
                    // On an unlocked level the figure jumps straight to the Seat instead of
                    // walking.
                    if (GameState.unlocked[GameState.currentLevel]) {
                        posX = pendingTarget.getX() << 10;
                        posY = pendingTarget.getY() << 10;
                        targetX = posX;
                        targetY = posY;
                    } else {
                        buildPath(posX >> 10, posY >> 10, pendingTarget.getX(), pendingTarget.getY());
                    }
                }
            }
        }

        if (pendingTarget != null) {
            // Only one axis moves per call, x before y, so paths with x and y changes wait for the
            // x move to finish.
            if (targetX != posX) {
                int sign = 1;
                direction = 0;
                if (posX > targetX) {
                    sign = -1;
                    direction = 1;
                }

                // Example: moveSpeed 144, bonusSpeed 0 and elapsed 50 give 7200, about 7 pixels.
                posX += elapsed * (moveSpeed + bonusSpeed) * sign;
                // A negative product means the step passed the waypoint, so the position is
                // clamped to it.
                if ((targetX - posX) * sign < 0) {
                    posX = targetX;
                }
            } else if (targetY != posY) {
                int sign = 1;
                direction = 2;
                if (posY > targetY) {
                    sign = -1;
                    direction = 3;
                }

                posY += elapsed * (moveSpeed + bonusSpeed) * sign;
                if ((targetY - posY) * sign < 0) {
                    posY = targetY;
                }
            }

            if ((targetX == posX && targetY == posY) && pathCount >= 0) {
                // Path points are pixels and are shifted into fixed point; the remaining pairs
                // move down by one pair.
                targetX = pathBuffer[0] << 10;
                targetY = pathBuffer[1] << 10;
                for (int idx = 2; idx <= (pathCount << 1) + 1; idx++) {
                    pathBuffer[idx - 2] = pathBuffer[idx];
                }

                pathCount--;
            }

            // Arrival compares pixel positions, so the fractional bits are ignored.
            if (posX >> 10 == pendingTarget.getX() && posY >> 10 == pendingTarget.getY()) {
                pathCount = -1;
                pivotX = -1;
                activeTarget = pendingTarget;
                pendingTarget = null;
                direction = 4;
                itemPending = false;
                // queueTail - 1 is the slot of the Seat just served, which frees it for enqueue's
                // wrap check.
                inputQueue[queueTail - 1] = null;
                activeTarget.arrive();
            }

            // Animations advance only while a Seat is being walked to, including the call that
            // arrives.
            updateFrames();
            player.update(elapsed);
            cursor.update(elapsed);
            if (hasType(7)) {
                typeSevenSprite.update(elapsed);
            }

            for (int side = 0; side < 2; side++) {
                typeOneSprites[side].update(elapsed);
                typeZeroSprites[side].update(elapsed);
                typeThreeSprites[side].update(elapsed);
                if (hasType(8)) {
                    typeEightSprites[side].update(elapsed);
                }
            }
        }
        return 0;
    }

    public static final boolean isKeyHeld(int key, int type) {
        if (keyOne == key && keyOneType == type || keyTwo == key && keyTwoType == type) {
            return true;
        }
        return false;
    }

    public static final boolean hasType(int type) {
        if (keyOneType == type || keyTwoType == type) {
            return true;
        }

        return false;
    }

    public static final boolean noKeysHeld() {
        if (keyOne == -1 && keyTwo == -1) {
            return true;
        }
        return false;
    }

    public static final boolean hasFreeSlot() {
        if (keyOne != -1 && keyTwo != -1) {
            return false;
        }
        return true;
    }

    /**
     * Counts held items of type 8, from 0 to 2; the argument is not read.
     */
    public static final int countType8(int unused) {
        int count = 0;
        if (keyOneType == 8) {
            count++;
        }

        if (keyTwoType == 8) {
            count++;
        }

        return count;
    }

    /**
     * Paints slot one's item at the figure's pixel position, or nothing when the slot is empty.
     */
    private static void drawSlotOne(Graphics graphics) {
        if (keyOne != -1) {
            if (keyOneType == 1) {
                typeOneSprites[0].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyOneType == 0) {
                typeZeroSprites[0].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyOneType == 3) {
                typeThreeSprites[0].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyOneType == 5) {
                typeFiveSprites[0].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyOneType == 6) {
                typeSixSprites[0].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyOneType == 4) {
                typeFourSprite.paint(graphics, posX >> 10, posY >> 10);
            } else if (keyOneType == 7) {
                typeSevenSprite.paint(graphics, posX >> 10, posY >> 10);
            } else if (keyOneType == 8) {
                typeEightSprites[0].paint(graphics, posX >> 10, posY >> 10);
            }
        }
    }

    /**
     * Paints slot two's item the same way as drawSlotOne.
     */
    private static void drawSlotTwo(Graphics graphics) {
        if (keyTwo != -1) {
            if (keyTwoType == 1) {
                typeOneSprites[1].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyTwoType == 0) {
                typeZeroSprites[1].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyTwoType == 3) {
                typeThreeSprites[1].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyTwoType == 5) {
                typeFiveSprites[1].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyTwoType == 6) {
                typeSixSprites[1].paint(graphics, posX >> 10, posY >> 10);
            } else if (keyTwoType == 4) {
                typeFourSprite.paint(graphics, posX >> 10, posY >> 10);
            } else if (keyTwoType == 7) {
                typeSevenSprite.paint(graphics, posX >> 10, posY >> 10);
            } else if (keyTwoType == 8) {
                typeEightSprites[1].paint(graphics, posX >> 10, posY >> 10);
            }
        }
    }

    /**
     * drawOrder picks which held item is drawn below the player: slot one for 0 and 2, slot two
     * for 1 and 3; for 4 both go above. The cursor is drawn last and only in outfit 84.
     */
    public static final void render(Graphics graphics) {
        // The listed draw orders come from movement: right and down put slot one under the figure,
        // left and up put slot two under it. A value outside 0 to 4 draws nothing.
        if (drawOrder == 0) {
            drawSlotOne(graphics);
            player.paint(graphics, posX >> 10, posY >> 10);
            drawSlotTwo(graphics);
            if (currentOutfit == 84) {
                cursor.paint(graphics, posX >> 10, posY >> 10);
            }
        } else if (drawOrder == 1) {
            drawSlotTwo(graphics);
            player.paint(graphics, posX >> 10, posY >> 10);
            drawSlotOne(graphics);
            if (currentOutfit == 84) {
                cursor.paint(graphics, posX >> 10, posY >> 10);
            }
        } else if (drawOrder == 3) {
            drawSlotTwo(graphics);
            player.paint(graphics, posX >> 10, posY >> 10);
            drawSlotOne(graphics);
            if (currentOutfit == 84) {
                cursor.paint(graphics, posX >> 10, posY >> 10);
            }
        } else if (drawOrder == 2) {
            drawSlotOne(graphics);
            player.paint(graphics, posX >> 10, posY >> 10);
            drawSlotTwo(graphics);
            if (currentOutfit == 84) {
                cursor.paint(graphics, posX >> 10, posY >> 10);
            }
        } else if (drawOrder == 4) {
            player.paint(graphics, posX >> 10, posY >> 10);
            drawSlotOne(graphics);
            drawSlotTwo(graphics);
            if (currentOutfit == 84) {
                cursor.paint(graphics, posX >> 10, posY >> 10);
            }
        }
    }
}

/*
 * Starts play through Phone, then drives the level by direct calls to LevelManager and Keypad or
 * by stepping frames, and checks fields, Keypad's held keys and private Keypad fields read by
 * reflection. Time goes in as milliseconds to spawnCustomer and update, or as frames, which the
 * patience check counts at 50 ms each. Each test begins with Phone.play or loadLevel, but statics
 * the tests overwrite, such as Tuning.levelTable entries, GameState.stage and upgradeLevels, stay
 * changed for whatever runs later in the same JVM.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * The level's jobs, run through the game's own classes on the headless phone. /loc1_9.txt (one
 * party of two) and /loc1_8.txt (keys missing) are test levels.
 */
public class LevelTest {
    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException when fewer parties are queued, so an
     * unexpected count fails here.
     */
    private static Customer queued(int index) {
        return (Customer) LevelManager.customers.elementAt(index);
    }

    @Test
    public void levelLoadsFromItsFile() throws Exception {
        // Story mode, location 1, level 1: the loc1_1 file whose queue keys the next test quotes.
        Phone.play(0, 1, 1);
        // Level 1 fills seat indices 0 to 2 and leaves index 3 empty; the x values are the
        // standing points Seat.getX returns.
        assertNotNull(LevelManager.seats[2]);
        assertNull(LevelManager.seats[3]);
        assertEquals(33, LevelManager.seats[0].getX());
        assertEquals(143, LevelManager.seats[2].getX());
        // Two gap columns, at x 60 and 115, lie between seat 0 at 33 and seat 2 at 143.
        assertArrayEquals(new int[] {60, 115}, LevelManager.tableGaps);
        assertNull(LevelManager.dessertButton);

        // Loads test level 8 of location 1 straight through LevelManager, without the menu,
        // replacing the level just played.
        LevelManager.loadLevel(1, 8);
        // Seat indices may skip: index 1 is empty while index 2 holds a table at x 51.
        assertNull(LevelManager.seats[1]);
        assertEquals(51, LevelManager.seats[2].getX());
        // Its table rows run from y 76 to y 136, with a single gap column at x 87.
        assertEquals(76, LevelManager.firstRowY);
        assertEquals(136, LevelManager.lastRowY);
        assertArrayEquals(new int[] {87}, LevelManager.tableGaps);
        assertFalse(LevelManager.dessertsOk);
        // leavePenalty is missing: colorBonuses=0 after it is not read.
        assertTrue(LevelManager.colorBonuses);
        assertTrue(LevelManager.babyChairEnabled);
        // The queue keys are read all the same: its own party, not loc1_1's.
        LevelManager.spawnCustomer(1000);
        assertEquals(3, queued(0).getType());
        assertTrue(LevelManager.isQueueFinished());
    }

    @Test
    public void arrivalsFollowTheScriptOrTheWeights() throws Exception {
        // loc1_1: queueSequence=1,0,1,2,0, queueDelays=1000,8296,..., groupStructure=4;0;3;0,1;4
        Phone.play(0, 1, 1);
        // Arrivals wait for accumulated time to reach the next delay: 999 ms is one short of the
        // first 1000, and the extra 1 ms in the next call reaches it, so time carries across
        // calls.
        LevelManager.spawnCustomer(999);
        assertEquals(0, LevelManager.customers.size());
        LevelManager.spawnCustomer(1);
        // The first two types follow queueSequence: 1, then 0.
        assertEquals(1, queued(0).getType());
        LevelManager.spawnCustomer(8296);
        assertEquals(0, queued(1).getType());
        // The next two delays from the file bring the third and fourth parties.
        LevelManager.spawnCustomer(10194);
        LevelManager.spawnCustomer(8385);
        assertEquals(2, queued(3).getOrder());
        // Four of five scripted parties are out, so the queue is not finished until the fifth
        // delay, 9497 ms.
        assertFalse(LevelManager.isQueueFinished());
        LevelManager.spawnCustomer(9497);
        assertEquals(5, LevelManager.customers.size());
        assertTrue(LevelManager.isQueueFinished());

        // Column 8 + t holds the weight of type t, so this rewrites row 1 to weight 1 for type 0,
        // 1000 for type 7 (column 15) and 0 for every other type.
        GameState.stage = 2;
        Tuning.levelTable[1][8] = 1;
        Tuning.levelTable[1][15] = 1000;
        for (int i = 9; i < 17; i++) {
            Tuning.levelTable[1][i] = i == 15 ? 1000 : 0;
        }
        // Endless mode at location 2, which reads row 1; level 0 keeps the level the menu chose.
        Phone.play(1, 2, 0);
        int[] types = new int[9];
        // Fourteen steps of 8500 ms, column 0 of row 1, are expected to yield twelve guests: ten
        // of type 0 and only two of type 7 despite the 1000 to 1 weighting.
        for (int i = 0; i < 14; i++) {
            LevelManager.spawnCustomer(Tuning.levelTable[1][0]);
        }
        for (int i = 0; i < LevelManager.customers.size(); i++) {
            types[((Guest) LevelManager.customers.elementAt(i)).type]++;
        }
        assertEquals(12, LevelManager.customers.size());
        assertEquals(2, types[7]);
        assertEquals(10, types[0]);
    }

    @Test
    public void aWaitingPartyIsSelectedAndSeated() throws Exception {
        Phone.play(0, 1, 1);
        // Three parties arrive at the first three scripted delays, 1000, 8296 and 10194 ms.
        LevelManager.spawnCustomer(1000);
        LevelManager.spawnCustomer(8296);
        LevelManager.spawnCustomer(10194);
        // The departed second party must be skipped by selection.
        queued(1).departed = true;
        GameState.selecting = true;
        // Moving forward gives 2, then wraps to 0; moving back wraps to 2 again; index 1 is never
        // chosen.
        assertEquals(2, LevelManager.nextReadyIndex());
        assertEquals(0, LevelManager.nextReadyIndex());
        assertEquals(2, LevelManager.previousReadyIndex());

        // The party named four is appended at index 3 and selected, and refreshSeatOrders shows it
        // to the tables.
        Customer four = new Customer(0, 4, null, 9);
        LevelManager.customers.addElement(four);
        LevelManager.selectedIndex = 3;
        LevelManager.refreshSeatOrders();
        // Seat.canReceive also compares the table's chairs with the shown party size, so table 0
        // must refuse and table 1 accept.
        assertFalse(LevelManager.seats[0].canReceive());
        assertTrue(LevelManager.seats[1].canReceive());
        // takeCustomer returns null for the refusing table and the selected party for the
        // accepting one, which then holds it.
        assertNull(LevelManager.takeCustomer(0));
        assertEquals(four, LevelManager.takeCustomer(1));
        // Removing the party from the queue leaves three queued and does not unseat it.
        LevelManager.removeCustomer(four);
        assertEquals(3, LevelManager.customers.size());
        // The selected party was the last: the selection starts again at the first ready one.
        assertEquals(0, LevelManager.selectedIndex);
        assertEquals(four, LevelManager.seats[1].getCustomer());
    }

    @Test
    public void theFigureWalksThroughTheGapsAndActsOnArrival() throws Exception {
        Phone.play(0, 1, 9);
        // Seat index 3 is the table with id 7, so its dish key reads (7, 3).
        Seat table = LevelManager.seats[3];
        // Per Seat.arriveAtTable, arrival at a dirty, empty table queues a type 3 key with the
        // table id and marks it clear again.
        table.makeDirty();
        Keypad.enqueue(table);
        // Walks at most 100 frames, until arrival queues a key; 54 is the y the figure is expected
        // to start from.
        int lastY = 54;
        for (int i = 0; i < 100 && Keypad.noKeysHeld(); i++) {
            Phone.screen.step();
            // posX and posY hold 10 fraction bits, so the shift gives pixels, e.g. 61440 >> 10 =
            // 60.
            int x = ((Integer) Phone.field(Keypad.class, "posX")).intValue() >> 10;
            int y = ((Integer) Phone.field(Keypad.class, "posY")).intValue() >> 10;
            // Any change of row must happen in the gap column at x 60.
            if (y != lastY) {
                assertEquals(60, x);
            }
            lastY = y;
        }
        assertTrue(Keypad.isKeyHeld(7, 3));
        assertTrue(table.isClear());

        // A second visit queues one more dish, so with the first still held two must be
        // consumable; the && runs the second consume only if the first found one.
        table.makeDirty();
        Phone.go(table);
        assertTrue(Keypad.consumeKey(7, 3) != -1 && Keypad.consumeKey(7, 3) != -1);

        // All twenty queue slots used and served, a frame with none waiting, then the next trip.
        while (((Integer) Phone.field(Keypad.class, "queueHead")).intValue() < 20) {
            // Trips to trayView advance Keypad's private queueHead until it reaches 20.
            Phone.go(LevelManager.trayView);
        }
        Phone.frames(1);
        Phone.go(table);
        // target falls back to activeTarget once pendingTarget is null, so the table must be where
        // the figure walks or stands.
        assertSame(table, Phone.target());
    }

    @Test
    public void aPartyIsServedFromOrderToDishes() throws Exception {
        Phone.play(0, 1, 9);
        LevelManager.spawnCustomer(1000);
        // Key 4 seats the party at seat index 0, the table with id 4 whose slot flag is watched
        // below.
        Customer party = Phone.seat(queued(0), 0);
        Seat table = LevelManager.seats[0];
        // After 60 frames the party is expected to be ordering, so the visit reserves slot 4 and
        // sets it waiting, per Seat.arriveAtTable.
        Phone.frames(60);
        Phone.go(table);
        // The flag is still -1 at 79 frames after the order and 1 at 81, so the food turns ready
        // in between, and an event is posted then.
        Phone.frames(79);
        assertEquals(-1, LevelManager.slotFlags[4]);
        Phone.frames(2);
        assertEquals(1, LevelManager.slotFlags[4]);
        assertEquals(570360182, EventBus.currentEvent());

        // The counter pick-up for id 4 clears the flag and queues key (4, 0).
        Phone.go(LevelManager.seatMarkers[0]);
        assertTrue(Keypad.isKeyHeld(4, 0));
        assertEquals(-1, LevelManager.slotFlags[4]);
        // While the event is still current the visit does not serve; after two dismissals the next
        // visit consumes key (4, 0) and the party eats.
        Phone.go(table);
        assertFalse(party.isEating());
        EventBus.dismiss();
        EventBus.dismiss();
        Phone.go(table);
        assertTrue(party.isEating());
        Phone.frames(60);
        assertTrue(party.isFinished());
        // After 60 frames of eating, the visit takes the check as key (4, 4), unseats the party
        // and leaves the table dirty.
        Phone.go(table);
        assertTrue(Keypad.isKeyHeld(4, 4));
        assertNull(table.getCustomer());
        // Neither taking the check nor clearing the table completes the level while their keys are
        // still held.
        Phone.frames(1);
        assertFalse(LevelManager.isLevelComplete());
        Phone.go(table);
        assertTrue(table.isClear());
        Phone.frames(1);
        assertFalse(LevelManager.isLevelComplete());
        // The station consumes every type 3 and type 4 key, per Seat.arrive, and only then is the
        // level complete.
        Phone.go(LevelManager.stationButton);
        Phone.frames(1);
        assertTrue(Keypad.noKeysHeld());
        assertTrue(LevelManager.isLevelComplete());
    }

    @Test
    public void impatientPartiesLeaveAndTheBellCalmsThem() throws Exception {
        Phone.play(0, 1, 9);
        LevelManager.spawnCustomer(1000);
        // A queued party still waits at 59950 ms and is gone at 60000: twenty drops of one
        // patience every 3000 ms.
        LevelManager.update(59950);
        assertEquals(1, LevelManager.customers.size());
        LevelManager.update(50);
        assertEquals(0, LevelManager.customers.size());

        // The seated party orders on the visit after 3000 ms; with patience then set to 1, 3000 ms
        // more make it leave the table.
        Customer party = Phone.seat(new Customer(0, 2, null, 7), 0);
        LevelManager.update(3000);
        Phone.go(LevelManager.seats[0]);
        party.addTip(1 - party.getPatience());
        LevelManager.update(3000);
        assertNull(LevelManager.seats[0].getCustomer());
        // Its order on slot 4 never turns ready: 8000 ms on, longer than the roughly 81 frames
        // cooking took above, the flag is still -1.
        LevelManager.update(5000);
        assertEquals(-1, LevelManager.slotFlags[4]);

        // This time the food is ready after 4100 ms and is picked up as key (4, 0); when the party
        // leaves, that key is dropped too.
        party = Phone.seat(new Customer(0, 2, null, 8), 0);
        LevelManager.update(3000);
        Phone.go(LevelManager.seats[0]);
        LevelManager.update(4100);
        EventBus.dismiss();
        Phone.go(LevelManager.seatMarkers[0]);
        assertTrue(Keypad.isKeyHeld(4, 0));
        party.addTip(1 - party.getPatience());
        LevelManager.update(3000);
        assertFalse(Keypad.isKeyHeld(4, 0));

        // One pending event lets this event apply once; it is the one that adds podiumButton.
        GameClock.pendingEvents = 1;
        LevelManager.onGameEvent(570360133);
        Customer waiting = new Customer(0, 1, null, 9);
        LevelManager.customers.addElement(waiting);
        LevelManager.update(20000);
        // The podium visit calls LevelManager.pause; frames are counted until the private
        // bellRinging flag goes false.
        Phone.go(LevelManager.podiumButton);
        int frames = 0;
        // For example, 20 ringing frames give (20000 + 1000) / 3000 = 7 drops in integer division,
        // so patience would read 20 - 7 + 1 = 14.
        while (((Boolean) Phone.field(LevelManager.class, "bellRinging")).booleanValue()) {
            Phone.frames(1);
            frames++;
        }
        // Patience drops one a 3 s of waiting; the completed ring gives tip 1 at podium level 1.
        assertEquals(20 - (20000 + 50 * frames) / 3000 + 1, waiting.getPatience());
    }

    @Test
    public void dessertTurbulenceAndBabyChairs() throws Exception {
        Phone.play(0, 1, 9);
        GameState.upgradeLevels[GameState.DESSERT_UPGRADE] = 1;
        LevelManager.resetCounters();
        // With dessert upgrade 1 and fresh counters the bonus is not ready at 9950 ms and is at
        // 10000.
        LevelManager.update(9950);
        assertFalse(LevelManager.isBonusReady());
        LevelManager.update(50);
        // The dessert button queues key (10, 5) and resets the counters, so the bonus is no longer
        // ready.
        Phone.go(LevelManager.dessertButton);
        assertTrue(Keypad.isKeyHeld(10, 5));
        assertFalse(LevelManager.isBonusReady());
        Customer party = Phone.seat(new Customer(0, 2, null, 7), 0);
        // The visit serves that dessert to the new party, whose patience then reads 23.
        Phone.go(LevelManager.seats[0]);
        assertEquals(23, party.getPatience());

        // A type 6 party at seat index 1, table id 5; its patience is raised before long updates
        // run until its mood reaches the angry value 10.
        Customer six = Phone.seat(new Customer(6, 4, null, 8), 1);
        six.addTip(1000);
        for (int i = 0; i < 40 && !LevelManager.seats[1].isAngry(); i++) {
            LevelManager.update(150000);
        }
        assertTrue(LevelManager.seats[1].isAngry());
        // The mop key, type 7, lets the table visit set the mood back to 0.
        Phone.go(LevelManager.mopButton);
        Phone.go(LevelManager.seats[1]);
        assertFalse(LevelManager.seats[1].isAngry());

        // Patience 13 is below the 14 a type 6 party needs to take a baby chair; the button queues
        // key (12, 8) only while fewer are held than countFrustrated(6, true) gives, so the second
        // visit adds none.
        six.addTip(13 - six.getPatience());
        Phone.go(LevelManager.babyChairButton);
        Keypad.enqueue(LevelManager.babyChairButton);
        Phone.walk();
        assertEquals(1, Keypad.countType8(8));
        // The table visit consumes the chair and addTip(6) lifts patience to 19, so no frustrated
        // party remains.
        Phone.go(LevelManager.seats[1]);
        assertEquals(0, Keypad.countType8(8));
        assertEquals(0, LevelManager.countFrustrated(6, true));
        // Back at 13 a chair is queued again; once patience is restored and slot 5 released, none
        // may stay held.
        six.addTip(-6);
        Phone.go(LevelManager.babyChairButton);
        six.addTip(6);
        LevelManager.releaseSlot(5);
        assertEquals(0, Keypad.countType8(8));

        // Another 10000 ms readies a second dessert; the tray consumes keys of types 0 and 5, so
        // none stay held.
        LevelManager.update(10000);
        Phone.go(LevelManager.dessertButton);
        assertTrue(Keypad.isKeyHeld(10, 5));
        Phone.go(LevelManager.trayView);
        assertTrue(Keypad.noKeysHeld());
    }

    @Test
    public void eachUpgradeChangesTheLevel() throws Exception {
        Phone.play(0, 1, 9);
        // Five pending events let all five upgrade events apply, each using one, down to 0.
        GameClock.pendingEvents = 5;
        LevelManager.onGameEvent(570360132);
        assertEquals(143, LevelManager.seats[2].getX());
        LevelManager.onGameEvent(570360133);
        assertNotNull(LevelManager.podiumButton);
        LevelManager.onGameEvent(570360134);
        assertEquals(40, Keypad.bonusSpeed);
        Seat before = LevelManager.dessertButton;
        LevelManager.onGameEvent(570360135);
        assertTrue(LevelManager.dessertButton != before);
        LevelManager.onGameEvent(570360136);
        assertArrayEquals(new int[] {1, 1, 1, 1}, GameState.upgradeLevels);
        assertEquals(0, GameClock.pendingEvents);

        // A party assigned straight to table id 4, with slot 4 reserved, gets its food between
        // 3450 and 3550 ms after these upgrades, sooner than the roughly 81 frames on the
        // unupgraded level.
        LevelManager.seats[0].assign(new Customer(0, 1, null, 1));
        LevelManager.reserveSlot(4);
        LevelManager.update(3450);
        assertEquals(-1, LevelManager.slotFlags[4]);
        LevelManager.update(100);
        assertEquals(1, LevelManager.slotFlags[4]);
    }

    /**
     * Writes Keypad's state, changes setting 0 to 3, then reads state and next outfit back from
     * the same bytes in that order, so a restored setting 0 shows the read took effect.
     */
    private static void writeAndRead() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Keypad.writeState(new DataOutputStream(bytes));
        Keypad.setSetting(0, 3);
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        Keypad.readState(stream);
        Keypad.readNextOutfit(stream);
    }

    @Test
    public void settingsAndOutfitAreWrittenAndReadBack() throws Exception {
        Keypad.setSetting(0, 2);
        Keypad.setSetting(1, 3);
        Keypad.setSetting(2, 0);
        writeAndRead();
        assertEquals(2, Keypad.getSetting(0));
        assertEquals(3, Keypad.getSetting(1));
        assertEquals(0, Keypad.getSetting(2));
        assertEquals(84, Keypad.getNextOutfit());

        // After setNextOutfit(4) the round trip gives next outfit 98, and setting 0 reads 0 rather
        // than the 2 set before.
        Keypad.setNextOutfit(4);
        writeAndRead();
        assertEquals(98, Keypad.getNextOutfit());
        assertEquals(0, Keypad.getSetting(0));
    }
}

/*
 * Runs the game on a canvas. The constructor reads the saved settings, shows the menu Form and
 * starts a thread that calls step every 50 ms and repaints. Play on the menu writes the choices
 * into GameState and Keypad, saves them and starts loading. step then loads the listed sprites one
 * per frame until the loading screen completes, starts the level, and from then on updates it each
 * frame. Between story levels an upgrade List may be shown, and the chosen upgrade is applied when
 * the next level starts. step, paint, keyPressed and commandAction all hold the canvas lock, so
 * they never interleave.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The full-screen canvas and its game thread: the menu, loading, the level frame by frame, the
 * keys, and the upgrade chosen between story levels.
 */
final class GameScreen extends Canvas implements Runnable, CommandListener {
    /**
     * In MENU and UPGRADE, step and paint do nothing while the Form or List is on the display.
     */
    static final int MENU = 0;
    static final int LOADING = 1;
    static final int PLAY = 2;
    static final int UPGRADE = 3;
    private static final int FRAME_TIME = 50;
    /**
     * Each code is a Strings id for its list label and the event sent to LevelManager.onGameEvent
     * once bought; entry i pairs with UPGRADE_LEVELS[i].
     */
    private static final int[] UPGRADE_CODES = {570360132, 570360133, 570360134, 570360135, 570360136};
    /**
     * The upgradeLevels index each code raises; the table has none.
     */
    private static final int[] UPGRADE_LEVELS = {-1, GameState.PODIUM_UPGRADE, GameState.MOP_UPGRADE, GameState.DESSERT_UPGRADE, GameState.SLOT_UPGRADE};
    /**
     * Labels for the number choices; choice copies count entries from first, so first + count must
     * not pass 11.
     */
    private static final String[] NUMBERS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    private MIDlet midlet;
    private Display display;
    /**
     * Cleared by Exit and by the MIDlet's destroyApp; run ends at its next loop check.
     */
    boolean running = true;
    int state;
    /**
     * Story level 1-5 at the current location.
     */
    int level;
    /**
     * Frames spent loading, passed to LoadingScreen.setProgress.
     */
    private int progress;
    /**
     * Upgrade codes bought for the next level.
     */
    private Vector bought = new Vector();
    Form menu;
    ChoiceGroup modeChoice;
    ChoiceGroup locationChoice;
    ChoiceGroup difficultyChoice;
    ChoiceGroup[] settingChoices = new ChoiceGroup[3];
    ChoiceGroup outfitChoice;
    List upgrades;
    /**
     * Parallel to the upgrade List: entry i of the List offers the code at upgradeOffers[i], so
     * the selected index maps straight to a code.
     */
    private Vector upgradeOffers = new Vector();
    Command play = new Command("Play", Command.OK, 1);
    Command exit = new Command("Exit", Command.EXIT, 2);
    Command skip = new Command("Skip", Command.BACK, 2);

    GameScreen(MIDlet midlet) {
        this.midlet = midlet;
        display = Display.getDisplay(midlet);
        // Screen size is read after switching to full-screen mode, so it is the full-screen canvas
        // size.
        setFullScreenMode(true);
        Screen.width = getWidth();
        Screen.height = getHeight();
        LevelManager.font = Resources.textRenderer;
        readSettings();
        showMenu();
        // The thread starts last; it begins in MENU, where step does nothing.
        new Thread(this).start();
    }

    private static void readSettings() {
        try {
            // Opening with true creates the store if needed; a missing record or a failed read
            // leaves Keypad's current state.
            RecordStore store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() > 0) {
                DataInputStream stream = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                Keypad.readState(stream);
                Keypad.readNextOutfit(stream);
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
        } catch (IOException ex) {
        }
    }

    private static void saveSettings() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Keypad.writeState(new DataOutputStream(bytes));
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("settings", true);
            // Record 1 is replaced once it exists, otherwise added, so the store keeps a single
            // settings record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
        } catch (IOException ex) {
        }
    }

    /**
     * Builds a popup of NUMBERS[first] to NUMBERS[first + count - 1]: choice("Location", 1, 5,
     * stage - 1) lists "1" to "5", so the selected index plus 1 is the location.
     */
    private static ChoiceGroup choice(String label, int first, int count, int selected) {
        String[] items = new String[count];
        System.arraycopy(NUMBERS, first, items, 0, count);
        ChoiceGroup group = new ChoiceGroup(label, Choice.POPUP, items, null);
        group.setSelectedIndex(selected, true);
        return group;
    }

    private static int outfit() {
        // Menu index of the next outfit: values below 94 give 0 (Default), 94 gives 1 and 103
        // gives 10.
        return Keypad.getNextOutfit() < 94 ? 0 : Keypad.getNextOutfit() - 93;
    }

    final void showMenu() {
        state = MENU;
        menu = new Form("Restaurant");
        modeChoice = new ChoiceGroup("Mode", Choice.EXCLUSIVE, new String[] {"Story", "Endless"}, null);
        modeChoice.setSelectedIndex(GameState.mode, true);
        menu.append(modeChoice);
        menu.append(locationChoice = choice("Location", 1, 5, GameState.stage - 1));
        menu.append(difficultyChoice = choice("Endless difficulty", 0, 3, GameState.difficulty));
        for (int i = 0; i < 3; i++) {
            menu.append(settingChoices[i] = choice("Figure setting " + (i + 1), 0, 4, Keypad.getSetting(i)));
        }
        outfitChoice = choice("Outfit", 0, 11, outfit());
        // Only the first item is relabelled; items 1 to 10 keep their numbers, matching outfit().
        outfitChoice.set(0, "Default", null);
        menu.append(outfitChoice);
        menu.addCommand(play);
        menu.addCommand(exit);
        menu.setCommandListener(this);
        display.setCurrent(menu);
    }

    public final void commandAction(Command command, Displayable displayable) {
        synchronized (this) {
            if (command == exit) {
                running = false;
                midlet.notifyDestroyed();
            } else if (command == play) {
                // setSetting drops the outfit: compare the choice with the outfit the menu showed.
                int shown = outfit();
                for (int i = 0; i < 3; i++) {
                    if (settingChoices[i].getSelectedIndex() != Keypad.getSetting(i)) {
                        Keypad.setSetting(i, settingChoices[i].getSelectedIndex());
                    }
                }
                // Index 0 resets the outfit; any other index n sets outfit n - 1, for example
                // index 3 sets 2.
                if (outfitChoice.getSelectedIndex() != shown) {
                    if (outfitChoice.getSelectedIndex() == 0) {
                        Keypad.resetNextOutfit();
                    } else {
                        Keypad.setNextOutfit(outfitChoice.getSelectedIndex() - 1);
                    }
                }
                // Only Keypad state is saved; mode, location and difficulty are not stored.
                saveSettings();
                GameState.mode = modeChoice.getSelectedIndex();
                GameState.stage = locationChoice.getSelectedIndex() + 1;
                GameState.difficulty = difficultyChoice.getSelectedIndex();
                // A new game clears the upgrade levels, the bought list and the pending count, so
                // nothing carries over from an earlier run.
                GameState.upgradeLevels = new int[4];
                bought.removeAllElements();
                GameClock.pendingEvents = 0;
                // Endless mode plays the location's fullest layout.
                level = GameState.mode == 0 ? 1 : 5;
                startLoading();
            } else if (displayable == upgrades) {
                if (command != skip) {
                    bought.addElement(upgradeOffers.elementAt(upgrades.getSelectedIndex()));
                    GameClock.pendingEvents++;
                }
                startLoading();
            }
        }
    }

    private void startLoading() {
        state = LOADING;
        // Location 3, level 2 gives spriteBase 24 and currentLevel 11.
        GameState.spriteBase = 12 * (GameState.stage - 1);
        GameState.currentLevel = 5 * (GameState.stage - 1) + level - 1;
        LoadingScreen.initialize();
        LevelManager.placeHud();
        HudLayer.setSlot(1, 0);
        // Queues these sprites at variant 0 for the loading screen, which step loads one per
        // frame.
        for (int id = 104; id <= 111; id++) {
            if (id != 106) {
                HudLayer.setSlot(id, 0);
            }
        }
        for (int id = 85; id <= 93; id++) {
            HudLayer.setSlot(id, 0);
        }
        progress = 0;
        LoadingScreen.setProgress(0);
        // Switches the display only when the menu or the upgrade list is showing.
        if (display.getCurrent() != this) {
            display.setCurrent(this);
        }
    }

    private void startLevel() {
        LevelManager.loadLevel(GameState.stage, level);
        Keypad.initialize();
        Keypad.startLevel(LevelManager.trayView.getX(), LevelManager.trayView.getY());
        // Bought upgrades are applied once the level is loaded, in the order they were bought,
        // then cleared so each applies once.
        for (int i = 0; i < bought.size(); i++) {
            LevelManager.onGameEvent(((Integer) bought.elementAt(i)).intValue());
        }
        bought.removeAllElements();
        GameState.selecting = false;
        // Drops every message posted while loading, so the level opens without a dialog; dismiss
        // leaves suspended false once the queue is empty.
        while (EventBus.currentEvent() != 0) {
            EventBus.dismiss();
        }
        state = PLAY;
    }

    /**
     * One frame of the game.
     */
    final void step() {
        if (state == LOADING) {
            // One sprite per frame keeps each loading frame short while the loading screen
            // animates.
            HudLayer.loadSlot();
            LoadingScreen.setProgress(++progress);
            LoadingScreen.advance(FRAME_TIME);
            if (LoadingScreen.isComplete()) {
                // When the screen reports completion, the sprites still listed are loaded at once
                // before the level starts.
                while (HudLayer.loadSlot()) {
                }
                startLevel();
            }
        } else if (state == PLAY) {
            LevelManager.spawnCustomer(FRAME_TIME);
            LevelManager.update(FRAME_TIME);
            LevelManager.updateDishes();
            Keypad.updateMovement(FRAME_TIME);
            // Only story mode ends a level; endless play goes on until the player exits.
            if (GameState.mode == 0 && LevelManager.isQueueFinished() && LevelManager.isLevelComplete()) {
                nextLevel();
            }
        }
    }

    /**
     * After a story level: the next one, or the next location after its fifth, or the menu after
     * the last; an upgrade may be chosen before the next level loads.
     */
    private void nextLevel() {
        // Level 5 at location 2 moves to level 1 at location 3; after level 5 of location 5 the
        // location resets to 1 and the menu returns with no upgrade offer.
        if (++level > 5) {
            level = 1;
            if (++GameState.stage > 5) {
                GameState.stage = 1;
                showMenu();
                return;
            }
        }
        upgradeOffers.removeAllElements();
        upgrades = new List("Choose an upgrade", List.IMPLICIT);
        for (int i = 0; i < UPGRADE_CODES.length; i++) {
            // The table upgrade, with no level index, is offered only while
            // LevelManager.hasFreeSeat(); each other upgrade is offered while its level is below
            // 3.
            if (UPGRADE_LEVELS[i] < 0 ? LevelManager.hasFreeSeat() : GameState.upgradeLevels[UPGRADE_LEVELS[i]] < 3) {
                upgradeOffers.addElement(new Integer(UPGRADE_CODES[i]));
                upgrades.append(Strings.get(UPGRADE_CODES[i]), null);
            }
        }
        // With nothing to offer, the next level loads without showing the list.
        if (upgradeOffers.size() == 0) {
            startLoading();
            return;
        }
        state = UPGRADE;
        upgrades.addCommand(skip);
        upgrades.setCommandListener(this);
        display.setCurrent(upgrades);
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                // Holding the lock keeps key and command handlers from changing game state during
                // a step.
                step();
            }
            repaint();
            // serviceRepaints waits for paint, so the measured frame time includes drawing.
            serviceRepaints();
            // Sleeps the rest of the 50 ms frame, 15 ms after a 35 ms frame; an overrun still
            // sleeps 1 ms so other threads get a turn.
            long wait = FRAME_TIME - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException ex) {
            }
        }
    }

    protected synchronized void paint(Graphics graphics) {
        if (state == LOADING) {
            LoadingScreen.render(graphics);
        } else if (state == PLAY) {
            LevelManager.paint(graphics);
            // Undoes any translation left by LevelManager.paint, so the message box uses screen
            // coordinates.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            if (EventBus.currentEvent() != 0) {
                graphics.setColor(0x303060);
                // A 28-pixel-high box centred vertically with a 6-pixel margin; the outline is one
                // pixel smaller in each size because drawRect covers width + 1 by height + 1
                // pixels.
                graphics.fillRect(6, (Screen.height >> 1) - 14, Screen.width - 12, 28);
                graphics.setColor(16777215);
                graphics.drawRect(6, (Screen.height >> 1) - 14, Screen.width - 13, 27);
                Resources.textRenderer.drawText(graphics, Strings.get(EventBus.currentEvent()), Screen.width >> 1, Screen.height >> 1, 3);
            }
        }
    }

    /**
     * A null target, such as a button the level lacks, does nothing.
     */
    private static void go(Seat seat) {
        if (seat != null) {
            Keypad.enqueue(seat);
        }
    }

    /**
     * Key codes are checked before game actions: 5 is FIRE on many phones.
     */
    protected synchronized void keyPressed(int keyCode) {
        if (state != PLAY) {
            return;
        }
        if (keyCode >= KEY_NUM4 && keyCode <= KEY_NUM9) {
            // Digit key codes are consecutive, so this gives the digit; keys 4 to 9 address places
            // 0 to 5 as key - 4.
            int key = keyCode - KEY_NUM0;
            Customer party;
            // While selecting, a digit whose place yields a party takes it out of the queue,
            // selects the next ready party and refreshes the seat orders; otherwise the key sends
            // the waiter to a seat.
            if (GameState.selecting && (party = LevelManager.takeCustomer(key - 4)) != null) {
                LevelManager.removeCustomer(party);
                LevelManager.selectFirstReady();
                LevelManager.refreshSeatOrders();
            } else if (LevelManager.slotFlags[key] == 1 && !Keypad.isKeyHeld(key, 0)) {
                go(LevelManager.seatMarkers[key - 4]);
            } else {
                go(LevelManager.seats[key - 4]);
            }
        } else if (keyCode == KEY_NUM1) {
            go(LevelManager.trayView);
        } else if (keyCode == KEY_NUM2) {
            go(LevelManager.dessertButton);
        } else if (keyCode == KEY_NUM3) {
            go(LevelManager.stationButton);
        } else if (keyCode == KEY_NUM0) {
            go(LevelManager.podiumButton);
        } else if (keyCode == KEY_STAR) {
            go(LevelManager.babyChairButton);
        } else if (keyCode == KEY_POUND) {
            go(LevelManager.mopButton);
        } else {
            int action = getGameAction(keyCode);
            // Left and right start selecting mode and move through the ready parties; the seat
            // orders are refreshed to show the new choice.
            if (action == LEFT || action == RIGHT) {
                GameState.selecting = true;
                if (action == LEFT) {
                    LevelManager.previousReadyIndex();
                } else {
                    LevelManager.nextReadyIndex();
                }
                LevelManager.refreshSeatOrders();
            } else if (action == FIRE) {
                // FIRE closes the message showing, if any.
                EventBus.dismiss();
            }
        }
    }

    /**
     * MicroEmulator may deliver a hide after the canvas is shown again; only a real hide pauses.
     */
    protected void hideNotify() {
        if (!isShown()) {
            Keypad.pause();
        }
    }

    protected void showNotify() {
        // Resumes on every show, including the first.
        Keypad.resume();
    }
}

/*
 * Checks the start on MicroEmulator's headless phone: the menu on a full-screen canvas, the number
 * keys that seat parties and send the figure, the upgrade offer or return to the menu after a
 * finished story level, and settings kept across a new GameScreen. All tests share the one game
 * Phone.start launches, so statics set by one test, such as GameState.stage or upgradeLevels,
 * carry into later ones.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The start: the MIDlet on the headless phone, its menu, keys, levels and upgrades.
 */
public class StartTest {
    @Test
    public void theMidletOpensTheMenuOnAFullScreenCanvas() throws Exception {
        // Phone.start launches the MIDlet once and stops its game thread; the canvas is then 176
        // by 220 and the level code shares the text renderer from Resources.
        GameScreen screen = Phone.start();
        assertEquals(176, Screen.width);
        assertEquals(220, Screen.height);
        assertSame(Resources.textRenderer, LevelManager.font);
        assertEquals(GameScreen.MENU, screen.state);
        assertSame(screen.menu, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
    }

    /**
     * Presses a key, walks until arrival, then checks the seat the figure walked to or stands at.
     */
    private static void press(int keyCode, Seat expected) throws Exception {
        Phone.key(keyCode);
        Phone.walk();
        assertSame(expected, Phone.target());
    }

    @Test
    public void keysSeatPartiesAndSendTheFigure() throws Exception {
        Phone.play(0, 1, 9);
        // Twenty frames let the level's party arrive; RIGHT then starts selecting it.
        Phone.frames(20);
        Phone.action(Canvas.RIGHT);
        assertTrue(GameState.selecting);
        // 5 is a table key, not FIRE.
        Phone.key(Canvas.KEY_NUM5);
        // Key 5 seats the selected party at seat index 1, since key 4 plus the index picks the
        // table, and empties the queue.
        assertNotNull(LevelManager.seats[1].getCustomer());
        assertEquals(0, LevelManager.customers.size());

        // Keys 2, 3, star, pound, 7 and 1 reach dessert, station, baby chair, mop, seat index 3
        // and tray; 0 reaches the podium once its upgrade has added it.
        press(Canvas.KEY_NUM2, LevelManager.dessertButton);
        press(Canvas.KEY_NUM3, LevelManager.stationButton);
        press(Canvas.KEY_STAR, LevelManager.babyChairButton);
        press(Canvas.KEY_POUND, LevelManager.mopButton);
        press(Canvas.KEY_NUM7, LevelManager.seats[3]);
        press(Canvas.KEY_NUM1, LevelManager.trayView);
        GameClock.pendingEvents = 1;
        LevelManager.onGameEvent(570360133);
        press(Canvas.KEY_NUM0, LevelManager.podiumButton);
        // With food marked ready for table id 4, key 4 first sends the figure to the counter
        // pick-up, whose visit clears the flag, so the next key 4 goes to the table.
        LevelManager.slotFlags[4] = 1;
        press(Canvas.KEY_NUM4, LevelManager.seatMarkers[0]);
        press(Canvas.KEY_NUM4, LevelManager.seats[0]);

        // FIRE dismisses the current event, leaving currentEvent 0.
        EventBus.post(570360182);
        Phone.action(Canvas.FIRE);
        assertEquals(0, EventBus.currentEvent());
    }

    /**
     * Plays the one-party test level /loc1_9.txt by keys up to the dishes taken; the station (3)
     * ends it.
     */
    private static void serveTheParty() throws Exception {
        Phone.play(0, 1, 9);
        Phone.frames(20);
        Phone.action(Canvas.RIGHT);
        // Key 4 seats the party at table id 4 and, 60 frames later, sends the figure to take the
        // order; 82 frames cover cooking and two FIREs clear the events, as in LevelTest.
        Phone.key(Canvas.KEY_NUM4);
        Phone.frames(60);
        Phone.key(Canvas.KEY_NUM4);
        Phone.walk();
        Phone.frames(82);
        Phone.action(Canvas.FIRE);
        Phone.action(Canvas.FIRE);
        // Zero stands for a 60 frame wait for eating; the keys around it pick up, serve, take the
        // check and take the dishes.
        int[] keys = {Canvas.KEY_NUM4, Canvas.KEY_NUM4, 0, Canvas.KEY_NUM4, Canvas.KEY_NUM4};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == 0) {
                Phone.frames(60);
            } else {
                Phone.key(keys[i]);
                Phone.walk();
            }
        }
    }

    @Test
    public void aFinishedStoryLevelOffersAnUpgradeAndLoadsTheNext() throws Exception {
        GameScreen screen = Phone.start();
        serveTheParty();
        GameState.upgradeLevels = new int[] {3, 2, 3, 3};
        assertEquals(GameScreen.PLAY, screen.state);
        // Key 3 sends the figure to the station, whose visit empties the held keys and ends the
        // level.
        Phone.key(Canvas.KEY_NUM3);
        Phone.walk();
        assertEquals(GameScreen.UPGRADE, screen.state);
        List upgrades = screen.upgrades;
        assertEquals(2, upgrades.size());
        assertEquals(Strings.get(570360132), upgrades.getString(0));
        assertEquals(Strings.get(570360133), upgrades.getString(1));
        // Choosing the second name raises the podium level from 2 to 3, so PODIUM_UPGRADE is index
        // 1, the only entry at 2.
        upgrades.setSelectedIndex(1, true);
        screen.commandAction(List.SELECT_COMMAND, upgrades);
        Phone.load();
        assertEquals(2, GameState.stage);
        assertEquals(1, screen.level);
        assertNotNull(LevelManager.podiumButton);
        assertEquals(3, GameState.upgradeLevels[GameState.PODIUM_UPGRADE]);
    }

    @Test
    public void theLastLevelEndsInTheMenu() throws Exception {
        GameScreen screen = Phone.start();
        serveTheParty();
        // At stage 5 the finished level returns to the menu instead of offering upgrades.
        GameState.stage = 5;
        Phone.key(Canvas.KEY_NUM3);
        Phone.walk();
        assertEquals(GameScreen.MENU, screen.state);
    }

    @Test
    public void menuSettingsAreThereAfterARestart() throws Exception {
        GameScreen screen = Phone.start();
        // Play stores the chosen settings; after resetSettings a new GameScreen, its loop stopped
        // as in Phone.start, must still show 2 and 3 and restore setting 0 to 2.
        screen.settingChoices[0].setSelectedIndex(2, true);
        screen.settingChoices[1].setSelectedIndex(3, true);
        screen.outfitChoice.setSelectedIndex(0, true);
        screen.commandAction(screen.play, screen.menu);
        Keypad.resetSettings();

        GameScreen restarted = new GameScreen((GameMidlet) MIDletBridge.getCurrentMIDlet());
        restarted.running = false;
        assertEquals(2, restarted.settingChoices[0].getSelectedIndex());
        assertEquals(3, restarted.settingChoices[1].getSelectedIndex());
        assertEquals(2, Keypad.getSetting(0));

        // A changed setting is saved while a saved outfit shows.
        screen.outfitChoice.setSelectedIndex(2, true);
        // Plays with outfit 2, then again after changing setting 1, and a new screen must show the
        // changed 1.
        screen.commandAction(screen.play, screen.menu);
        screen.settingChoices[1].setSelectedIndex(1, true);
        screen.commandAction(screen.play, screen.menu);
        restarted = new GameScreen((GameMidlet) MIDletBridge.getCurrentMIDlet());
        restarted.running = false;
        assertEquals(1, restarted.settingChoices[1].getSelectedIndex());
    }
}

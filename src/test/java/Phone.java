import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: the game started on MicroEmulator's headless phone, its frames driven by the test.
 */
final class Phone {
    static GameScreen screen;

    static GameScreen start() throws Exception {
        if (screen == null) {
            // Started once and shared by all tests, since screen is static.
            Headless.main(new String[] {"--usesystemclassloader", "--quiet", "GameMidlet"});
            for (int i = 0; i < 100 && (MIDletBridge.getCurrentMIDlet() == null || ((GameMidlet) MIDletBridge.getCurrentMIDlet()).screen == null); i++) {
                Thread.sleep(50);
            }
            screen = ((GameMidlet) MIDletBridge.getCurrentMIDlet()).screen;
            // Stops the game thread so the tests drive every frame.
            screen.running = false;
            Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
            for (int i = 0; i < 100 && display.getCurrent() != screen.menu; i++) {
                Thread.sleep(50);
            }
            // The game thread ends after the frame it is in.
            Thread.sleep(50);
        }
        return screen;
    }

    /**
     * Plays mode 0 (story) or 1 (endless) at a location from the menu; level, when not 0, picks the
     * story level file.
     */
    static void play(int mode, int location, int level) throws Exception {
        start();
        screen.modeChoice.setSelectedIndex(mode, true);
        screen.locationChoice.setSelectedIndex(location - 1, true);
        screen.commandAction(screen.play, screen.menu);
        if (level != 0) {
            screen.level = level;
        }
        load();
    }

    /**
     * Steps through loading once the phone shows the canvas and has sent it its notices.
     */
    static void load() throws Exception {
        while (!screen.isShown()) {
            Thread.sleep(5);
        }
        // Gives the phone time to send its notices to the canvas.
        Thread.sleep(50);
        while (screen.state != GameScreen.PLAY) {
            screen.step();
        }
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            screen.step();
        }
    }

    static void key(int keyCode) {
        screen.keyPressed(keyCode);
    }

    static void action(int gameAction) {
        screen.keyPressed(screen.getKeyCode(gameAction));
    }

    static Object field(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Static fields only: the field is read with a null instance.
        return field.get(null);
    }

    /**
     * Steps until the figure has reached the seat it was sent to, at most 200 frames.
     */
    static void walk() throws Exception {
        int i = 0;
        do {
            screen.step();
        } while (++i < 200 && field(Keypad.class, "pendingTarget") != null);
    }

    /**
     * The seat the figure walks to or stands at.
     */
    static Seat target() throws Exception {
        Object pending = field(Keypad.class, "pendingTarget");
        return (Seat) (pending != null ? pending : field(Keypad.class, "activeTarget"));
    }

    /**
     * Seats a party at table index slot as the keys do.
     */
    static Customer seat(Customer party, int slot) {
        if (!LevelManager.customers.contains(party)) {
            // A party not yet queued goes in front.
            LevelManager.customers.insertElementAt(party, 0);
        }
        LevelManager.selectedIndex = LevelManager.customers.indexOf(party);
        GameState.selecting = true;
        LevelManager.refreshSeatOrders();
        // Table keys start at 4: slot 0 is KEY_NUM4, slot 1 is KEY_NUM5.
        key(Canvas.KEY_NUM4 + slot);
        return party;
    }

    static void go(Seat seat) throws Exception {
        Keypad.enqueue(seat);
        walk();
    }
}

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it opens the game's canvas once.
 */
public final class GameMidlet extends MIDlet {
    GameScreen screen;

    protected void startApp() {
        // startApp runs again after a pause, so the canvas and its thread are created once.
        if (screen == null) {
            screen = new GameScreen(this);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Ends the game thread's loop.
        screen.running = false;
    }
}

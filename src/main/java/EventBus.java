import java.util.Vector;

/**
 * The on-screen message queue: the first posted message shows until it is dismissed.
 */
final class EventBus {
    /**
     * True while a message shows.
     */
    public static boolean suspended;
    private static Vector events = new Vector();

    public static final void post(int id) {
        // The Vector holds objects, so the id is wrapped.
        events.addElement(new Integer(id));
        suspended = true;
    }

    /**
     * The message showing, or 0.
     */
    public static final int currentEvent() {
        // 0 also stands for no message, so a posted 0 looks like an empty queue.
        if (events.size() == 0) {
            return 0;
        }
        return ((Integer) events.elementAt(0)).intValue();
    }

    public static final int peek() {
        return currentEvent();
    }

    public static final void dismiss() {
        if (events.size() != 0) {
            events.removeElementAt(0);
        }
        // Stays true while more messages wait behind the one dismissed.
        suspended = events.size() != 0;
    }
}

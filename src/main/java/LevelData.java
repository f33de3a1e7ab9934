import java.util.Vector;

/**
 * The parsed layout of the level file being loaded.
 */
final class LevelData {
    public static int tablesPerRow;
    /**
     * Per table: chair offsets as (x, y) pairs from the table's top centre, or {-1} when absent.
     */
    public static int[][] tables;

    /**
     * "a,b,c" to {a, b, c}.
     */
    public static final int[] parseList(String text) {
        Vector parts = split(text, ',');
        int[] values = new int[parts.size()];
        for (int i = 0; i < values.length; i++) {
            // Spaces around numbers are allowed. An empty or non-numeric part throws
            // NumberFormatException.
            values[i] = Integer.parseInt(((String) parts.elementAt(i)).trim());
        }
        return values;
    }

    /**
     * Chair pairs, or {-1} for a table the level leaves out (no key, empty or -1).
     */
    public static final int[] parseTable(String text) {
        // Empty text would make parseList throw. "-1" needs no case, since parseList gives {-1}.
        if (text == null || text.length() == 0) {
            return new int[] {-1};
        }
        return parseList(text);
    }

    /**
     * One party per queue entry, parties separated by ';', each the colours 0-5 of its members.
     */
    public static final int[][] parseGroups(String text) {
        Vector parties = split(text, ';');
        int[][] groups = new int[parties.size()][];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = parseList((String) parties.elementAt(i));
        }
        return groups;
    }

    private static Vector split(String text, char separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        // n separators always give n + 1 parts, so "a,b," has an empty third part.
        parts.addElement(text.substring(start));
        return parts;
    }
}

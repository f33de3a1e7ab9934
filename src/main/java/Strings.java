import java.util.Hashtable;

/**
 * Texts by resource id, from the /strings.txt resource keyed by the decimal id.
 */
final class Strings {
    private static Hashtable texts;

    public static final String get(int id) {
        // The file is loaded on first use. An unknown id gives an empty string, never null.
        if (texts == null) {
            texts = new Hashtable();
            PropertiesLoader.load(texts, "/strings.txt");
        }
        String text = (String) texts.get(String.valueOf(id));
        return text == null ? "" : text;
    }
}

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads a key=value text resource, one pair a line, into a table. A missing resource leaves the
 * table as it is.
 */
final class PropertiesLoader {
    public static final void load(Hashtable table, String path) {
        InputStream stream = PropertiesLoader.class.getResourceAsStream(path);
        if (stream == null) {
            return;
        }
        StringBuffer line = new StringBuffer();
        try {
            int c;
            do {
                c = stream.read();
                // End of file ends the last line too, even without a newline.
                if (c == '\n' || c == -1) {
                    // trim also drops the carriage return of CRLF lines.
                    String text = line.toString().trim();
                    int equals = text.indexOf('=');
                    // Lines without '=' or starting with '=' are skipped. Later keys overwrite
                    // earlier ones, and a value keeps any further '='.
                    if (equals > 0) {
                        table.put(text.substring(0, equals).trim(), text.substring(equals + 1).trim());
                    }
                    line.setLength(0);
                } else {
                    // Each byte becomes one char, so only single-byte text reads correctly.
                    line.append((char) c);
                }
            } while (c != -1);
            stream.close();
        } catch (IOException ex) {
        }
    }
}

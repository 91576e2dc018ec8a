package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reader helpers. */
public final class ReaderUtils {
    private ReaderUtils() {
    }

    /** Every line up to the end of the stream; the reader is closed afterwards. */
    public static List readLines(BufferedReader reader) throws IOException {
        List<String> lines = new ArrayList<String>();
        try (BufferedReader in = reader) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                lines.add(line);
            }
        }
        return lines;
    }
}

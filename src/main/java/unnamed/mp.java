package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Holds the charset that text is read with. */
public final class mp {
    public static final Charset a = StandardCharsets.UTF_8;

    private mp() {
    }
}

package unnamed;

import java.io.File;
import java.util.function.Function;

/** The small functions that the collector hands on, chosen by number. */
public final class MergedLambda implements Function<Object, Object> {
    private final int id;

    public MergedLambda(int id) {
        this.id = id;
    }

    @Override
    public Object apply(Object argument) {
        switch (id) {
            // Whether a file is a regular file.
            case 8: return ((File) argument).isFile();
            // One byte as two lowercase hex digits.
            case 9: return String.format("%02x", (Byte) argument);
            default: throw new IllegalStateException("no function " + id);
        }
    }
}

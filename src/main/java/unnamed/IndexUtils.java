package unnamed;

/** Index helpers. */
public final class IndexUtils {
    private IndexUtils() {
    }

    /** Fails for an index that overflowed past Integer.MAX_VALUE. */
    public static void throwIndexOverflow() {
        throw new ArithmeticException("index overflow");
    }
}

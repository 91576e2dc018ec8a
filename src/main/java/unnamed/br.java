package unnamed;

/** Index helpers. */
public final class br {
    private br() {
    }

    /** Fails for an index that overflowed past Integer.MAX_VALUE. */
    public static void Y() {
        throw new ArithmeticException("index overflow");
    }
}

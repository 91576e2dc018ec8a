package unnamed;

/** Reads results that may stand for a failure. */
public final class uf1 {
    private uf1() {
    }

    /** The throwable of a failed result, or null for any other value. */
    public static Throwable a(Object result) {
        return result instanceof tf1 ? ((tf1) result).exception : null;
    }
}

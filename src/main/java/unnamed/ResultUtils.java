package unnamed;

/** Reads results that may stand for a failure. */
public final class ResultUtils {
    private ResultUtils() {
    }

    /** The throwable of a failed result, or null for any other value. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}

package unnamed;

/** Stands for a call that failed, in place of its result. */
public final class tf1 {
    public final Throwable exception;

    public tf1(Throwable exception) {
        this.exception = exception;
    }
}

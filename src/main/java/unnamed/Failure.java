package unnamed;

/** Stands for a call that failed, in place of its result. */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}

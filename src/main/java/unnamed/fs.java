package unnamed;

/** A failed result, holding its failure. */
public final class fs {
    public final Throwable exception;

    public fs(Throwable exception) {
        this.exception = exception;
    }
}

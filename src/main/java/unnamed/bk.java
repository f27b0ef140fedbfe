package unnamed;

/** A completion handler: a function of the failure (or null) that also takes it through o. */
public abstract class bk implements gi {
    public abstract void o(Throwable th);
}

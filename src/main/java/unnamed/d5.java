package unnamed;

/** A key event dispatcher; e holds its yk[] handlers. */
public final class d5 {
    public Object e;

    public d5(yk[] handlers) {
        this.e = handlers;
    }
}

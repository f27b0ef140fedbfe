package unnamed;

/** A function of one argument. */
public interface gi {
    Object f(Object value);
}

package unnamed;

/** A piece of work that gives a result, or fails. */
public interface vh {
    Object a() throws Exception;
}

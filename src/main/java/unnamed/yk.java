package unnamed;

/** A key event handler of a d5. */
public interface yk {
}

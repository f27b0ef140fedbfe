package unnamed;

/** A key event handler of a KeyEventDispatcher. */
public interface KeyEventHandler {
}

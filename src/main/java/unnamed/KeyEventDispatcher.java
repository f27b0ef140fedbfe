/*
 * Keeps the handler array it is given, not a copy.
 */
package unnamed;

/** A key event dispatcher over its handlers. */
public final class KeyEventDispatcher {
    public final KeyEventHandler[] handlers;

    public KeyEventDispatcher(KeyEventHandler[] handlers) {
        this.handlers = handlers;
    }
}

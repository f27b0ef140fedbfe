/*
 * Like Callable, but returns an Object and may throw any Exception.
 */
package unnamed;

/** A piece of work that gives a result, or fails. */
public interface ResultCall {
    Object call() throws Exception;
}

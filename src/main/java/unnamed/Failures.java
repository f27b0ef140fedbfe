/*
 * Both methods always throw even though they are declared void, so the compiler still needs a
 * return or throw after each call.
 */
package unnamed;

/**
 * Throws for a broken precondition (requirementFailed) or a broken state (checkFailed).
 */
public abstract class Failures {

    public static void requirementFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void checkFailed(String message) {
        throw new IllegalStateException(message);
    }
}

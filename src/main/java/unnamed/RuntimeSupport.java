/*
 * Two small helpers, one for equality and one for closing.
 */
package unnamed;

import java.io.Closeable;

public final class RuntimeSupport {

    /** Null-safe equals. */
    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; otherwise first.equals decides.
        return first == null ? second == null : first.equals(second);
    }

    /** Closes closeable; a failure while closing is added to cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            // A close failure, including an Error, never escapes; cause must be non-null whenever
            // close can fail.
            cause.addSuppressed(closeFailure);
        }
    }
}

/*
 * Logs codec messages at error level under the tag Codec.
 */
package unnamed;

import android.util.Log;

public abstract class CodecLog {
    public static void error(String message) {
        Log.e("Codec", message);
    }
}

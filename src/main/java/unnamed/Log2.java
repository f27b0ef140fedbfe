package unnamed;

import android.util.Log;

public abstract class Log2 {
    public static void i(String message) {
        Log.e("Codec", message);
    }
}

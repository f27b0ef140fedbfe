package unnamed;

import android.os.Handler;

/** A dispatcher that runs its work through handler. */
public final class wi {
    public final Handler handler;
    public final boolean immediate;

    public wi(Handler handler, boolean immediate) {
        this.handler = handler;
        this.immediate = immediate;
    }
}

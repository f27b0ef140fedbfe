/*
 * Pairs a Handler with an immediate flag, both fixed at construction.
 */
package unnamed;

import android.os.Handler;

/** A dispatcher that runs its work through handler. */
public final class HandlerDispatcher {
    public final Handler handler;
    public final boolean immediate;

    public HandlerDispatcher(Handler handler, boolean immediate) {
        this.handler = handler;
        this.immediate = immediate;
    }
}

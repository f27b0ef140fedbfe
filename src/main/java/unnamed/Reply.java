package unnamed;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

/**
 * Where an answer goes. b is either another Reply, answered on activity's main thread, or the
 * host's callback (a Function1), which takes the envelope that xu encodes.
 */
public final class Reply {
    public final Object b;
    public final Activity activity;

    public Reply(Object b, Activity activity) {
        this.b = b;
        this.activity = activity;
    }

    public final void d(Object result) {
        if (b instanceof Reply) {
            activity.runOnUiThread(new MainThreadReply((Reply) b, 0, result));
        } else {
            ((Function1) b).invoke(xu.instance.f(result));
        }
    }

    public final void a(String code, String message, Object details) {
        if (b instanceof Reply) {
            activity.runOnUiThread(new VideoImportTask(this, code, message, details, 0));
        } else {
            ((Function1) b).invoke(xu.instance.i(code, message, details));
        }
    }
}

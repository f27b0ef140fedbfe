/*
 * Replies nest two deep. The outer reply moves the answer to the main thread, and the inner one
 * encodes it and hands it to the host's callback.
 */
package unnamed;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

/**
 * Where an answer goes. target is either another Reply, answered on activity's main thread, or the
 * host's callback (a Function1), which takes the envelope that StandardMethodCodec encodes.
 */
public final class Reply {
    public final Object target;
    public final Activity activity;

    public Reply(Object target, Activity activity) {
        this.target = target;
        this.activity = activity;
    }

    public final void success(Object result) {
        if (target instanceof Reply) {
            // MainThreadReply calls the inner reply's success on the main thread, which then takes
            // the encoding branch below.
            activity.runOnUiThread(new MainThreadReply((Reply) target, 0, result));
        } else {
            ((Function1) target).invoke(StandardMethodCodec.instance.encodeSuccessEnvelope(result));
        }
    }

    public final void error(String code, String message, Object details) {
        if (target instanceof Reply) {
            activity.runOnUiThread(new VideoImportTask(this, code, message, details, 0));
        } else {
            ((Function1) target).invoke(
                    StandardMethodCodec.instance.encodeErrorEnvelope(code, message, details));
        }
    }
}

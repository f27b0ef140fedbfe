package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Two roles chosen by kind: 0 the frame scanner of a video (target its Context), 27 the platform
 * channel's handler (target the SystemBarsController).
 */
public final class VideoScanner implements MethodCallHandler {
    public final int kind;
    public final Object target;

    public VideoScanner(Context context) {
        this(0, context);
    }

    public VideoScanner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // SCAN: written for issue 5
    public final void scan(Uri uri, long startMs, AtomicBoolean stop, ScanCallback callback) {
    }

    // PLATFORM: written for issue 7
    @Override
    public void onMethodCall(b4 call, Reply reply) {
    }
}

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
        SystemBarsController bars = (SystemBarsController) target;
        switch ((String) call.e) {
            case "SystemChrome.setSystemUIOverlayStyle":
                bars.applyBarStyle(new BarStyle(color(call.G("statusBarColor")),
                        icons(call.G("statusBarIconBrightness")),
                        (Boolean) call.G("systemStatusBarContrastEnforced"),
                        color(call.G("systemNavigationBarColor")),
                        icons(call.G("systemNavigationBarIconBrightness")),
                        color(call.G("systemNavigationBarDividerColor")),
                        (Boolean) call.G("systemNavigationBarContrastEnforced")));
                break;
            case "SystemChrome.restoreSystemUIOverlays":
                bars.reapplyVisibility();
                break;
            case "SystemChrome.setEnabledSystemUIMode":
                bars.applied = "SystemUiMode.edgeToEdge".equals(call.f);
                bars.reapplyVisibility();
                break;
            default:
                throw new IllegalArgumentException("Unknown method " + call.e);
        }
        reply.d(null);
    }

    /** A color as an int; an opaque one comes as a Long (above 2^31). */
    private static Integer color(Object value) {
        return value == null ? null : ((Number) value).intValue();
    }

    /** 0 unset, 1 for "Brightness.light", 2 for "Brightness.dark". */
    private static int icons(Object value) {
        return value == null ? 0 : "Brightness.dark".equals(value) ? 2 : 1;
    }
}

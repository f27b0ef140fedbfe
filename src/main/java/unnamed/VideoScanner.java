/*
 * Serves one of two roles fixed at construction. It either walks a video's frames with
 * MediaMetadataRetriever, or handles system-chrome calls by building a BarStyle and changing
 * visibility on a SystemBarsController. Neither method reads kind; each casts target to the type
 * it needs, so calling the other role's method throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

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

    /**
     * Gives callback a frame every 500 ms from startMs while below the duration and stop is clear.
     * A video without a duration or a frame throws.
     */
    public final void scan(Uri uri, long startMs, AtomicBoolean stop, ScanCallback callback) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // A fresh retriever is made for each scan and released in finally, even when a frame is
        // missing or the callback throws.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource((Context) target, uri);
            // The duration comes back as a decimal string; when it is absent, parseLong gets null
            // and throws NumberFormatException.
            long durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // For example, startMs 0 with a 1200 ms video gives frames at 0, 500 and 1000; stop is
            // checked only between frames.
            for (long ms = startMs; ms < durationMs && !stop.get(); ms += 500) {
                // getFrameAtTime takes microseconds, hence the factor 1000; OPTION_CLOSEST asks
                // for the frame nearest that time rather than only a key frame.
                Bitmap frame = retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) {
                    throw new IOException("No frame at " + ms + " ms");
                }
                callback.onFrame(ms, frame);
            }
        } finally {
            retriever.release();
        }
    }

    @Override
    public void onMethodCall(MethodChannel call, Reply reply) {
        SystemBarsController bars = (SystemBarsController) target;
        switch ((String) call.first) {
            case "SystemChrome.setSystemUIOverlayStyle":
                // The Boolean casts pass null through, so an absent flag reaches BarStyle as null.
                bars.applyBarStyle(new BarStyle(color(call.argument("statusBarColor")),
                        icons(call.argument("statusBarIconBrightness")),
                        (Boolean) call.argument("systemStatusBarContrastEnforced"),
                        color(call.argument("systemNavigationBarColor")),
                        icons(call.argument("systemNavigationBarIconBrightness")),
                        color(call.argument("systemNavigationBarDividerColor")),
                        (Boolean) call.argument("systemNavigationBarContrastEnforced")));
                break;
            case "SystemChrome.restoreSystemUIOverlays":
                bars.reapplyVisibility();
                break;
            case "SystemChrome.setEnabledSystemUIMode":
                // Any mode other than edge-to-edge sets applied to false before visibility is
                // reapplied.
                bars.applied = "SystemUiMode.edgeToEdge".equals(call.second);
                bars.reapplyVisibility();
                break;
            default:
                // An unknown method throws instead of replying, so reply.success runs only after a
                // handled case.
                throw new IllegalArgumentException("Unknown method " + call.first);
        }
        reply.success(null);
    }

    /** A color as an int; an opaque one comes as a Long (above 2^31). */
    private static Integer color(Object value) {
        // For example, 0xFF000000L, which is 4278190080, becomes -16777216 because intValue keeps
        // the low 32 bits.
        return value == null ? null : ((Number) value).intValue();
    }

    /** 0 unset, 1 for "Brightness.light", 2 for "Brightness.dark". */
    private static int icons(Object value) {
        // Any non-null value other than the dark string, including an unexpected one, gives 1.
        return value == null ? 0 : "Brightness.dark".equals(value) ? 2 : 1;
    }
}

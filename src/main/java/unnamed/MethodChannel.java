/*
 * One class carries three kinds of object, chosen by kind, and first and second mean different
 * things for each kind. As a channel, send decodes a host message with StandardMethodCodec, builds
 * a two-level Reply so that answers move to the main thread before reaching the callback, and
 * hands both to the handler. As the update checker, fetchUpdate reads the installed versionCode,
 * fetches a release JSON and compares the two. Callers choose the kind, and nothing here checks
 * that a method is called on the right kind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.platinumcompanion.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Three roles chosen by kind: 22 a method call (first the method name, second its arguments), 0 a
 * channel (first its name, second its MethodCallHandler), 1 the update checker (first the Context
 * whose update_url it asks).
 */
public final class MethodChannel {
    public final int kind;
    public Object first;
    public Object second;

    /** The boolean is taken for its callers and changes nothing. */
    public MethodChannel(Object first, Object second, int kind, boolean unused) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /** One argument of a method call, or null when the arguments are not a Map. */
    public final Object argument(String key) {
        return second instanceof Map ? ((Map) second).get(key) : null;
    }

    /**
     * Decodes a channel's message, hands it to the handler with a Reply that answers on host's
     * main thread, and answers a handler's RuntimeException with StandardMethodCodec's error
     * envelope.
     */
    public final void send(Activity host, ByteBuffer message, Function1 callback) throws IOException {
        try {
            ((MethodCallHandler) second).onMethodCall(StandardMethodCodec.instance.decodeMethodCall(message),
                    new Reply(new Reply(callback, null), host));
        } catch (RuntimeException e) {
            // Only exceptions thrown while onMethodCall runs land here; work on other threads must
            // answer through the reply. A null message becomes the code "null" through
            // String.valueOf.
            callback.invoke(StandardMethodCodec.instance.encodeErrorEnvelopeWithStacktrace(String.valueOf(e.getMessage()),
                    Log.getStackTraceString(e)));
        }
    }

    /**
     * Fetches <update_url>/<channel>.json, past every cache when manual, and gives its
     * versionCode, versionName and url, with available set when versionCode is above the
     * installed one.
     */
    public final Map fetchUpdate(String channel, boolean manual) throws Exception {
        Context context = (Context) first;
        // versionCode is the int field, widened to long for the comparison.
        long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.update_url) + "/" + channel + ".json").openConnection();
        // manual skips the local cache and, through Cache-Control, asks caches along the way to
        // revalidate.
        connection.setUseCaches(!manual);
        if (manual) {
            connection.setRequestProperty("Cache-Control", "no-cache");
        }
        // An error status makes getInputStream throw IOException, and a missing key throws
        // JSONException. Both reach the caller after disconnect.
        try (InputStream in = connection.getInputStream()) {
            JSONObject release = new JSONObject(new String(StreamHelpers.readBytes(in), Encodings.CHARSET));
            HashMap<String, Object> update = new HashMap<>();
            update.put("versionCode", release.getLong("versionCode"));
            update.put("versionName", release.getString("versionName"));
            update.put("url", release.getString("url"));
            // Installed 41 with release 42 gives true; equal codes give false.
            update.put("available", release.getLong("versionCode") > installed);
            return update;
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Answers arrive through a callback, so call pumps the main looper in 5 ms settle steps for up to
 * 30 seconds. Settle is also what sleep lines and the scan tests use to let background work run.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.platinumcompanion.android.MainActivity;
import app.platinumcompanion.android.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the app's engine: starts MainActivity under Robolectric with the device's
 * stand-ins, then sends each line of the calls file (-Dcalls) through the activity as encoded
 * bytes and prints each decoded answer or error. A line is `channel method {json args}` (any JSON
 * value), where `$id` is the id of the last answer that had one, or `sleep MS`. -Dmedia names the
 * folder the device serves as content://media.host/NAME, -Dupdates the folder of <channel>.json.
 * Run: mvn -q test -Dtest=AppHost -Dcalls=FILE -Dmedia=DIR [-Dupdates=DIR]
 */
@RunWith(RobolectricTestRunner.class)
public final class AppHost {

    @Test
    public void run() throws Exception {
        KeyStoreStandIn.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (System.getProperty("media") != null) {
            MediaProvider.serve(activity, new File(System.getProperty("media")));
        }
        HttpServer server = System.getProperty("updates") == null ? null
                : UpdateServer.start(activity.getString(R.string.update_url), new File(System.getProperty("updates")));
        String id = "";
        for (String line : Files.readAllLines(new File(System.getProperty("calls")).toPath())) {
            String[] parts = line.trim().split(" ", 3);
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (parts[0].equals("sleep")) {
                settle(Long.parseLong(parts[1]));
                continue;
            }
            Object args = parts.length < 3 ? null : toJava(new JSONTokener(parts[2].replace("$id", id)).nextValue());
            try {
                Object answer = call(activity, parts[0], parts[1], args);
                System.out.println(answer instanceof byte[] ? "bytes " + ((byte[]) answer).length : answer);
                if (answer instanceof String && ((String) answer).startsWith("{")) {
                    id = new JSONObject((String) answer).optString("id", id);
                }
            } catch (PlatformCodecException e) {
                System.out.println("error " + e.code + ": " + e.getMessage() + (e.details == null ? "" : "\n" + e.details));
            }
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Sends one call through the activity as the engine does and waits for its decoded answer;
     * an error answer is thrown as PlatformCodecException.
     */
    public static Object call(ChannelActivity activity, String channel, String method, Object args) throws Exception {
        ByteBuffer call = StandardMethodCodec.instance.encodeMethodCall(new MethodChannel(method, args, 22, false));
        call.flip();
        final ByteBuffer[] answer = new ByteBuffer[1];
        activity.send(channel, call, new Function1() {
            @Override
            public Object invoke(Object envelope) {
                answer[0] = (ByteBuffer) envelope;
                return Unit.INSTANCE;
            }
        });
        long deadline = System.currentTimeMillis() + 30000;
        while (answer[0] == null && System.currentTimeMillis() < deadline) {
            settle(5);
        }
        if (answer[0] == null) {
            throw new IllegalStateException("no answer to " + method);
        }
        // Read as the engine reads it: an error envelope may carry a stack trace after its details.
        ByteBuffer envelope = (ByteBuffer) answer[0].flip().order(ByteOrder.nativeOrder());
        if (envelope.get() == 0) {
            return StandardCodecUtil.readValue(envelope);
        }
        String code = (String) StandardCodecUtil.readValue(envelope);
        String message = (String) StandardCodecUtil.readValue(envelope);
        Object details = StandardCodecUtil.readValue(envelope);
        throw new PlatformCodecException(code, message, envelope.hasRemaining() ? StandardCodecUtil.readValue(envelope) : details);
    }

    /** Lets background work go on for ms while the main looper runs what it posts. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object toJava(Object value) throws Exception {
        if (value instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int n = 0; n < ((JSONArray) value).length(); n++) {
                list.add(toJava(((JSONArray) value).get(n)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}

/*
 * Drives MainActivity under Robolectric the way the journal platform channel would. Each call
 * builds an argument map, sends it through AppHost, and returns the decoded reply or throws
 * PlatformCodecException. Before each test the key store, the activity and a temporary media
 * folder served by MediaProvider are set up, and video adds files there with metadata. The tests
 * cover imports and their grants, sealed state files, hidden state fields, media rows, update
 * checks, handler failures and a codec round trip.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.platinumcompanion.android.MainActivity;
import app.platinumcompanion.android.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.AEADBadTagException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The journal channel's calls, sent through MainActivity as encoded bytes, and their codec. */
@RunWith(RobolectricTestRunner.class)
public class JournalChannelTest {
    private MainActivity activity;
    private File media;

    /**
     * Order matters here: serve takes the activity, so it runs after the activity is built.
     */
    @Before
    public void start() throws Exception {
        KeyStoreStandIn.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        media = Files.createTempDirectory("media").toFile();
        MediaProvider.serve(activity, media);
    }

    /**
     * Arguments alternate key and value, so call("x", "a", 1) sends {a=1}. An odd count throws
     * ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a repeated
     * key keeps its last value.
     */
    private Object call(String method, Object... keysAndValues) throws Exception {
        HashMap<String, Object> args = new HashMap<>();
        for (int n = 0; n < keysAndValues.length; n += 2) {
            args.put((String) keysAndValues[n], keysAndValues[n + 1]);
        }
        return AppHost.call(activity, "journal", method, args);
    }

    private String failure(String method, Object... keysAndValues) {
        // Fails the test unless the call throws, and returns the error code for the caller to
        // compare.
        return assertThrows(PlatformCodecException.class, () -> call(method, keysAndValues)).code;
    }

    /** A file of the media folder, with the metadata the retriever gives for it. */
    private Uri video(String name, long durationMs) throws Exception {
        // The four bytes only give the file some content; the duration and the other metadata come
        // from describe.
        Files.write(new File(media, name).toPath(), new byte[] {0, 0, 0, 24});
        MediaProvider.describe(activity, name, durationMs, 320, 240);
        return MediaProvider.uri(name);
    }

    @Test
    public void importVideo() throws Exception {
        JSONObject state = new JSONObject((String) call("importVideo", "uri", video("a.mp4", 12000).toString(), "scope", "s"));
        assertEquals("paused", state.getString("status"));
        // A new import starts paused at 0 ms, and the returned state leaves out the uri that the
        // stored state keeps.
        assertEquals(0, state.getLong("nextMs"));
        assertEquals(12000, state.getLong("durationMs"));
        assertFalse(state.has("uri"));
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());

        String id = state.getString("id");
        byte[] sealed = Files.readAllBytes(new File(activity.store.directory, id + "-state.enc").toPath());
        // The saved file starts with 1 and does not hold the durationMs key as plain text, so the
        // state is stored encrypted, yet loadState with the right scope still recovers the uri.
        assertEquals(1, sealed[0]);
        assertFalse(new String(sealed, Encodings.CHARSET).contains("durationMs"));
        assertEquals("content://media.host/a.mp4", activity.store.loadState(id, "s").getString("uri"));

        // A file copied under another id does not open.
        String other = id.replace(id.charAt(0), id.charAt(0) == 'a' ? 'b' : 'a');
        Files.write(new File(activity.store.directory, other + "-state.enc").toPath(), sealed);
        // The bytes are identical, so the failing tag check shows the id is bound into the
        // sealing.
        assertThrows(AEADBadTagException.class, () -> activity.store.readEncrypted(other, "state"));
    }

    @Test
    public void refusedImportsLeaveNoGrant() throws Exception {
        Files.write(new File(media, "note.txt").toPath(), "hello".getBytes());
        // A non-video file and a 600001 ms video are both refused with code import, and the check
        // below shows they leave no grant.
        assertEquals("import", failure("importVideo", "uri", MediaProvider.uri("note.txt").toString(), "scope", "s"));
        assertEquals("import", failure("importVideo", "uri", video("long.mp4", 600001).toString(), "scope", "s"));
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
        // Three imports succeed, the fourth is refused, and the grant count stays at three.
        for (int n = 0; n < 3; n++) {
            call("importVideo", "uri", video(n + ".mp4", 5000).toString(), "scope", "s");
        }
        assertEquals("import", failure("importVideo", "uri", video("3.mp4", 5000).toString(), "scope", "s"));
        assertEquals(3, activity.getContentResolver().getPersistedUriPermissions().size());
    }

    @Test
    public void journalStateHidesPrivateFieldsAndKeepsItsScope() throws Exception {
        String id = "0123abcd-0000-4000-8000-00000000cafe";
        activity.store.saveState(new JSONObject().put("id", id).put("scope", "s").put("status", "ready")
                .put("uri", "content://media.host/a.mp4").put("previous", new JSONArray("[1]"))
                .put("lastSelected", new JSONArray("[2]")).put("movingSince", 500));
        JSONObject state = new JSONObject((String) call("journalState", "id", id, "scope", "s"));
        assertEquals("ready", state.getString("status"));
        for (String hidden : new String[] {"uri", "previous", "lastSelected", "movingSince"}) {
            assertFalse(hidden, state.has(hidden));
        }
        // A wrong scope and an unknown id both fail with code call; replace turns the id's abcd
        // and cafe into abdd and dafe.
        assertEquals("call", failure("journalState", "id", id, "scope", "other"));
        assertEquals("call", failure("journalState", "id", id.replace('c', 'd'), "scope", "s"));
    }

    @Test
    public void describeMedia() throws Exception {
        Files.write(new File(media, "a.txt").toPath(), "abc".getBytes());
        Files.write(new File(media, "b.mp4").toPath(), new byte[10]);
        // Rows come back in the order the uris were given, with sizes as Long byte counts.
        List rows = (List) call("describeMedia", "uris", Arrays.asList("content://media.host/a.txt", "content://media.host/b.mp4"));
        assertEquals(2, rows.size());
        assertEquals("a.txt", ((Map) rows.get(0)).get("name"));
        assertEquals(3L, ((Map) rows.get(0)).get("size"));
        assertEquals("content://media.host/b.mp4", ((Map) rows.get(1)).get("uri"));
        assertEquals(10L, ((Map) rows.get(1)).get("size"));
        // A uri with no file behind it fails with code query.
        assertEquals("query", failure("describeMedia", "uris", Arrays.asList("content://media.host/none.txt")));
    }

    @Test
    public void checkUpdate() throws Exception {
        File releases = Files.createTempDirectory("updates").toFile();
        Files.write(new File(releases, "beta.json").toPath(), "{\"versionCode\":7,\"versionName\":\"1.7\",\"url\":\"u\"}".getBytes());
        Files.write(new File(releases, "stable.json").toPath(), "{\"versionCode\":1,\"versionName\":\"1.0\",\"url\":\"u\"}".getBytes());
        // Serves the two JSON files at the app's update_url until the server is stopped in
        // finally.
        HttpServer server = UpdateServer.start(activity.getString(R.string.update_url), releases);
        try {
            // With channel beta, versionCode 7 is reported as available with its versionName; with
            // no arguments the reply says nothing is available.
            Map beta = (Map) call("checkUpdate", "channel", "beta", "manual", true);
            assertEquals(true, beta.get("available"));
            assertEquals("1.7", beta.get("versionName"));
            assertEquals(false, ((Map) call("checkUpdate")).get("available"));
        } finally {
            server.stop(0);
        }
        // Once the server is stopped, the same check fails with code update.
        assertEquals("update", failure("checkUpdate", "channel", "beta"));
    }

    @Test
    public void handlerFailureComesBackWithItsStackTrace() {
        // importVideo with no arguments fails inside the handler, so the code is error and the
        // details carry a stack trace string with a MainActivity.onMethodCall frame.
        PlatformCodecException error = assertThrows(PlatformCodecException.class, () -> call("importVideo"));
        assertEquals("error", error.code);
        assertTrue(((String) error.details).contains("at app.platinumcompanion.android.MainActivity.onMethodCall"));
    }

    @Test
    public void codecRoundTripsEveryValueType() {
        HashMap<Object, Object> map = new HashMap<>();
        // Covers null, both booleans, an int, a long beyond 32 bits, a double and a non-ASCII
        // string in one list.
        map.put("list", new ArrayList<Object>(Arrays.asList(null, true, false, 3, 4L << 40, 2.5, "ü")));
        // Key 7 holds a copy taken at this point, so it has only the list entry, and an Integer
        // key has to round-trip.
        map.put(7, new HashMap<>(map));
        // 70000 characters force the four-byte size form, and byte[300] below forces the 254
        // marker with two bytes.
        char[] text = new char[70000];
        Arrays.fill(text, 'x');
        map.put("long", new String(text));
        map.put("bytes", new byte[300]);
        map.put("ints", new int[] {1, -2});
        map.put("longs", new long[] {Long.MIN_VALUE});
        map.put("doubles", new double[] {0.5, -1e300});
        // flip moves the position from the end back to 0, where decodeEnvelope expects the tag.
        ByteBuffer envelope = (ByteBuffer) StandardMethodCodec.instance.encodeSuccessEnvelope(map).flip();
        Map back = (Map) StandardMethodCodec.instance.decodeEnvelope(envelope);
        assertEquals(map.get("list"), back.get("list"));
        assertEquals(map.get(7), back.get(7));
        assertEquals(map.get("long"), back.get("long"));
        assertArrayEquals((byte[]) map.get("bytes"), (byte[]) back.get("bytes"));
        assertArrayEquals((int[]) map.get("ints"), (int[]) back.get("ints"));
        assertArrayEquals((long[]) map.get("longs"), (long[]) back.get("longs"));
        assertArrayEquals((double[]) map.get("doubles"), (double[]) back.get("doubles"), 0);

        PlatformCodecException error = assertThrows(PlatformCodecException.class,
                () -> StandardMethodCodec.instance.decodeEnvelope((ByteBuffer) StandardMethodCodec.instance.encodeErrorEnvelope("import", "m", 5).flip()));
        assertEquals("import", error.code);
        assertEquals(5, error.details);

        // An unknown tag, and a success envelope with bytes left over that run out as an error.
        assertNull(StandardMethodCodec.instance.decodeEnvelope(ByteBuffer.wrap(new byte[] {9})));
        assertThrows(IllegalArgumentException.class, () -> StandardMethodCodec.instance.decodeEnvelope(ByteBuffer.wrap(new byte[] {0, 0, 0})));
        assertNotEquals(null, StandardMethodCodec.instance.decodeMethodCall((ByteBuffer) StandardMethodCodec.instance.encodeMethodCall(new MethodChannel("m", map, 22, false)).flip()));
    }
}

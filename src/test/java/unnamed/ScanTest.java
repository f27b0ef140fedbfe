/*
 * Exercises the journal's video scan end to end under Robolectric. A test video is described to
 * the media retriever, then imported and scanned through the activity's journal channel. The
 * journal state is then read once the store's scanning flag clears. The tests check which frames
 * are kept and flagged, warnings and encrypted frame storage. They also cover a re-scan after a
 * selector version change, the busy error, pausing and resuming, an unreadable video and a full
 * store.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.net.Uri;

import app.platinumcompanion.android.MainActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The keystore provider goes in before the activity is built, so it is present from the
        // activity's first use.
        KeyStoreStandIn.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The temporary folder is still empty here, so serve decodes no video. Each test writes
        // its file later and describes it itself.
        MediaProvider.serve(activity, temp.getRoot());
    }

    /** Imports a video of n samples 500 ms apart; sample i is grey(i) (-1 a fine checkerboard), or none. */
    private String importVideo(int n, IntUnaryOperator grey) throws Exception {
        // One byte is enough, because the retriever gets its metadata and frames from describe and
        // addFrame below, not from the file's content.
        Files.write(new File(temp.getRoot(), "v.mp4").toPath(), new byte[] {1});
        Uri uri = MediaProvider.uri("v.mp4");
        // The duration is n * 500 ms; for example, 45 samples give 22500 ms. Frames are 32 by 16
        // pixels.
        DataSource source = MediaProvider.describe(activity, "v.mp4", n * 500, 32, 16);
        // A null grey adds metadata but no frames, which leaves the scan nothing to read.
        for (int i = 0; grey != null && i < n; i++) {
            int[] pixels = new int[32 * 16];
            for (int p = 0; p < pixels.length; p++) {
                // p / 32 is the row, so (p + p / 32) % 2 alternates with both column and row,
                // giving black and white squares one pixel wide. Any other value paints every
                // pixel the same opaque grey.
                int g = grey.applyAsInt(i) < 0 ? (p + p / 32) % 2 * 255 : grey.applyAsInt(i);
                pixels[p] = 0xff000000 | g << 16 | g << 8 | g;
            }
            // Frame times are in microseconds, so sample i sits at i * 500 ms.
            ShadowMediaMetadataRetriever.addFrame(source, i * 500000L, Bitmap.createBitmap(pixels, 32, 16, Bitmap.Config.ARGB_8888));
        }
        Map<String, Object> args = new HashMap<>();
        args.put("uri", uri.toString());
        args.put("scope", "s");
        return new JSONObject((String) AppHost.call(activity, "journal", "importVideo", args)).getString("id");
    }

    private Object call(String method, String id) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("scope", "s");
        return AppHost.call(activity, "journal", method, args);
    }

    /** Waits for the running scan to end and answers the journal's state. */
    private JSONObject ended(String id) throws Exception {
        // Polls in 10 ms settles, at most 3000 times. A scan that never ends therefore fails the
        // assertions after roughly 30 seconds instead of hanging.
        for (int n = 0; n < 3000 && VideoJournalStore.scanning.get(); n++) {
            AppHost.settle(10);
        }
        return new JSONObject((String) call("journalState", id));
    }

    @Test
    public void steadyShotsGiveOneFrameEach() throws Exception {
        // 0-3.5 s grey 40; 4-7.5 s grey 128, sharp at 5 s; 8-18 s moving; 18.5-22 s grey 200.
        String id = importVideo(45, i -> i < 8 ? 40 : i == 10 ? -1 : i < 16 ? 128 : i < 37 ? i % 2 * 255 : 200);
        call("scanVideo", id);
        JSONObject state = ended(id);
        assertEquals("ready", state.getString("status"));
        // 22500 is the 45 samples times 500 ms, so the scan moved past the last sample.
        assertEquals(22500, state.getLong("nextMs"));
        assertEquals(45, state.getInt("samples"));
        JSONArray frames = state.getJSONArray("frames");
        assertEquals(3, frames.length());
        // The test expects the first frame at 0 and the sharp checkerboard at 5000 rather than the
        // first grey-128 sample at 4000. It expects the third at 19000, one sample after the
        // grey-200 run starts at 18500.
        assertEquals(0, frames.getJSONObject(0).getLong("timeMs"));
        assertEquals(5000, frames.getJSONObject(1).getLong("timeMs"));
        assertEquals(19000, frames.getJSONObject(2).getLong("timeMs"));
        assertTrue(frames.getJSONObject(0).getBoolean("uncertain"));
        assertFalse(frames.getJSONObject(1).getBoolean("uncertain"));
        // The alternating stretch from 8 s gives no frame, only this single warning starting where
        // it begins.
        assertEquals(8000, state.getJSONArray("warnings").getJSONObject(0).getLong("fromMs"));
        assertEquals(1, state.getJSONArray("warnings").length());
        // Sealed: only the store's key opens it, to a JPEG.
        byte[] jpeg = activity.store.readEncrypted(id, "frame-1");
        // A JPEG starts with the bytes FF D8. Reading the low byte first, that gives 0xd8ff.
        assertEquals(0xd8ff, (jpeg[0] & 255) | (jpeg[1] & 255) << 8);

        // Another selector version: the frames are archived and the scan starts over, numbering on.
        JSONObject stored = activity.store.loadState(id, "s");
        // Changing the stored selectorVersion is what makes the next scan archive the kept frames
        // and start over.
        activity.store.saveState(stored.put("selectorVersion", 3));
        call("scanVideo", id);
        state = ended(id);
        assertEquals(3, state.getJSONArray("archivedFrames").length());
        // Indices continue after the three archived frames, so the first new frame has index 3.
        assertEquals(3, state.getJSONArray("frames").getJSONObject(0).getInt("index"));
        assertEquals(3, state.getJSONArray("frames").length());
    }

    @Test
    public void busyPauseAndResume() throws Exception {
        // 1200 samples make a 600000 ms video, long enough to still be scanning when the second
        // call and the pause arrive.
        String id = importVideo(1200, i -> 90);
        call("scanVideo", id);
        try {
            call("scanVideo", id);
            fail();
        } catch (PlatformCodecException e) {
            assertEquals("busy", e.code);
        }
        // Waits until at least one sample is counted, so the pause lands mid-scan.
        while (new JSONObject((String) call("journalState", id)).getInt("samples") == 0) {
            AppHost.settle(5);
        }
        call("pauseScan", null);
        JSONObject state = ended(id);
        assertEquals("paused", state.getString("status"));
        assertTrue(state.getLong("nextMs") < 600000);

        // Resumes at the last sample taken; its frame is a near-duplicate of the one stored.
        call("scanVideo", id);
        state = ended(id);
        assertEquals("ready", state.getString("status"));
        // This is the 1200 samples plus the one retaken on resume. A uniform grey video keeps a
        // single frame.
        assertEquals(1201, state.getInt("samples"));
        assertEquals(1, state.getJSONArray("frames").length());
    }

    @Test
    public void unreadableVideoEndsInError() throws Exception {
        String id = importVideo(10, null);
        call("scanVideo", id);
        JSONObject state = ended(id);
        assertEquals("error", state.getString("status"));
        assertFalse(state.getString("error").isEmpty());
    }

    @Test
    public void fullStoreRefusesTheFrameAndSavesTheScan() throws Exception {
        String id = importVideo(10, i -> 90);
        // Another journal's file leaves no room under the 120 MiB cap.
        try (RandomAccessFile other = new RandomAccessFile(new File(activity.store.directory, "other-frame-0.enc"), "rw")) {
            // 120 MiB less one byte leaves one byte of room under the cap.
            other.setLength(120 * 1024 * 1024 - 1);
        }
        try {
            // Called on the store directly so the IllegalArgumentException reaches the test rather
            // than becoming a channel error.
            activity.store.scanVideo(id, "s");
            fail();
        } catch (IllegalArgumentException e) {
            // Although the frame is refused, the scan state was already saved as paused when the
            // exception escaped.
            assertEquals("paused", activity.store.loadState(id, "s").getString("status"));
        }
    }
}

/*
 * Turns each sampled bitmap into luminance, signature and sharpness through FrameSignatures, then
 * classes the sample as moving or steady against the previous sample's signature. A moving sample
 * flushes any pending candidate and tracks how long the motion lasts. Steady samples compete to
 * become the candidate, and a candidate is flushed through VideoJournalStore.appendFrame once its
 * window runs out. All working values live in shared ref cells and in the state JSON, which is
 * updated and saved through the store after every sample.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the journal's frames as a scan samples a video: per steady shot, the sharpest frame at
 * least 3000 ms after the last stored one. It works on scanVideo's refs, so a candidate still
 * pending when the scan ends is left for scanVideo to store.
 */
public final class ScanCallback {
    /** Signature distance between two samples (500 ms apart) from which the picture moves. */
    private static final double MOTION = 0.02;
    /** Sharpness below which a stored frame is marked uncertain (blurry). */
    private static final double BLUR = 4.0;
    /** How long a candidate waits for a sharper steady frame before it is stored. */
    private static final long WINDOW_MS = 2000;
    /** A moving stretch this long, which gives no frame, is warned about. */
    private static final long LONG_MOVING_MS = 10000;

    /**
     * The previous sample's signature, null before the first sample; each new signature is
     * compared with it to detect motion.
     */
    public final ObjectRef bestRef;
    /**
     * When the current moving stretch began, or -1 while the picture is steady.
     */
    public final LongRef locationRef;
    public final ObjectRef previousRef;
    public final LongRef lastTimeRef;
    /**
     * When the current candidate window opened; negative when no candidate is pending.
     */
    public final LongRef candidateRef;
    /**
     * selectedRef, frameRef, timeRef, sharpRef and uncertainRef hold the pending candidate: its
     * signature, JPEG bytes, time, sharpness and blur flag.
     */
    public final DoubleRef sharpRef;
    public final ObjectRef selectedRef;
    public final ObjectRef frameRef;
    public final LongRef timeRef;
    public final BooleanRef uncertainRef;
    public final JSONArray warnings;
    /**
     * The time of the next sample, set to ms + 500 after each sample.
     */
    public final LongRef nextRef;
    public final JSONObject state;
    public final VideoJournalStore store;
    public final JSONArray frames;
    public final JSONArray archived;
    public final String id;

    public ScanCallback(ObjectRef bestRef, LongRef locationRef, ObjectRef previousRef, LongRef lastTimeRef,
            LongRef candidateRef, DoubleRef sharpRef, ObjectRef selectedRef, ObjectRef frameRef,
            LongRef timeRef, BooleanRef uncertainRef, JSONArray warnings, LongRef nextRef,
            JSONObject state, VideoJournalStore store, JSONArray frames, JSONArray archived, String id) {
        this.bestRef = bestRef;
        this.locationRef = locationRef;
        this.previousRef = previousRef;
        this.lastTimeRef = lastTimeRef;
        this.candidateRef = candidateRef;
        this.sharpRef = sharpRef;
        this.selectedRef = selectedRef;
        this.frameRef = frameRef;
        this.timeRef = timeRef;
        this.uncertainRef = uncertainRef;
        this.warnings = warnings;
        this.nextRef = nextRef;
        this.state = state;
        this.store = store;
        this.frames = frames;
        this.archived = archived;
        this.id = id;
    }

    /** Takes the sample at ms, stores the candidate when its shot ends, and saves the progress. */
    public final void onFrame(long ms, Bitmap bitmap) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        int[] luminance = FrameSignatures.luminance(bitmap);
        int[] signature = FrameSignatures.signature(luminance);
        double sharpness = FrameSignatures.sharpness(luminance);
        int[] last = (int[]) bestRef.value;
        // A uniform change of 5 per cell gives 640 / 128 / 255 = 0.0196, which is still steady; 6
        // gives 0.0235 and counts as motion. The first sample has no last, so it always takes the
        // steady branch.
        if (last != null && FrameSignatures.distance(0, 128, last, signature) >= MOTION) {
            // The picture moves: the steady shot's candidate is stored.
            VideoJournalStore.appendFrame(selectedRef, frameRef, previousRef, frames, state, store, archived, id,
                    timeRef, sharpRef, uncertainRef, lastTimeRef, candidateRef);
            if (locationRef.value < 0) {
                locationRef.value = ms;
            }
            // optJSONObject returns null for index -1 on an empty array, so the first long stretch
            // is always warned about.
            JSONObject warned = warnings.optJSONObject(warnings.length() - 1);
            // One warning per stretch. A stretch starting at 20000 ms warns at 30000 with fromMs
            // 20000, and the 30500 sample finds the same fromMs and adds nothing.
            if (ms - locationRef.value >= LONG_MOVING_MS
                    && (warned == null || warned.getLong("fromMs") != locationRef.value)) {
                warnings.put(new JSONObject().put("fromMs", locationRef.value)
                        .put("message", "Долгое движение без кадра."));
            }
        } else {
            // A steady sample ends any moving stretch.
            locationRef.value = -1L;
            // With the last frame stored at 0, samples before 3000 ms are skipped. After that, a
            // sample replaces the candidate only if it is sharper.
            if (ms - lastTimeRef.value >= 3000 && sharpness > sharpRef.value) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
                // candidateRef keeps when the window opened; timeRef is the chosen frame's time.
                if (candidateRef.value < 0) {
                    candidateRef.value = ms;
                }
                selectedRef.value = signature;
                frameRef.value = jpeg.toByteArray();
                timeRef.value = ms;
                sharpRef.value = sharpness;
                uncertainRef.value = sharpness < BLUR;
            }
            // For example, a candidate opened at 3000 and replaced by a sharper one at 3500 is
            // still stored at 5000, 2000 ms after the window opened.
            if (candidateRef.value >= 0 && ms - candidateRef.value >= WINDOW_MS) {
                VideoJournalStore.appendFrame(selectedRef, frameRef, previousRef, frames, state, store, archived, id,
                        timeRef, sharpRef, uncertainRef, lastTimeRef, candidateRef);
            }
        }
        bestRef.value = signature;
        nextRef.value = ms + 500;
        // samples must already be in state, or getInt throws JSONException. The state is saved
        // after every sample, not only when a frame is stored.
        state.put("samples", state.getInt("samples") + 1)
                .put("nextMs", nextRef.value)
                .put("previous", new JSONArray(ArrayHelpers.toList(signature)))
                .put("movingSince", locationRef.value);
        store.saveState(state);
    }
}

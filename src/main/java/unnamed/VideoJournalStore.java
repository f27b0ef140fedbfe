/*
 * Keeps per-video journal state and chosen frame data as encrypted files in a no-backup directory,
 * and runs a resumable frame scan. scanVideo loads state through loadState and migrates it to
 * selector version 4 if needed. It then shares mutable holders with a ScanCallback during
 * VideoScanner.scan, flushes the last pending candidate through appendFrame, and saves. Every file
 * goes through fileFor, and writeEncrypted and readEncrypted use AES/GCM with a keystore key,
 * binding each file to its id and name. The executor and the pauseRequested, scanning and
 * activeScan fields are static, so all instances share them.
 */
package unnamed;

import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.AtomicFile;

import app.platinumcompanion.android.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoJournalStore {

    /**
     * Supplies the no-backup directory and the context for VideoScanner.
     */
    public final MainActivity activity;

    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Acts as the scanner's stop flag. appendFrame sets it when the frame cap is hit, and
     * scanVideo reads it to choose between paused and ready.
     */
    public final static AtomicBoolean pauseRequested = new AtomicBoolean(false);
    public final static AtomicBoolean scanning = new AtomicBoolean(false);

    /**
     * All encrypted files live directly in this directory, and appendFrame totals their sizes for
     * its 120 MiB cap.
     */
    public final File directory;
    public final String keyAlias;

    public static volatile String activeScan;

    public JournalListener callback;
    public String pendingScope;

    /**
     * A candidate closer than this to the last stored signature counts as a repeat and is dropped
     * without being written.
     */
    private static final double THRESHOLD = 0.006;
    /**
     * Caps the current frames array, not counting archived frames; hitting it sets status "limit"
     * and requests a pause.
     */
    private static final int MAX_FRAMES = 90;

    public VideoJournalStore(MainActivity activity) {
        this.activity = activity;

        File root = new File(activity.getNoBackupFilesDir(), "journal-video-v1");
        // The mkdirs result is ignored, so an existing directory is reused as is.
        root.mkdirs();

        this.directory = root;
        this.pendingScope = "";
        this.keyAlias = "platinum.journal.video.v1";
    }

    /** Returns the state JSON without its uri, previous, lastSelected and movingSince fields. */
    public static String sanitizedJson(JSONObject state) {
        try {
            // Reparsing the serialized text gives a separate object, so the removals below leave
            // the caller's state untouched.
            JSONObject copy = new JSONObject(state.toString());
            copy.remove("uri");
            copy.remove("previous");
            copy.remove("lastSelected");
            copy.remove("movingSince");
            return copy.toString();
        } catch (Throwable e) {
            // Any failure, including a checked JSONException, is rethrown unchanged and
            // undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Stores the pending candidate frame unless it is too close to the last selected one,
     * then clears the candidate.
     */
    public static final void appendFrame(ObjectRef selectedRef,
                             ObjectRef frameRef,
                             ObjectRef previousRef,
                             JSONArray frames,
                             JSONObject state,
                             VideoJournalStore store,
                             JSONArray archived,
                             String id,
                             LongRef timeMs,
                             DoubleRef sharpness,
                             BooleanRef uncertain,
                             LongRef lastFrameMs,
                             LongRef selectedMs) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        // selectedRef carries the candidate's signature and frameRef its bytes; scanVideo passes
        // these same holders to ScanCallback.
        int[] selected = (int[]) selectedRef.value;
        byte[] frameBytes = (byte[]) frameRef.value;

        // Every exit, including the early returns below, resets the candidate holders to null,
        // -1.0 and -1 so the next candidate starts empty.
        if (selected == null || frameBytes == null) {
            selectedRef.value = null;
            frameRef.value = null;
            sharpness.value = -1.0;
            selectedMs.value = -1L;
            return;
        }

        int[] previous = (int[]) previousRef.value;
        if (previous != null) {
            // Compares the candidate with the last stored signature; a result below 0.006 discards
            // the candidate.
            double sad = FrameSignatures.distance(0, 128, previous, selected);
            if (sad < THRESHOLD) {
                selectedRef.value = null;
                frameRef.value = null;
                sharpness.value = -1.0;
                selectedMs.value = -1L;
                return;
            }
        }

        int count = frames.length();
        // Reaching the cap sets "limit", which scanVideo keeps instead of ready or paused. Because
        // pauseRequested is static, it also asks any scan to stop.
        if (count >= MAX_FRAMES) {
            state.put("status", "limit");
            pauseRequested.set(true);
            selectedRef.value = null;
            frameRef.value = null;
            sharpness.value = -1.0;
            selectedMs.value = -1L;
            return;
        }

        long bytes = 0L;
        File root = store.directory;
        // Adds up the lengths of the files the directory walk yields after FilePredicate(1)
        // filtering.
        FileSequence walk = new FileSequence(root);
        FilePredicate filter = new FilePredicate(1);

        SequenceIterator iterator = new SequenceIterator(new FileSequence(walk, filter), (byte) 0);
        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            bytes += file.length();
        }

        // The cap is 120 * 1024 * 1024 = 125,829,120 bytes. The check uses >=, so a frame that
        // would land exactly on the cap is refused.
        if (bytes + frameBytes.length >= 120 * 1024 * 1024) {
            selectedRef.value = null;
            frameRef.value = null;
            sharpness.value = -1.0;
            selectedMs.value = -1L;
            Failures.requirementFailed("Failed requirement.");
            return;
        }

        // Numbering continues after archived frames: with 5 archived and 3 current frames, this
        // writes "frame-8" with ordinal 4. fileFor accepts at most three digits, so indexes must
        // stay below 1000.
        int index = archived.length() + count;
        // The file is written before the entry is added, so a failed write leaves frames
        // unchanged.
        store.writeEncrypted(id, "frame-" + index, frameBytes);

        JSONObject entry = new JSONObject()
                .put("index", index)
                .put("ordinal", count + 1)
                .put("timeMs", timeMs.value)
                .put("sharpness", sharpness.value)
                .put("uncertain", uncertain.value);

        frames.put(entry);
        lastFrameMs.value = timeMs.value;
        // The next candidate is compared against this frame. lastSelected persists the signature
        // so a resumed scan restores previousRef from it.
        previousRef.value = selected;

        state.put("lastSelected", new JSONArray(ArrayHelpers.toList(selected)));

        selectedRef.value = null;
        frameRef.value = null;
        sharpness.value = -1.0;
        selectedMs.value = -1L;
    }

    public final AtomicFile fileFor(String id, String name) {
        // The whole id must be 36 characters of lowercase hex digits and hyphens.
        if (!Pattern.compile("[a-f0-9-]{36}").matcher(id).matches()) {
            Failures.requirementFailed("Failed requirement.");
            return null;
        }
        // The name must be "state" or "frame-" plus one to three digits: "frame-12" passes,
        // "frame-1000" fails. Neither pattern allows a slash, so every file stays directly inside
        // directory.
        if (!Pattern.compile("(?:state|frame-[0-9]{1,3})").matcher(name).matches()) {
            Failures.requirementFailed("Failed requirement.");
            return null;
        }

        // For example, the state file is named "<id>-state.enc".
        String fileName = id + "-" + name + ".enc";
        File directory = this.directory;

        return new AtomicFile(new File(directory, fileName));
    }

    // ------------------------------------------------------------
    // Persistence helpers
    // ------------------------------------------------------------

    /** Returns the journal key from AndroidKeyStore; a new one is only generated while the directory is empty. */
    public final SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore needs no stream, so load(null) just initializes it.
        keyStore.load(null);

        String alias = this.keyAlias;
        Key existing = keyStore.getKey(alias, null);
        // An entry under the alias that is not a SecretKey is treated as absent.
        SecretKey secret = (existing instanceof SecretKey) ? (SecretKey) existing : null;
        if (secret != null) {
            return secret;
        }

        File[] files = this.directory.listFiles();
        // A null from listFiles is treated as an empty directory.
        File[] entries = files == null ? new File[0] : files;

        if (entries.length == 0) {
            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

            // GCM, no padding and 256 bits match the Cipher
            // transformation used by the read and write paths.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes("GCM")
                    .setEncryptionPaddings("NoPadding")
                    .setKeySize(256)
                    .build();

            // Generating through the AndroidKeyStore provider stores the key under the alias, so
            // later getKey calls find it.
            generator.init(spec);
            SecretKey generated = generator.generateKey();
            return generated;
        }

        // Reached when files exist but the key is gone. A new key could not authenticate them, so
        // none is created.
        Failures.checkFailed("Check failed.");
        return null;
    }

    public final byte[] readEncrypted(String id, String name) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // fileFor validates id and name before anything is opened.
        AtomicFile file = fileFor(id, name);
        FileInputStream stream = file.openRead();

        byte[] bytes;
        try {
            bytes = StreamHelpers.readBytes(stream);
        } catch (Throwable throwable) {
            // On a read failure, the stream is closed and the original error rethrown; on success
            // it is closed explicitly below.
            RuntimeSupport.closeFinally(stream, throwable);
            throw throwable;
        }
        stream.close();

        int length = bytes.length;

        // Minimum: version + IV + GCM tag; maximum: 3 MiB payload cap
        if ((length < 29 || length >= 3145793) || bytes[0] != 1) {
            Failures.requirementFailed("Failed requirement.");
            return null;
        }

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

        SecretKey key = getOrCreateKey();

        // IV is stored immediately after the version byte
        byte[] iv = ArrayHelpers.copyOfRange(bytes, 1, 13);
        // Bytes 1 to 12 form the IV. The 128-bit tag length means the last 16 bytes of the
        // ciphertext are the GCM tag.
        GCMParameterSpec transformation = new GCMParameterSpec(128, iv);

        cipher.init(Cipher.DECRYPT_MODE, key, transformation);

        // AAD binds each ciphertext to its logical file identity
        String aadString = id + "/" + name;
        Charset utf8 = Encodings.CHARSET;
        // The AAD must match writeEncrypted's byte for byte, so a file copied under another id or
        // name fails in doFinal.
        byte[] aad = aadString.getBytes(utf8);
        cipher.updateAAD(aad);

        byte[] ciphertext = ArrayHelpers.copyOfRange(bytes, 13, bytes.length);

        // A wrong key, altered bytes or mismatched AAD makes doFinal throw instead of returning
        // data.
        byte[] plaintext = cipher.doFinal(ciphertext);

        return plaintext;
    }

    /**
     * Synchronized with loadState on this instance. The state must have an "id" string, and its
     * file is replaced through AtomicFile.
     */
    public final synchronized void saveState(JSONObject state) {
        try {
            String id = state.getString("id");

            String json = state.toString();

            byte[] bytes = json.getBytes(Encodings.CHARSET);

            writeEncrypted(id, "state", bytes);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void scanVideo(String id, String scope) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // loadState throws when the stored scope differs, so a scan only runs for the matching
        // scope.
        JSONObject state = loadState(id, scope);

        // A state not at selectorVersion 4, including one with no version, archives its frames and
        // warnings, restarts at 0 ms, drops both signatures and saves at once. For example, 2
        // archived and 3 current frames become 5 archived and none current.
        if (state.optInt("selectorVersion", 0) != 4) {
            JSONArray archivedSource = state.optJSONArray("archivedFrames");
            JSONArray archivedFrames = archivedSource != null ? archivedSource : new JSONArray();
            JSONArray frames = state.getJSONArray("frames");
            int frameCount = frames.length();

            for (int i = 0; i < frameCount; i++) {
                JSONObject frame = frames.getJSONObject(i);
                archivedFrames.put(frame);
            }

            state.put("archivedFrames", archivedFrames)
                    .put("frames", new JSONArray())
                    .put("previousWarnings", state.getJSONArray("warnings"))
                    .put("warnings", new JSONArray())
                    .put("nextMs", 0)
                    .put("samples", 0)
                    .put("selectorVersion", 4)
                    .remove("lastSelected");
            // JSONObject.remove returns the removed value, not the object, so the chain above
            // cannot continue.
            state.remove("previous");
            saveState(state);
        }

        JSONArray frames = state.getJSONArray("frames");
        JSONArray warnings = state.getJSONArray("warnings");
        JSONArray archivedFrames = state.optJSONArray("archivedFrames");
        JSONArray archived = archivedFrames != null ? archivedFrames : new JSONArray();

        ObjectRef previousRef = new ObjectRef();
        // Rebuilds the last stored signature as an int[] for appendFrame's repeat check.
        JSONArray lastSelected = state.optJSONArray("lastSelected");
        int[] previousInts = null;
        if (lastSelected != null) {
            int lastLen = lastSelected.length();
            int[] temp = new int[lastLen];
            for (int i = 0; i < lastLen; i++) {
                temp[i] = lastSelected.getInt(i);
            }
            previousInts = temp;
        }
        previousRef.value = previousInts;

        ObjectRef bestRef = new ObjectRef();
        // The "previous" array is restored into bestRef and handed to the callback.
        JSONArray prevArr = state.optJSONArray("previous");
        int[] prevInts = null;
        if (prevArr != null) {
            int len = prevArr.length();
            int[] temp = new int[len];
            for (int i = 0; i < len; i++) {
                temp[i] = prevArr.getInt(i);
            }
            prevInts = temp;
        }
        bestRef.value = prevInts;

        // The same holder objects go to ScanCallback and appendFrame, so values one writes the
        // other reads.
        ObjectRef selectedRef = new ObjectRef();
        ObjectRef frameRef = new ObjectRef();
        LongRef timeRef = new LongRef();
        LongRef candidateRef = new LongRef();
        DoubleRef sharpRef = new DoubleRef();

        // Sharpness -1.0 and candidate time -1 mean no candidate, matching appendFrame's reset
        // values.
        sharpRef.value = -1.0;

        BooleanRef uncertainRef = new BooleanRef();
        LongRef nextRef = new LongRef();
        nextRef.value = state.getLong("nextMs");

        LongRef locationRef = new LongRef();
        locationRef.value = -1L;

        LongRef lastTimeRef = new LongRef();
        // Starts from the last current frame's timeMs, or -3000 when there are no frames.
        lastTimeRef.value = (frames.length() > 0)
                ? frames.getJSONObject(frames.length() - 1).getLong("timeMs")
                : -3000L;

        candidateRef.value = -1L;
        state.remove("error");
        state.put("status", "scanning");

        // "scanning" is written to disk before the scan begins.
        saveState(state);

        try {
            VideoScanner scanner = new VideoScanner(activity);
            Uri uri = Uri.parse(state.getString("uri"));

            // Resumes 500 ms before nextMs, never below 0: nextMs 2000 starts at 1500, and nextMs
            // 300 starts at 0.
            long startMs = Math.max(0L, nextRef.value - 500L);
            AtomicBoolean stop = pauseRequested;

            ScanCallback callback = new ScanCallback(
                    bestRef, locationRef, previousRef, lastTimeRef, candidateRef, sharpRef,
                    selectedRef, frameRef, timeRef, uncertainRef, warnings, nextRef,
                    state, this, frames, archived, id);
            scanner.scan(uri, startMs, stop, callback);

            // Stores the candidate still pending when the scan returns normally.
            appendFrame(selectedRef, frameRef, previousRef, frames, state, this, archived, id, timeRef, sharpRef, uncertainRef, lastTimeRef, candidateRef);

            // "limit" is kept as is. Only a run that ends without a pause request advances nextMs
            // to durationMs.
            String status = state.optString("status");
            boolean limitReached = RuntimeSupport.areEqual(status, "limit");
            if (!limitReached) {
                String nextStatus = pauseRequested.get() ? "paused" : "ready";
                state.put("status", nextStatus);
                boolean paused = pauseRequested.get();
                if (!paused) {
                    long durationMs = state.getLong("durationMs");
                    state.put("nextMs", durationMs);
                }
            }
        } finally {
            // If the scan threw with a candidate pending, it is still stored. After a normal run
            // the call above has already cleared selectedRef, so nothing is stored twice.
            if (selectedRef.value != null) {
                appendFrame(selectedRef, frameRef, previousRef, frames, state, this, archived, id, timeRef, sharpRef, uncertainRef, lastTimeRef, candidateRef);
            }
            // A status still at "scanning" means an exception skipped the update above, so it is
            // saved as paused.
            if (RuntimeSupport.areEqual(state.optString("status"), "scanning")) {
                state.put("status", "paused");
            }
            saveState(state);
        }
    }

    public final synchronized JSONObject loadState(String id, String scope) {
        try {
            byte[] bytes = readEncrypted(id, "state");
            String json = new String(bytes, Encodings.CHARSET);
            JSONObject state = new JSONObject(json);
            String storedScope = state.getString("scope");
            // The state is returned only when its scope equals the argument by
            // RuntimeSupport.areEqual. Otherwise an IllegalArgumentException is thrown.
            if (RuntimeSupport.areEqual(storedScope, scope)) {
                return state;
            }
            throw new IllegalArgumentException("Failed requirement.");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void writeEncrypted(String id, String name, byte[] data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Data over 3,145,728 bytes (3 * 1024 * 1024) is refused before the key or any file is
        // touched.
        if (data.length > 3145728) {
            Failures.requirementFailed("Failed requirement.");
            return;
        }

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

        SecretKey key = getOrCreateKey();
        // No IV is passed, so the keystore picks a fresh one for
        // each write; GCM must never reuse an IV under one key.
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // The same id/name AAD that readEncrypted supplies.
        String aadString = id + "/" + name;
        Charset utf8 = Encodings.CHARSET;
        byte[] aad = aadString.getBytes(utf8);
        cipher.updateAAD(aad);

        AtomicFile file = fileFor(id, name);

        // Write atomically so partial ciphertext never replaces a prior good file
        FileOutputStream out = file.startWrite();
        try {
            // Layout is version byte 1, then the IV, then ciphertext with tag. readEncrypted reads
            // bytes 1 to 12 as the IV.
            byte[] versionHeader = {1};
            byte[] iv = cipher.getIV();

            byte[] header = ArrayHelpers.concat(versionHeader, iv);

            byte[] ciphertext = cipher.doFinal(data);

            byte[] output = ArrayHelpers.concat(header, ciphertext);

            out.write(output);
            // finishWrite commits the new file. On any Exception, failWrite discards it, leaving
            // the last committed file in place.
            file.finishWrite(out);
        } catch (Exception e) {
            file.failWrite(out);
            throw e;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}

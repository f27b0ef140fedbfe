/*
 * Runs one of three jobs chosen by kind: it forwards an error to a reply target, fetches update
 * info off the main thread, or imports a video into a VideoJournalStore. The import checks that
 * the Uri is a content Uri of type video/mp4 and that the file size, journal size, state-file
 * count, duration and dimensions are in range. It then takes a persistable read grant, saves a new
 * paused state under a random id and posts that state back through ChannelTask. Any exception in
 * the import releases the read grant and answers with FailureReply code 3.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.platinumcompanion.android.MainActivity;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoImportTask implements Runnable {
    /**
     * 0 and 1 select their own branches; 2 or any other value runs the import.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public VideoImportTask(Uri uri, VideoJournalStore store, String scope, Reply reply) {
        kind = 2;
        first = uri;
        second = store;
        third = scope;
        fourth = reply;
    }

    public @Override
    void run() {
        switch (kind) {
            case 0: {
                Reply r = ((Reply) first);
                String id = (String) this.third;
                String scope = (String) this.second;
                ((Reply) r.target).error(id, scope, this.fourth);
                break;
            }
            case 1: {
                MethodChannel invoker = (MethodChannel) first;
                MethodChannel methodCall = (MethodChannel) third;
                MainActivity host = (MainActivity) second;
                Reply reply = (Reply) fourth;
                try {
                    Boolean updateForced = (Boolean) methodCall.argument("manual");
                    // A missing manual flag counts as false and a missing channel counts as
                    // stable.
                    boolean forced = updateForced != null ? updateForced : false;
                    String uc = (String) methodCall.argument("channel");
                    Map updateObj = invoker.fetchUpdate(uc == null ? "stable" : uc, forced);
                    // The update map goes back on the main thread with code 1; any exception gives
                    // FailureReply code 0.
                    host.runOnUiThread(new MainThreadReply(reply, 1, updateObj));
                } catch (Exception ex) {
                    host.runOnUiThread(new FailureReply(reply, 0));
                }
                break;
            }
            default: {
                Uri mediaUri = ((Uri) first);
                VideoJournalStore store = (VideoJournalStore) second;
                String idPara = (String) third;
                Reply reply = (Reply) fourth;
                try {
                    // The scheme must be content and the resolver must report video/mp4, so a file
                    // Uri or another type is rejected.
                    if (!RuntimeSupport.areEqual(mediaUri.getScheme(), "content")
                            || !RuntimeSupport.areEqual(
                                    store.activity.getContentResolver().getType(mediaUri),
                                    "video/mp4")) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    MainActivity activity = store.activity;
                    File root = store.directory;
                    try (Cursor cursor =
                            activity
                                    .getContentResolver()
                                    .query(
                                            mediaUri,
                                            new String[] {"_size"},
                                            null,
                                            null,
                                            null)) {
                        // A null cursor or one with no rows rejects the Uri, so the size check
                        // reads a real row.
                        if (cursor == null) throw new IllegalArgumentException();

                        if (cursor.moveToFirst()) {
                            // 314572800 is 300 times 1048576, so exactly 300 MiB passes, one more
                            // byte fails, and a size of 0 fails.
                            long size = cursor.getLong(0);
                            // The source video may be at most 300 MiB
                            if (1L > size || size >= 314572801L) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                        } else {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    }

                    // Total size of everything already stored in the journal directory
                    FileSequence journalFiles = new FileSequence(new FileSequence(root), new FilePredicate(0));
                    SequenceIterator iterator = new SequenceIterator(journalFiles, (byte) 0);
                    long journalBytes = 0L;
                    while (iterator.hasNext()) {
                        journalBytes += ((File) iterator.next()).length();
                    }
                    // 125829120 is 120 times 1048576, so no import starts once the journal holds
                    // 120 MiB or more.
                    if (journalBytes >= 125829120L) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }

                    File[] files = root.listFiles();
                    // listFiles returns null when the directory cannot be listed; that case counts
                    // as no files.
                    if (files == null) files = new File[0];

                    int stateFiles = 0;
                    for (File file : files) {
                        if (file.getName().endsWith("-state.enc")) stateFiles += 1;
                    }
                    // An import is only allowed while fewer than three state files exist.
                    if (stateFiles >= 3) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }

                    // The read grant is taken before reading metadata, and the catch
                    // below releases it if any later step fails.
                    activity.getContentResolver().takePersistableUriPermission(mediaUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    MediaMetadataRetriever metadata = new MediaMetadataRetriever();
                    long duration;
                    try {
                        metadata.setDataSource(activity, mediaUri);
                        String durationValue =
                                metadata.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // A missing duration becomes 0 and fails the check below; 600000 ms, ten
                        // minutes, passes and 600001 fails.
                        duration = durationValue != null ? Long.parseLong(durationValue) : 0;
                        // At most ten minutes of video
                        if (1L > duration || duration >= 600001L) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        String widthValue =
                                metadata.extractMetadata(
                                        MediaMetadataRetriever
                                                .METADATA_KEY_VIDEO_WIDTH);
                        int width =
                                widthValue != null ? Integer.parseInt(widthValue) : 0;
                        String heightValue =
                                metadata.extractMetadata(
                                        MediaMetadataRetriever
                                                .METADATA_KEY_VIDEO_HEIGHT);
                        int height =
                                heightValue != null ? Integer.parseInt(heightValue) : 0;
                        // Each side must be 1 to 7680 pixels and the area at most 12000000: 3840
                        // by 2160 gives 8294400 and passes, while 7680 by 4320 gives 33177600 and
                        // fails.
                        if (1 > width || width >= 7681 || 1 > height || height >= 7681
                                || (long) width * height > 12000000L) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    } finally {
                        // The retriever is released in finally, so a rejected or unreadable video
                        // does not leave it open.
                        metadata.release();
                    }

                    // The new state starts paused at position 0 with empty frames and warnings,
                    // keyed by a random UUID and tagged with the caller's scope.
                    String id = UUID.randomUUID().toString();
                    JSONObject state =
                            new JSONObject()
                                    .put("id", id)
                                    .put("scope", idPara)
                                    .put("uri", mediaUri.toString())
                                    .put("durationMs", duration)
                                    .put("nextMs", 0)
                                    .put("status", "paused")
                                    .put("frames", new JSONArray())
                                    .put("warnings", new JSONArray())
                                    .put("samples", 0);
                    store.saveState(state);
                    // The default branch of ChannelTask sends the sanitized state to the reply on
                    // the main thread.
                    activity.runOnUiThread(
                            new ChannelTask(
                                    reply, store, state));
                    // break skips the failure reply below, which runs only when the catch was
                    // entered.
                    break;
                } catch (Exception ex) {
                    // The grant may not have been taken yet when this runs; any error from
                    // releasing it is ignored.
                    try {
                        store.activity
                                .getContentResolver()
                                .releasePersistableUriPermission(mediaUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Throwable ignored) {
                    }
                }
                store.activity.runOnUiThread(new FailureReply(reply, 3));
                break;
            }
        }
    }

    /**
     * Generic constructor whose parameters come in the order first, third, second, fourth, then
     * kind.
     */
    public VideoImportTask(Object first, Object third, Object second, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }
}

/*
 * Runs one of several jobs for a platform channel, chosen by kind, with three untyped slots whose
 * meaning depends on kind. Kinds 0 and 1 do their work off the main thread and post a
 * MainThreadReply or FailureReply back through MainActivity.runOnUiThread. Kind 2 runs a video
 * scan on a VideoJournalStore and clears the store's static scan flags when it finishes, whether
 * or not the scan failed. Any other kind, such as 3 from the reply constructor, hands a sanitized
 * state object to a Reply, so each constructor sets kind and the slots together.
 */
package unnamed;

import android.content.ContentResolver;

import app.platinumcompanion.android.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ChannelTask implements Runnable {
    /**
     * Selects the branch in run; any value other than 0, 1 and 2 falls to the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ChannelTask(Reply r, VideoJournalStore s, JSONObject media) {
        kind = 3;
        third = r;
        second = s;
        first = media;
    }

    public @Override
    void run() {
        switch (kind) {
            case 0: {
                ResultCall call = (ResultCall) (this.second);
                MainActivity host = (MainActivity) (this.first);
                Reply reply = ((Reply) (this.third));
                // An exception from the call becomes FailureReply code 1 instead of a result
                // posted with code 2.
                try {
                    Object result = call.call();
                    host.runOnUiThread(new MainThreadReply(reply, 2, result));
                } catch (Exception ex) {
                    host.runOnUiThread(new FailureReply(reply, 1));
                }
                break;
            }
            case 1: {
                MainActivity host = (MainActivity) (this.first);
                List items = (List) (this.second);
                Reply reply = ((Reply) (this.third));
                // Media rows are built from the activity's ContentResolver and posted with code 3;
                // any exception gives FailureReply code 2.
                try {
                    ContentResolver resolver = host.getContentResolver();

                    ArrayList rows =
                            PlatformHelpers.describeMedia(resolver, items);
                    host.runOnUiThread(new MainThreadReply(reply, 3, rows));
                } catch (Exception ex) {
                    host.runOnUiThread(new FailureReply(reply, 2));
                }
                break;
            }
            case 2: {
                // Kind 2 keeps the id in first, the store in second and the scope in third.
                VideoJournalStore store = (VideoJournalStore) (second);
                String id = ((String) (first));
                String scope = (String) (third);
                try {
                    store.scanVideo(id, scope);
                } catch (Exception ex) {
                    // On a failed scan the saved state is marked as an error with a fixed message,
                    // so earlier results stay on disk; a failure while doing this is swallowed.
                    try {
                        JSONObject state = store.loadState(id, scope);
                        state.put("status", "error");
                        state.put("error", "Видео не удалось прочитать. Результаты до остановки сохранены.");
                        store.saveState(state);
                    } catch (Throwable ignored) {
                    }
                } finally {
                    // Both flags are reset in finally, so a later scan can start even after an
                    // exception.
                    VideoJournalStore.activeScan = null;
                    VideoJournalStore.scanning.set(false);
                }
                break;
            }
            default: {
                Reply r = ((Reply) (this.third));
                JSONObject state = (JSONObject) (this.first);

                // The media state passes through VideoJournalStore.sanitizedJson before it reaches
                // the reply.
                r.success(VideoJournalStore.sanitizedJson(state));
                break;
            }
        }
    }

    public ChannelTask(MainActivity host, List items, Reply reply) {
        kind = 1;
        first = host;
        second = items;
        third = reply;
    }

    /**
     * Generic constructor whose parameters come in the order second, first, third, then kind.
     */
    public ChannelTask(Object second, Object first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }
}

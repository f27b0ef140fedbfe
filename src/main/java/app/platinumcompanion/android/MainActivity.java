/*
 * Connects the journal channel to the app's background work. Each host call reaches onMethodCall,
 * which reads the shared id and scope arguments and hands the work to VideoJournalStore's executor
 * or to a new thread. Scan control goes through static state on VideoJournalStore (the scanning
 * flag, activeScan and pauseRequested), so only one scan can run in the process. Imports, journal
 * state, media lookups and update checks answer later through the Reply they carry, while
 * scanVideo and pauseScan answer at once.
 */
package app.platinumcompanion.android;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;

import unnamed.ChannelActivity;
import unnamed.ChannelTask;
import unnamed.MethodCallHandler;
import unnamed.MethodChannel;
import unnamed.Reply;
import unnamed.ResultCall;
import unnamed.VideoImportTask;
import unnamed.VideoJournalStore;

/**
 * The app's start: creates the journal store and the journal channel, and handles its calls.
 */
public class MainActivity extends ChannelActivity implements MethodCallHandler {
    public VideoJournalStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it builds the channel map and registers platform.
        // The store is created before the journal channel is added, so no call can reach
        // onMethodCall while store is still null.
        super.onCreate(savedInstanceState);
        store = new VideoJournalStore(this);
        channels.put("journal", new MethodChannel("journal", this, 0, false));
    }

    @Override
    public void onMethodCall(MethodChannel call, Reply reply) {
        final String id = (String) call.argument("id");
        final String scope = (String) call.argument("scope");
        // A null method name throws NullPointerException here. That and the
        // IllegalArgumentException below are both RuntimeExceptions, which MethodChannel.send
        // turns into an error envelope.
        switch ((String) call.first) {
            case "importVideo":
                VideoJournalStore.executor.execute(
                        new VideoImportTask(Uri.parse((String) call.argument("uri")), store, scope, reply));
                return;
            case "scanVideo":
                // One scan at a time; the scan's task clears the flag when it ends.
                if (!VideoJournalStore.scanning.compareAndSet(false, true)) {
                    reply.error("busy", null, null);
                    return;
                }
                // activeScan and pauseRequested are set before the task is queued, so both are in
                // place before the task can run.
                VideoJournalStore.activeScan = id;
                VideoJournalStore.pauseRequested.set(false);
                VideoJournalStore.executor.execute(new ChannelTask(store, id, scope, 2));
                // This answers that the scan was started, not that it finished.
                reply.success(null);
                return;
            case "pauseScan":
                // Only the flag is raised; the call answers without waiting for the scan to stop.
                VideoJournalStore.pauseRequested.set(true);
                reply.success(null);
                return;
            case "journalState":
                // Not on the store's executor, which a running scan keeps busy.
                new Thread(new ChannelTask(new ResultCall() {
                    @Override
                    public Object call() {
                        return VideoJournalStore.sanitizedJson(store.loadState(id, scope));
                    }
                }, this, reply, 0)).start();
                return;
            case "describeMedia":
                new Thread(new ChannelTask(this, (List) call.argument("uris"), reply)).start();
                return;
            case "checkUpdate":
                // A kind 1 MethodChannel with this activity as its Context is the update checker.
                new Thread(new VideoImportTask(new MethodChannel(this, null, 1, false), call, this, reply, 1)).start();
                return;
            default:
                throw new IllegalArgumentException("Unknown method " + call.first);
        }
    }
}

package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

// SKELETON: to be written for issue 5
public final class ScanCallback {
    public ScanCallback(ObjectRef bestRef, LongRef locationRef, ObjectRef previousRef, LongRef lastTimeRef,
            LongRef candidateRef, DoubleRef sharpRef, ObjectRef selectedRef, ObjectRef frameRef,
            LongRef timeRef, BooleanRef uncertainRef, JSONArray warnings, LongRef nextRef,
            JSONObject state, VideoJournalStore store, JSONArray frames, JSONArray archived, String id) {
    }
}

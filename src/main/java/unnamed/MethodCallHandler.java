/*
 * Called with the decoded call and a Reply that answers on the main thread.
 */
package unnamed;

/** Handles the method calls of one channel; answers through reply. */
public interface MethodCallHandler {
    void onMethodCall(MethodChannel call, Reply reply);
}

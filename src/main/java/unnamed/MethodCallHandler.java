package unnamed;

/** Handles the method calls of one channel; answers through reply. */
public interface MethodCallHandler {
    void onMethodCall(b4 call, Reply reply);
}

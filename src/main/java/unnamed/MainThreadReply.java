/*
 * Completes reply with result when run. Reply.success posts this task to the main thread, so the
 * inner reply encodes the answer and hands it to the callback there.
 */
package unnamed;

/** Answers result through reply; kind tells which job answers (1 update, 2 call, 3 query). */
public final class MainThreadReply implements Runnable {
    public final Reply reply;
    public final int kind;
    public final Object result;

    public MainThreadReply(Reply reply, int kind, Object result) {
        this.reply = reply;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        reply.success(result);
    }
}

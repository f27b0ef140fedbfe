/*
 * Sends an error with no message and no details. As a Runnable, it can be posted to another
 * thread.
 */
package unnamed;

/** Fails reply with a code naming what failed: 0 update, 1 call, 2 query, 3 import. */
public final class FailureReply implements Runnable {
    private static final String[] CODES = {"update", "call", "query", "import"};

    public final Reply reply;
    public final int kind;

    public FailureReply(Reply reply, int kind) {
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public void run() {
        // kind indexes CODES, so it must be 0 to 3; for example, 2 gives query.
        reply.error(CODES[kind], null, null);
    }
}

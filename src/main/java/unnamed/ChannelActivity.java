/*
 * Every channel lives in one map keyed by name, and all host messages are routed through it.
 * Subclasses add their own channels after calling super.onCreate, which always registers platform
 * first.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

/**
 * The Activity that keeps the app's channels by name and hands each message from the host to its
 * channel. It creates the platform channel, whose handler SystemBarsController installs.
 */
public class ChannelActivity extends Activity {
    public final HashMap<String, MethodChannel> channels = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodChannel platform = new MethodChannel("platform", null, 0, false);
        new SystemBarsController(this, platform, this);
        channels.put("platform", platform);
    }

    /** Hands an encoded message to the named channel; callback takes the encoded answer. */
    public final void send(String channel, ByteBuffer message, Function1 callback) throws IOException {
        // An unregistered name gives null here, and the NullPointerException is thrown to the
        // caller rather than answered.
        channels.get(channel).send(this, message, callback);
    }
}

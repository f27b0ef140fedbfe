package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** A method codec: method calls one way, success and error envelopes the other. */
public interface go {
    ByteBuffer d(b4 call);

    ByteBuffer f(Object value);

    ByteBuffer h(String errorCode, String stackTrace) throws IOException;

    ByteBuffer i(String errorCode, String errorMessage, Object errorDetails);

    b4 l(ByteBuffer buffer);

    Object m(ByteBuffer buffer);
}

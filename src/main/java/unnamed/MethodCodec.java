/*
 * Turns method calls and their answers into ByteBuffers and back. StandardMethodCodec.instance is
 * the implementation the channels use.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** A method codec: method calls one way, success and error envelopes the other. */
public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodChannel call);

    ByteBuffer encodeSuccessEnvelope(Object value);

    /**
     * Takes a code and a stack trace but no separate message. MethodChannel.send passes the
     * exception message as the code.
     */
    ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorCode, String stackTrace) throws IOException;

    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);

    MethodChannel decodeMethodCall(ByteBuffer buffer);

    Object decodeEnvelope(ByteBuffer buffer);
}

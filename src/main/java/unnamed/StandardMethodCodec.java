/*
 * Wraps the bytes StandardCodecUtil writes into direct ByteBuffers for method calls and reply
 * envelopes, and parses them back. Each encoder fills a ByteArrayOutput, copies it into a buffer
 * of exactly that size and returns it with the position at the end, so a reader must flip it
 * first, as the test does. Each decoder switches the given buffer to native order and reads values
 * in sequence. Leftover bytes count as corruption, which is logged and gives null.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Codec for method calls and for success and error envelopes, in both directions.
 */
public final class StandardMethodCodec implements MethodCodec {
    /**
     * The one shared instance, built in the static block; the codec has no fields, so sharing it
     * carries no state between callers.
     */
    public static final StandardMethodCodec instance;

    static {
        instance = new StandardMethodCodec();
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodChannel call) {
        // A method call is the method name followed by its arguments, with no leading tag byte.
        ByteArrayOutput out = new ByteArrayOutput();
        // The cast makes a non-String first element fail with ClassCastException before anything
        // is written.
        StandardCodecUtil.writeValue(out, (String) call.first);
        StandardCodecUtil.writeValue(out, call.second);
        // The buffer is sized exactly to the written bytes. After put, its position is left at the
        // end.
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
        buffer.put(out.buffer(), 0, out.size());
        return buffer;
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object value) {
        try {
            ByteArrayOutput out = new ByteArrayOutput();
            // Tag byte 0 marks a success envelope.
            out.write(0);
            StandardCodecUtil.writeValue(out, value);
            ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
            buffer.put(out.buffer(), 0, out.size());
            return buffer;
        }
        catch (Throwable throwable) {
            // Rethrows the same throwable unchanged, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorCode, String stackTrace) throws IOException {
        ByteArrayOutput out = new ByteArrayOutput();
        // Tag 1 marks an error envelope. The code written is "error", errorCode goes in the
        // message slot, details are null, and stackTrace follows as a fourth value.
        out.write(1);
        StandardCodecUtil.writeValue(out, "error");
        StandardCodecUtil.writeValue(out, errorCode);
        StandardCodecUtil.writeValue(out, null);
        StandardCodecUtil.writeValue(out, stackTrace);
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
        buffer.put(out.buffer(), 0, out.size());
        return buffer;
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        try {
            ByteArrayOutput out = new ByteArrayOutput();
            out.write(1);
            StandardCodecUtil.writeValue(out, errorCode);
            StandardCodecUtil.writeValue(out, errorMessage);
            // A Throwable detail is sent as its stack-trace string.
            if(errorDetails instanceof Throwable) {
                StandardCodecUtil.writeValue(out, Log.getStackTraceString(((Throwable)errorDetails)));
            }
            else {
                StandardCodecUtil.writeValue(out, errorDetails);
            }
            ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
            buffer.put(out.buffer(), 0, out.size());
            return buffer;
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public MethodChannel decodeMethodCall(ByteBuffer buffer) {
        // Both decoders read in native byte order, so the encoder must write in that order too.
        buffer.order(ByteOrder.nativeOrder());
        // A truncated buffer throws from readValue instead of reaching the corruption log below.
        Serializable method = StandardCodecUtil.readValue(buffer);
        Serializable arguments = StandardCodecUtil.readValue(buffer);
        // A method that is not a string, or trailing bytes, makes the call corrupt. It is logged
        // and null is returned.
        if(method instanceof String && !buffer.hasRemaining()) {
            return new MethodChannel(((String)method), arguments, 22, false);
        }
        CodecLog.error("Method call corrupted");
        return null;
    }

    @Override
    public Object decodeEnvelope(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        // An empty buffer makes this get throw BufferUnderflowException before any tag check.
        byte type = buffer.get();
        // Any tag other than 0 or 1 is treated as corrupt.
        if(type != 0) {
            if(type != 1) {
                CodecLog.error("Envelope corrupted");
                return null;
            }
        }
        else {
            Serializable result = StandardCodecUtil.readValue(buffer);
            // A success value followed by extra bytes is not returned; control falls through and
            // the rest is parsed as an error envelope.
            if(!buffer.hasRemaining()) {
                return result;
            }
        }
        // Error envelope: code, message, details
        Serializable code = StandardCodecUtil.readValue(buffer);
        Serializable message = StandardCodecUtil.readValue(buffer);
        Serializable details = StandardCodecUtil.readValue(buffer);
        // A well-formed error envelope is thrown as PlatformCodecException rather than returned.
        // Its message may be null.
        if(code instanceof String && (message == null || message instanceof String)
                && !buffer.hasRemaining()) {
            // A null message passes the cast, because casting null to String succeeds.
            throw new PlatformCodecException(((String)code), ((String)message), details);
        }
        CodecLog.error("Envelope corrupted");
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the compiler accepts rethrowing a
        // checked throwable. The return type only lets callers write throw sneakyThrow(...); the
        // method never returns.
        throw (T) thrown;
    }
}

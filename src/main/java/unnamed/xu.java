package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Codec for method calls and for success and error envelopes, in both directions.
 */
public final class xu implements go {
    public static final xu instance;

    static {
        instance = new xu();
    }

    @Override
    public ByteBuffer d(b4 call) {
        // A method call is the method name followed by its arguments, with no leading tag byte.
        ByteArrayOutput out = new ByteArrayOutput();
        StandardCodecUtil.i(out, (String) call.e);
        StandardCodecUtil.i(out, call.f);
        // The buffer is sized exactly to the written bytes. After put, its position is left at the
        // end.
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
        buffer.put(out.a(), 0, out.size());
        return buffer;
    }

    @Override
    public ByteBuffer f(Object value) {
        try {
            ByteArrayOutput out = new ByteArrayOutput();
            // Tag byte 0 marks a success envelope.
            out.write(0);
            StandardCodecUtil.i(out, value);
            ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
            buffer.put(out.a(), 0, out.size());
            return buffer;
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public ByteBuffer h(String errorCode, String stackTrace) throws IOException {
        ByteArrayOutput out = new ByteArrayOutput();
        // Tag 1 marks an error envelope. The code written is "error", errorCode goes in the
        // message slot, details are null, and stackTrace follows as a fourth value.
        out.write(1);
        StandardCodecUtil.i(out, "error");
        StandardCodecUtil.i(out, errorCode);
        StandardCodecUtil.i(out, null);
        StandardCodecUtil.i(out, stackTrace);
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
        buffer.put(out.a(), 0, out.size());
        return buffer;
    }

    @Override
    public ByteBuffer i(String errorCode, String errorMessage, Object errorDetails) {
        try {
            ByteArrayOutput out = new ByteArrayOutput();
            out.write(1);
            StandardCodecUtil.i(out, errorCode);
            StandardCodecUtil.i(out, errorMessage);
            // A Throwable detail is sent as its stack-trace string.
            if(errorDetails instanceof Throwable) {
                StandardCodecUtil.i(out, Log.getStackTraceString(((Throwable)errorDetails)));
            }
            else {
                StandardCodecUtil.i(out, errorDetails);
            }
            ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
            buffer.put(out.a(), 0, out.size());
            return buffer;
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public b4 l(ByteBuffer buffer) {
        // Both decoders read in native byte order, so the encoder must write in that order too.
        buffer.order(ByteOrder.nativeOrder());
        Serializable method = StandardCodecUtil.c(buffer);
        Serializable arguments = StandardCodecUtil.c(buffer);
        // A method that is not a string, or trailing bytes, makes the call corrupt. It is logged
        // and null is returned.
        if(method instanceof String && !buffer.hasRemaining()) {
            return new b4(((String)method), arguments, 22, false);
        }
        Log2.i("Method call corrupted");
        return null;
    }

    @Override
    public Object m(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        byte type = buffer.get();
        // Any tag other than 0 or 1 is treated as corrupt.
        if(type != 0) {
            if(type != 1) {
                Log2.i("Envelope corrupted");
                return null;
            }
        }
        else {
            Serializable result = StandardCodecUtil.c(buffer);
            if(!buffer.hasRemaining()) {
                return result;
            }
        }
        // Error envelope: code, message, details
        Serializable code = StandardCodecUtil.c(buffer);
        Serializable message = StandardCodecUtil.c(buffer);
        Serializable details = StandardCodecUtil.c(buffer);
        // A well-formed error envelope is thrown as PlatformCodecException rather than returned.
        // Its message may be null.
        if(code instanceof String && (message == null || message instanceof String)
                && !buffer.hasRemaining()) {
            throw new PlatformCodecException(((String)code), ((String)message), details);
        }
        Log2.i("Envelope corrupted");
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

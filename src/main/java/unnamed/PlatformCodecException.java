/*
 * Carries an error's code and details alongside the message held by RuntimeException, so
 * getMessage returns the envelope's message.
 */
package unnamed;

/** An error envelope decoded by the codec: its code, message and details. */
public final class PlatformCodecException extends RuntimeException {
    public final String code;
    public final Object details;

    public PlatformCodecException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}

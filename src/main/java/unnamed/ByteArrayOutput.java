/*
 * Writes grow buf by replacing it, so a buffer lent before later writes goes stale.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/** A ByteArrayOutputStream that lends its buffer; the first size() bytes are the written ones. */
public final class ByteArrayOutput extends ByteArrayOutputStream {
    public final byte[] buffer() {
        return buf;
    }
}

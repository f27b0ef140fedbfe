/*
 * Serializes one value as a type byte followed by its payload, recursing into lists and maps, and
 * parses the same layout back from a ByteBuffer. The private helpers work in pairs that must
 * agree: writeSize with readSize, writeBytes with readBytes, and the two align methods. Numbers
 * are written in the device's byte order, so the reading buffer must be set to
 * ByteOrder.nativeOrder() before readValue. Its index 0 must also be the first byte of the
 * writer's stream, or the alignment skips land in the wrong place.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes and reads one value in the standard message codec's layout: a type byte, then the value;
 * sizes take 1, 3 or 5 bytes, numbers are in native byte order, and arrays of 4 and 8 byte numbers
 * and doubles are aligned to their size from the start of the message.
 */
public abstract class StandardCodecUtil {
    /**
     * Read once when the class loads, and every multi-byte number written here follows it; a
     * ByteBuffer starts big-endian until its order is changed.
     */
    private static final boolean LITTLE_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

    /**
     * The tag is chosen by runtime type in this order. Short and Byte widen to tag 3 and come back
     * as Integer, and Float widens to a double and comes back as Double. Any other type, such as
     * char[] or a Set, throws IllegalArgumentException, possibly after some bytes were already
     * written.
     */
    public static void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(3);
            writeInt(out, ((Number) value).intValue());
        } else if (value instanceof Long) {
            out.write(4);
            writeLong(out, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(6);
            // The double sits on an 8-byte boundary of the whole stream. In a success envelope,
            // tag 0 is at offset 0 and tag 6 at offset 1, so six zero bytes follow and the double
            // fills offsets 8 to 15.
            align(out, 8);
            writeLong(out, Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            out.write(7);
            writeBytes(out, value.toString().getBytes(Encodings.CHARSET));
        } else if (value instanceof byte[]) {
            out.write(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof int[]) {
            int[] array = (int[]) value;
            out.write(9);
            // The size comes before the padding, and readValue reads it in that same order before
            // skipping the padding.
            writeSize(out, array.length);
            align(out, 4);
            for (int item : array) {
                writeInt(out, item);
            }
        } else if (value instanceof long[]) {
            long[] array = (long[]) value;
            out.write(10);
            writeSize(out, array.length);
            align(out, 8);
            for (long item : array) {
                writeLong(out, item);
            }
        } else if (value instanceof double[]) {
            double[] array = (double[]) value;
            out.write(11);
            writeSize(out, array.length);
            align(out, 8);
            for (double item : array) {
                writeLong(out, Double.doubleToLongBits(item));
            }
        } else if (value instanceof List) {
            List list = (List) value;
            out.write(12);
            writeSize(out, list.size());
            // Each item carries its own tag, so lists may mix types and nest.
            for (Object item : list) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map) value;
            out.write(13);
            writeSize(out, map.size());
            for (Map.Entry entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    public static Serializable readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        byte type = buffer.get();
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return buffer.getInt();
            case 4:
                return buffer.getLong();
            case 6:
                align(buffer, 8);
                return buffer.getDouble();
            case 7:
                return new String(readBytes(buffer), Encodings.CHARSET);
            case 8:
                return readBytes(buffer);
            case 9: {
                int[] array = new int[readSize(buffer)];
                align(buffer, 4);
                // The int view starts at the current position but keeps its own position, so the
                // parent buffer is advanced by hand on the next line. Fewer bytes than the size
                // needs throws BufferUnderflowException.
                buffer.asIntBuffer().get(array);
                buffer.position(buffer.position() + 4 * array.length);
                return array;
            }
            case 10: {
                long[] array = new long[readSize(buffer)];
                align(buffer, 8);
                buffer.asLongBuffer().get(array);
                buffer.position(buffer.position() + 8 * array.length);
                return array;
            }
            case 11: {
                double[] array = new double[readSize(buffer)];
                align(buffer, 8);
                buffer.asDoubleBuffer().get(array);
                buffer.position(buffer.position() + 8 * array.length);
                return array;
            }
            case 12: {
                int size = readSize(buffer);
                ArrayList<Object> list = new ArrayList<>(size);
                for (int n = 0; n < size; n++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case 13: {
                int size = readSize(buffer);
                // A repeated key keeps the value read last, so the result can hold fewer entries
                // than size.
                HashMap<Object, Object> map = new HashMap<>();
                for (int n = 0; n < size; n++) {
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            // Tag 5, tags from 14 up and negative bytes all land here.
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // For example, 200 takes one byte, 300 takes 254 and then 0x012C in two bytes, and 70000
        // takes 255 and then four bytes; 254 and 255 need the longer forms because they are the
        // markers.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeNumber(out, size, 2);
        } else {
            out.write(255);
            writeInt(out, size);
        }
    }

    private static int readSize(ByteBuffer buffer) {
        // Masked so the markers compare as 254 and 255, not -2 and -1.
        int size = buffer.get() & 0xff;
        if (size == 254) {
            // getChar reads the two bytes as an unsigned 16-bit value, matching the writer's range
            // up to 0xffff.
            return buffer.getChar();
        }
        return size == 255 ? buffer.getInt() : size;
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeNumber(out, value, 4);
    }

    private static void writeLong(ByteArrayOutputStream out, long value) {
        writeNumber(out, value, 8);
    }

    /** Writes the low count bytes of value in native byte order. */
    private static void writeNumber(ByteArrayOutputStream out, long value, int count) {
        for (int n = 0; n < count; n++) {
            // For example, 0x0102 with count 2 gives bytes 02 01 on a little-endian device and 01
            // 02 otherwise; write keeps only the low 8 bits of each shifted value.
            int shift = LITTLE_ENDIAN ? 8 * n : 8 * (count - 1 - n);
            out.write((int) (value >>> shift));
        }
    }

    private static void align(ByteArrayOutputStream out, int alignment) {
        // Counts everything already written, including any bytes the caller wrote before the
        // value.
        while (out.size() % alignment != 0) {
            out.write(0);
        }
    }

    private static void align(ByteBuffer buffer, int alignment) {
        // For example, position 10 with alignment 8 gives mod 2 and moves to 16; a position that
        // is already aligned stays put.
        int mod = buffer.position() % alignment;
        if (mod != 0) {
            buffer.position(buffer.position() + alignment - mod);
        }
    }
}

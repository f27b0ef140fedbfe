/*
 * A single public field, read and written directly, without synchronization.
 */
package unnamed;

/**
 * A mutable double cell, so that several parts of one scan can read and write the same value.
 */
public final class DoubleRef {
    public double value;
}

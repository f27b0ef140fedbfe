/*
 * A key-value entry that can sit in a doubly linked chain. Key and value never change after
 * construction; only the next and previous links do.
 */
package unnamed;

import java.util.Map;

public final class HashEntry implements Map.Entry {
    /**
     * Neighbour links start out null and are set by the code that owns the chain.
     */
    public HashEntry next;
    public HashEntry previous;
    public final Object key;
    public final Object value;

    public HashEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HashEntry)) {
            return false;
        }
        HashEntry other2 = (HashEntry) other;
        // Key and value must both be equal, and both must be non-null, because equals and hashCode
        // call methods on them.
        if (!this.key.equals(other2.key) || !this.value.equals(other2.value)) {
            return false;
        }
        return true;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        // This is the XOR formula that Map.Entry specifies, so equal entries get equal hashes.
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public final String toString() {
        return this.key + "=" + this.value;
    }
}

/*
 * Walks a FileSequence's files in the order of its toList result, handing each File out as an
 * Object.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

/**
 * Iterates the files of a FileSequence; mode is kept for its callers and changes nothing.
 */
public final class SequenceIterator implements Iterator<Object> {
    private final Iterator<File> files;

    public SequenceIterator(FileSequence sequence, byte mode) {
        // The list is fetched once, here.
        this.files = sequence.toList().iterator();
    }

    @Override
    public boolean hasNext() {
        return files.hasNext();
    }

    @Override
    public Object next() {
        return files.next();
    }
}

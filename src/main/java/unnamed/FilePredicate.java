/*
 * isFile is false for directories and for missing paths, so only existing regular files pass.
 */
package unnamed;

import java.io.File;

/**
 * Keeps the regular files of a FileSequence; both kinds (0 and 1) do the same.
 */
public final class FilePredicate {
    public final int kind;

    public FilePredicate(int kind) {
        this.kind = kind;
    }

    public final boolean accept(File file) {
        return file.isFile();
    }
}

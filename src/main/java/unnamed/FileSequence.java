/*
 * Lists files in two layers. A root sequence walks the file tree when asked, and a filtered
 * sequence takes its source's list and keeps what the predicate accepts. Nothing is cached, so
 * every toList walks the disk again.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files and folders under root, walked depth first from root itself, or the entries of another
 * sequence that a predicate keeps.
 */
public final class FileSequence {
    public final File root;
    public final FileSequence source;
    public final FilePredicate predicate;

    public FileSequence(File root) {
        this.root = root;
        this.source = null;
        this.predicate = null;
    }

    public FileSequence(FileSequence source, FilePredicate predicate) {
        this.root = null;
        this.source = source;
        this.predicate = predicate;
    }

    public final List<File> toList() {
        ArrayList<File> files = new ArrayList<>();
        if (source == null) {
            walk(root, files);
        } else {
            for (File file : source.toList()) {
                if (predicate.accept(file)) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private static void walk(File file, List<File> files) {
        // The walk is pre-order, so a folder comes before its contents, and root is added even
        // when it doesn't exist.
        files.add(file);
        File[] children = file.listFiles();
        // listFiles is null for a plain file or an unreadable folder, which ends the walk at that
        // entry.
        if (children != null) {
            for (File child : children) {
                walk(child, files);
            }
        }
    }
}

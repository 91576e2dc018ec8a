package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The files of a tree, top down: the root itself and, for a directory, everything below it at any
 * depth; or the elements of another FileSequence that a predicate accepts.
 */
public final class FileSequence implements Iterable<Object> {
    private final File root;
    private final FileSequence source;
    private final MergedLambda predicate;

    public FileSequence(File root) {
        this.root = root;
        this.source = null;
        this.predicate = null;
    }

    public FileSequence(FileSequence source, MergedLambda predicate) {
        this.root = null;
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Iterator<Object> iterator() {
        List<Object> elements = new ArrayList<Object>();
        if (source == null) {
            walk(root, elements);
        } else {
            for (Object element : source) {
                if ((Boolean) predicate.apply(element)) {
                    elements.add(element);
                }
            }
        }
        return elements.iterator();
    }

    private static void walk(File file, List<Object> elements) {
        elements.add(file);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                walk(child, elements);
            }
        }
    }
}

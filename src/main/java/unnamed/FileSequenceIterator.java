package unnamed;

import java.util.Iterator;

/** An iterator over the elements of a FileSequence. */
public final class FileSequenceIterator implements Iterator<Object> {
    private final Iterator<Object> elements;

    public FileSequenceIterator(FileSequence sequence) {
        this.elements = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return elements.hasNext();
    }

    @Override
    public Object next() {
        return elements.next();
    }
}

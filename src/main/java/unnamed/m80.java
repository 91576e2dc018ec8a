package unnamed;

import java.util.Iterator;

/** An iterator over the elements of a x00. The marker byte only tells this constructor apart. */
public final class m80 implements Iterator<Object> {
    private final Iterator<Object> elements;

    public m80(x00 sequence, byte marker) {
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

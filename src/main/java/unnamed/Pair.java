package unnamed;

/** A key and its value; every entry of the inventory's maps is built from one. */
public final class Pair {
    public final Object key;
    public final Object value;

    public Pair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}

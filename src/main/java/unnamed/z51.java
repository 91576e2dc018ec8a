package unnamed;

/** A key and its value; every entry of the inventory's maps is built from one. */
public final class z51 {
    public final Object key;
    public final Object value;

    public z51(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}

package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the inventory's ordered maps from pairs. */
public final class ez0 {
    private ez0() {
    }

    /** A map of the pairs, in the order given. */
    public static Map X(z51... pairs) {
        LinkedHashMap map = new LinkedHashMap(W(pairs.length));
        a0(map, pairs);
        return map;
    }

    /** The initial capacity that lets a hash map hold that many entries without growing. */
    public static int W(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75F + 1.0F);
    }

    /** Puts every pair into the map, in order. */
    public static void a0(Map map, z51[] pairs) {
        for (z51 pair : pairs) {
            map.put(pair.key, pair.value);
        }
    }
}

package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the inventory's ordered maps from pairs. */
public final class MapUtils {
    private MapUtils() {
    }

    /** A map of the pairs, in the order given. */
    public static Map mapOf(Pair... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        putAll(map, pairs);
        return map;
    }

    /** The initial capacity that lets a hash map hold that many entries without growing. */
    public static int mapCapacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75F + 1.0F);
    }

    /** Puts every pair into the map, in order. */
    public static void putAll(Map map, Pair[] pairs) {
        for (Pair pair : pairs) {
            map.put(pair.key, pair.value);
        }
    }
}

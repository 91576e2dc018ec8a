package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Array helpers. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** The array's non-null elements, in order. */
    public static List filterNotNull(Object[] elements) {
        List present = new ArrayList();
        for (Object element : elements) {
            if (element != null) {
                present.add(element);
            }
        }
        return present;
    }

    /** The bytes, each turned into text by the transform, joined with the separator. */
    public static String joinToString(byte[] bytes, String separator, MergedLambda transform) {
        List boxed = new ArrayList(bytes.length);
        for (byte b : bytes) {
            boxed.add(b);
        }
        return ListUtils.joinToString(boxed, separator, transform);
    }
}

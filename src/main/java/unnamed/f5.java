package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Array helpers. */
public final class f5 {
    private f5() {
    }

    /** The array's elements as a list. */
    public static List X(Object[] elements) {
        return Arrays.asList(elements);
    }

    /** The array's non-null elements, in order. */
    public static List U(Object[] elements) {
        List present = new ArrayList();
        for (Object element : elements) {
            if (element != null) {
                present.add(element);
            }
        }
        return present;
    }

    /**
     * The bytes, each turned into text by the transform, joined with the separator. The mask marks
     * the arguments that the caller left at their defaults and does not change the result.
     */
    public static String W(byte[] bytes, String separator, MergedLambda transform, int defaultsMask) {
        List boxed = new ArrayList(bytes.length);
        for (byte b : bytes) {
            boxed.add(b);
        }
        return ar.k0(boxed, separator, null, null, transform, defaultsMask);
    }
}

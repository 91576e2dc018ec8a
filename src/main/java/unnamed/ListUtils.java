package unnamed;

import java.util.List;

/** List helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    /**
     * The elements joined with the separator, "" for an empty list. A null transform takes each
     * element's own text.
     */
    public static String joinToString(List elements, String separator, MergedLambda transform) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                text.append(separator);
            }
            Object element = elements.get(i);
            text.append(transform == null ? element : transform.apply(element));
        }
        return text.toString();
    }
}

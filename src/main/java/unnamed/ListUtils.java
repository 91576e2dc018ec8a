package unnamed;

import java.util.List;

/** List helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    /**
     * The elements joined with the separator, "" for an empty list. A null prefix or postfix adds
     * nothing, and a null transform takes each element's own text.
     */
    public static String joinToString(List elements, String separator, String prefix, String postfix,
            MergedLambda transform) {
        StringBuilder text = new StringBuilder(prefix == null ? "" : prefix);
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                text.append(separator);
            }
            Object element = elements.get(i);
            text.append(transform == null ? element : transform.apply(element));
        }
        return text.append(postfix == null ? "" : postfix).toString();
    }
}

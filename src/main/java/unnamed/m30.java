package unnamed;

import java.util.Collections;
import java.util.List;

/** Holds the empty list. */
public final class m30 {
    public static final List n = Collections.emptyList();

    private m30() {
    }
}

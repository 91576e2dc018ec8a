package unnamed;

/** String helpers. */
public final class fq1 {
    private fq1() {
    }

    /** Whether the text contains the part. */
    public static boolean L(String text, String part) {
        return text.contains(part);
    }
}

package unnamed;

import java.util.regex.Pattern;

/**
 * Picks the logcat lines kept. In the threadtime format the priority letter stands alone between
 * spaces after the thread id, so a match keeps warning, error and fatal lines.
 */
public final class LogFilter {
    public final Pattern pattern = Pattern.compile(" [WEF] ");
}

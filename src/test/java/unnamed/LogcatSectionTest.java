/*
 * Checks the logcat section: each test writes lines to the file named by LOGCAT_FILE and runs a
 * fresh collector. The tests expect to keep only warning, error and fatal lines, at most the last
 * 80, each cut to 200 characters. The kept lines sit under three-digit keys after a "lines" count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The logcat section, read through the stand-in stubs/logcat from the LOGCAT_FILE buffer. */
@RunWith(RobolectricTestRunner.class)
public class LogcatSectionTest {
    /**
     * The priority letter sits between single spaces, the spot that the " [WEF] " pattern matches.
     */
    private static String line(char priority, String message) {
        return "12-16 10:00:00.000  100  200 " + priority + " Tag: " + message;
    }

    private static Map<String, Object> logcatOf(List<String> buffer) throws Exception {
        // LOGCAT_FILE must be set; Paths.get throws on a null path.
        Path file = Paths.get(System.getenv("LOGCAT_FILE"));
        Files.createDirectories(file.getParent());
        Files.write(file, buffer);
        Map<String, Map<String, Object>> info =
                new DeviceInfoCollector(RuntimeEnvironment.getApplication()).collectDeviceInfo();
        return info.get("logcat");
    }

    @Test
    public void keepsWarningErrorAndFatalLines() throws Exception {
        List<String> buffer = new ArrayList<>();
        for (char priority : "VDIWEF".toCharArray()) {
            buffer.add(line(priority, "p" + priority));
        }
        Map<String, Object> logcat = logcatOf(buffer);
        // Only W, E and F of VDIWEF survive; the keys are zero-padded indexes that follow the
        // count.
        assertEquals(List.of("lines", "000", "001", "002"), List.copyOf(logcat.keySet()));
        assertEquals(3, logcat.get("lines"));
        assertEquals(line('W', "pW"), logcat.get("000"));
        assertEquals(line('E', "pE"), logcat.get("001"));
        assertEquals(line('F', "pF"), logcat.get("002"));
    }

    @Test
    public void keepsTheLastEightyLinesInOrder() throws Exception {
        List<String> buffer = new ArrayList<>();
        for (int i = 0; i < 130; i++) {
            buffer.add(line('E', "n" + i));
            buffer.add(line('D', "debug" + i));
        }
        Map<String, Object> logcat = logcatOf(buffer);
        // 130 error lines pass the filter and the first 50 are dropped, so n50 lands at "000" and
        // n129 at "079"; the count key makes 81 entries.
        assertEquals(81, logcat.size());
        assertEquals(80, logcat.get("lines"));
        assertEquals(line('E', "n50"), logcat.get("000"));
        assertEquals(line('E', "n129"), logcat.get("079"));
    }

    @Test
    public void cutsLongLinesToTwoHundredCharacters() throws Exception {
        String longLine = line('W', "x".repeat(300));
        assertEquals(longLine.substring(0, 200), logcatOf(List.of(longLine)).get("000"));
    }

    @Test
    public void noMatchingLineLeavesOnlyTheCount() throws Exception {
        // With no kept line, the section holds just the zero count.
        assertEquals(Collections.singletonMap("lines", 0), logcatOf(List.of(line('I', "info"))));
    }
}

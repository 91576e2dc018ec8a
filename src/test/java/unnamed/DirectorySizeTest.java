/*
 * Checks that directorySize adds up the byte lengths of regular files at every depth below a
 * directory, and gives 0 when there is nothing to add.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class DirectorySizeTest {
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void addsRegularFilesAtEveryDepth() throws Exception {
        File root = folder.newFolder("root");
        File deep = new File(root, "a/b/c");
        deep.mkdirs();
        Files.write(new File(root, "top.bin").toPath(), new byte[10]);
        Files.write(new File(root, "a/mid.bin").toPath(), new byte[200]);
        Files.write(new File(deep, "deep.bin").toPath(), new byte[3000]);
        // 10 + 200 + 3000 = 3210; the directories a, b and c add nothing themselves.
        assertEquals(3210, DeviceInfoCollector.directorySize(root));
    }

    @Test
    public void emptyOrMissingDirectoryIsZero() throws Exception {
        File empty = folder.newFolder("empty");
        new File(empty, "sub").mkdir();
        // An empty subdirectory adds nothing, and a path that does not exist also gives 0.
        assertEquals(0, DeviceInfoCollector.directorySize(empty));
        assertEquals(0, DeviceInfoCollector.directorySize(new File(empty, "missing")));
    }
}

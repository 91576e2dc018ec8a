package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The host app's part: build the collector on its context, collect, and print each section on its
 * own line. Run it with: mvn -q test -Dtest=DeviceInfoExample
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoExample {
    @Test
    public void printInventory() {
        DeviceInfoCollector collector = new DeviceInfoCollector(RuntimeEnvironment.getApplication());
        Map<?, ?> inventory = collector.collectDeviceInfo();
        for (Map.Entry<?, ?> section : inventory.entrySet()) {
            System.out.println(section.getKey() + " " + section.getValue());
        }
    }
}

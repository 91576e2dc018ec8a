/*
 * Runs the whole collector against Robolectric shadows that each test sets up, then checks
 * selected entries of the resulting sections: app signing and installer, battery, network, cameras
 * and locale. Helpers install signatures and an active network before a collect. Every collect
 * builds a new collector, so shadow changes made between calls show up in the next result. A
 * custom camera-manager shadow makes one camera, or the whole id list, fail, to check that the
 * camera section records errors instead of throwing. A missing package must still propagate out to
 * the caller.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSigningInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {
    /**
     * Expected signer_sha256 texts for the signatures built from "0102" and "abcd", each 64
     * lowercase hex digits.
     */
    private static final String HASH_0102 = "a12871fee210fb8619291eaea194581cbd2531e4b23759d225f6806923f63222";
    private static final String HASH_ABCD = "123d4c7ef2d1600a1b3a0f6addc60a10f05a3495c9409f2ecbf4cc095d000a6b";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a new collector on each call, so each result reflects the shadows as they stand at
     * that moment.
     */
    private Map<String, Map<String, Object>> collect(Context context) {
        return new DeviceInfoCollector(context).collectDeviceInfo();
    }

    /**
     * Replaces the installed package info with one whose SigningInfo lists the given signers, in
     * the order given.
     */
    private void sign(Signature... signers) throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(signers);
        info.signingInfo = signingInfo;
        shadowOf(pm).installPackage(info);
    }

    /**
     * Marks the active network with the given transports in order, plus the internet capability
     * and 5000 kbps downstream, so tests can match those values.
     */
    private void setNetwork(int... transports) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) {
            shadowOf(capabilities).addTransportType(transport);
        }
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).setLinkDownstreamBandwidthKbps(5000);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    @Test
    public void collectsTheSectionsFromTheServices() throws Exception {
        sign(new Signature("0102"));
        // The second package name is the one expected as "installer" below; the first is not
        // checked.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "init.pkg", "store.pkg");
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);

        Map<String, Map<String, Object>> info = collect(app);

        // Comparing as a list checks key order as well, so the sections must keep this insertion
        // order.
        assertEquals(Arrays.asList("device", "os", "app", "memory", "storage", "battery", "network",
                "display", "permissions", "cameras", "locale", "logcat"), List.copyOf(info.keySet()));
        assertEquals("Android", info.get("os").get("name"));
        assertEquals(app.getPackageName(), info.get("app").get("package"));
        assertEquals("store.pkg", info.get("app").get("installer"));
        assertEquals(HASH_0102, info.get("app").get("signer_sha256"));
        assertEquals(57, info.get("battery").get("level_pct"));
        assertEquals("charging", info.get("battery").get("status"));
        assertEquals(Arrays.asList("wifi"), info.get("network").get("transports"));
        assertEquals(true, info.get("network").get("internet"));
        assertEquals(5000, info.get("network").get("down_kbps"));
        assertEquals(1, info.get("cameras").get("count"));
        // Only facing is set on this camera, so the level reads "unknown" and orientation and
        // format count read "null".
        assertEquals("back · sensor null° · unknown · null output formats", info.get("cameras").get("camera_0"));
        assertEquals("en-US", info.get("locale").get("language_tag"));
    }

    @Test
    public void signerHashesAreLowercaseHexJoinedWithCommas() throws Exception {
        sign(new Signature("0102"), new Signature("abcd"));
        // The hashes keep the signers' order and are joined by a comma with no space.
        assertEquals(HASH_0102 + "," + HASH_ABCD, collect(app).get("app").get("signer_sha256"));
    }

    @Test
    public void batteryStatusLabels() {
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        // 42 matches no status constant and, like BATTERY_STATUS_UNKNOWN, is expected to read
        // "unknown".
        int[] statuses = {BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_STATUS_FULL,
                BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_STATUS_UNKNOWN, 42};
        String[] labels = {"discharging", "full", "not_charging", "unknown", "unknown"};
        for (int i = 0; i < statuses.length; i++) {
            shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, statuses[i]);
            assertEquals(labels[i], collect(app).get("battery").get("status"));
        }
    }

    @Test
    public void networkTransportsAndBackgroundRestriction() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        Map<String, Object> network = collect(app).get("network");
        // Transports come out in the order they were added.
        assertEquals(Arrays.asList("wifi", "vpn"), network.get("transports"));
        assertEquals("enabled", network.get("restrict_background"));

        shadowOf(cm).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED);
        assertEquals("whitelisted", collect(app).get("network").get("restrict_background"));

        // With no active network, the section reports not connected, an empty transport list and
        // no downstream value; assertNull accepts the key being either absent or null.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        network = collect(app).get("network");
        assertEquals(false, network.get("connected"));
        assertEquals(Arrays.asList(), network.get("transports"));
        assertNull(network.get("down_kbps"));
    }

    /** Lists a camera "1" that was never added, so reading it fails, or fails to list any. */
    @Implements(CameraManager.class)
    public static class ShadowCameraManagerWithBadCamera extends ShadowCameraManager {
        /**
         * Static and shared by every instance of this shadow; the test sets it before each
         * collect, and it keeps its last value after the test ends.
         */
        static boolean idsFail;

        @Implementation
        @Override
        protected String[] getCameraIdList() throws CameraAccessException {
            if (idsFail) {
                throw new CameraAccessException(CameraAccessException.CAMERA_ERROR);
            }
            // Camera "1" is listed but never added, and the test expects reading its
            // characteristics to fail with IllegalArgumentException.
            return new String[]{"0", "1"};
        }
    }

    @Test
    @Config(shadows = ShadowCameraManagerWithBadCamera.class)
    public void cameraSectionKeepsGoodCamerasAndFallsBack() {
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", front);
        ShadowCameraManagerWithBadCamera.idsFail = false;
        Map<String, Object> cameras = collect(app).get("cameras");
        // The failing camera still counts toward the total; its entry holds "error: " followed by
        // the exception's simple class name.
        assertEquals(2, cameras.get("count"));
        assertEquals("front · sensor null° · unknown · null output formats", cameras.get("camera_0"));
        assertEquals("error: IllegalArgumentException", cameras.get("camera_1"));

        ShadowCameraManagerWithBadCamera.idsFail = true;
        cameras = collect(app).get("cameras");
        // When the id list itself fails, the count is 0 and the section still has four entries;
        // only the count is checked by name.
        assertEquals(0, cameras.get("count"));
        assertEquals(4, cameras.size());
    }

    @Test
    public void failureOutsideTheFallbacksReachesTheCaller() {
        // Only the package name is changed; system services still come from the real application.
        Context unknownPackage = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.package";
            }
        };
        // fail throws AssertionError, which the catch of Exception does not take, so the test
        // fails if collect returns normally.
        try {
            collect(unknownPackage);
            fail("expected the package lookup to fail");
        } catch (Exception e) {
            // NameNotFoundException must come through unwrapped.
            assertTrue(e instanceof PackageManager.NameNotFoundException);
        }
    }
}

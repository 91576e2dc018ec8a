/*
 * Checks the one-line camera summary that the collector builds from camera characteristics under
 * Robolectric: facing, sensor orientation, hardware level and output-format count, joined with " ·
 * ". The helper sets only facing and hardware level, so the other parts come out as the text
 * "null" unless a test sets them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
public class DescribeCameraTest {
    /**
     * Passing null for either argument stores a null value for that key, which the summary reports
     * as "unknown".
     */
    private static CameraCharacteristics camera(Integer facing, Integer level) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level);
        return characteristics;
    }

    @Test
    public void describesACamera() {
        CameraCharacteristics characteristics =
                camera(CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // Two formats with one 640x480 size each give the "2 output formats" count.
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder()
                        .addOutputSize(ImageFormat.PRIVATE, new Size(640, 480))
                        .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480))
                        .build());
        assertEquals("back · sensor 90° · full · 2 output formats", DeviceInfoCollector.describeCamera(characteristics));
    }

    /**
     * Each case maps one facing and one level to its label: front, external and back for facing;
     * legacy, level3, limited and external for level.
     */
    @Test
    public void labelsFacingAndHardwareLevelWithNullForMissingValues() {
        assertEquals("front · sensor null° · legacy · null output formats", DeviceInfoCollector.describeCamera(
                camera(CameraMetadata.LENS_FACING_FRONT, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)));
        assertEquals("external · sensor null° · level3 · null output formats", DeviceInfoCollector.describeCamera(
                camera(CameraMetadata.LENS_FACING_EXTERNAL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3)));
        assertEquals("unknown · sensor null° · limited · null output formats", DeviceInfoCollector.describeCamera(
                camera(null, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)));
        // Facing 7 matches none of the lens-facing constants, so it falls back to "unknown", just
        // like a missing facing.
        assertEquals("unknown · sensor null° · external · null output formats", DeviceInfoCollector.describeCamera(
                camera(7, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL)));
        assertEquals("back · sensor null° · unknown · null output formats", DeviceInfoCollector.describeCamera(
                camera(CameraMetadata.LENS_FACING_BACK, null)));
    }
}

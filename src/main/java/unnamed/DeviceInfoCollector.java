/*
 * Gathers a one-shot snapshot of the device, the OS, this app, memory, storage, battery, network,
 * display, permissions, cameras, locale and recent logcat lines, and returns it as a map of twelve
 * named section maps. collectDeviceInfo builds each section from Build constants, system services
 * and the Context given to the constructor, packing key/value Pairs through MapUtils helpers.
 * describeCamera turns one camera's characteristics into a single text line, and directorySize
 * adds up file lengths under a directory. The only shared state is the Context and the static
 * logFilter, whose pattern decides which logcat lines are kept. The installer, camera and logcat
 * parts catch their own failures and store a fallback value, while any other failure leaves
 * collectDeviceInfo unchanged.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.Configuration;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds no state of its own besides the Context, so each call to collectDeviceInfo queries the
 * system again.
 */
public final class DeviceInfoCollector {
    /**
     * Shared by every instance; its pattern is the only thing that decides which logcat lines
     * reach the "logcat" section.
     */
    public static final LogFilter logFilter = new LogFilter();

    /**
     * Used for every system service, content resolver, package and resource lookup below, and it
     * is dereferenced without a null check.
     */
    public final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    /** Collects a full device/app inventory, split into semantic sections. */
    public final Map collectDeviceInfo() {
        // Wraps the whole collection so that checked exceptions, such as a failed package lookup
        // or digest lookup, can leave through sneakyThrow without a throws clause.
        try {
            // Emulator heuristics on build fingerprint, model and product
            boolean emulator = Build.FINGERPRINT.contains("generic")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("sdk_gphone")
                    || Build.PRODUCT.contains("sdk");

            // Each section is filled into a fixed-size Pair array whose length must match the
            // number of index assignments, because an unassigned slot would stay null when passed
            // to MapUtils.mapOf.
            Pair[] deviceEntryArray = new Pair[11];

            deviceEntryArray[0] = new Pair("manufacturer", Build.MANUFACTURER);
            deviceEntryArray[1] = new Pair("brand", Build.BRAND);
            deviceEntryArray[2] = new Pair("model", Build.MODEL);
            deviceEntryArray[3] = new Pair("device", Build.DEVICE);
            deviceEntryArray[4] = new Pair("product", Build.PRODUCT);
            deviceEntryArray[5] = new Pair("board", Build.BOARD);
            deviceEntryArray[6] = new Pair("hardware", Build.HARDWARE);
            // The SOC fields exist only from API 31 (S). Older devices get a null value rather
            // than a missing key, and newer ones get the manufacturer and model joined by one
            // space.
            deviceEntryArray[7] = new Pair("soc", Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL : null);
            deviceEntryArray[8] = new Pair("abis", Arrays.asList(Build.SUPPORTED_ABIS));
            // Counts the processors available to the JVM right now, which can be fewer than the
            // physical cores.
            deviceEntryArray[9] = new Pair("cpu_cores", Runtime.getRuntime().availableProcessors());
            // The heuristic is true when any one of the four substring checks matches. For
            // example, a model containing "sdk_gphone" marks an emulator whatever the fingerprint
            // says.
            deviceEntryArray[10] = new Pair("emulator", emulator);

            Map device =
                    MapUtils.mapOf(
                            deviceEntryArray);

            Pair[] osEntryArray = new Pair[15];

            osEntryArray[0] = new Pair("name", "Android");
            osEntryArray[1] = new Pair("release", Build.VERSION.RELEASE);
            osEntryArray[2] = new Pair("sdk", Build.VERSION.SDK_INT);
            osEntryArray[3] = new Pair("security_patch", Build.VERSION.SECURITY_PATCH);
            osEntryArray[4] = new Pair("incremental", Build.VERSION.INCREMENTAL);
            osEntryArray[5] = new Pair("build_id", Build.ID);
            osEntryArray[6] = new Pair("build_type", Build.TYPE);
            osEntryArray[7] = new Pair("build_tags", Build.TAGS);
            osEntryArray[8] = new Pair("fingerprint", Build.FINGERPRINT);
            osEntryArray[9] = new Pair("bootloader", Build.BOOTLOADER);
            osEntryArray[10] = new Pair("kernel", System.getProperty("os.version"));
            // elapsedRealtime counts milliseconds since boot, including deep sleep. Integer
            // division truncates, so 125999 ms gives 125.
            osEntryArray[11] = new Pair("uptime_s", SystemClock.elapsedRealtime() / 1000L);

            osEntryArray[12] = new Pair("power_save", ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode());

            ContentResolver resolver = context.getContentResolver();
            // A missing setting falls back to 0, so developer_options is true only when the stored
            // value is exactly 1.
            osEntryArray[13] = new Pair("developer_options", Settings.Global.getInt(resolver, "development_settings_enabled", 0) == 1);
            // Uses 1.0 when the setting is absent, and widens the float to double, e.g. 0.5F
            // becomes 0.5.
            osEntryArray[14] = new Pair("animations_scale", (double) Settings.Global.getFloat(resolver, "animator_duration_scale", 1.0F));

            Map os =
                    MapUtils.mapOf(
                            osEntryArray);

            PackageManager pm = context.getPackageManager();
            // From API 28 (P) the call asks for signing certificates, and before that for the
            // legacy signatures array. The branch that builds signerHashes reads whichever field
            // matches this flag.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
            // A failed lookup of this package throws here, and the exception leaves
            // collectDeviceInfo through the outer catch.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
            ApplicationInfo appInfo = context.getApplicationInfo();
            // From API 28, getLongVersionCode returns a long. Older versions only expose the int
            // versionCode, which is widened to long.
            long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;

            String installer;
            // A failed installer lookup is not fatal: any Exception leaves installer null, and the
            // "installer" key still appears in the app section.
            try {
                // getInstallSourceInfo exists from API 30 (R). Older versions use
                // getInstallerPackageName instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    installer = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
                } else {
                    installer = pm.getInstallerPackageName(context.getPackageName());
                }
            } catch (Exception unused) {
                installer = null;
            }

            // Gets one digest string per certificate, in the order the platform returns the
            // certificates.
            List<String> signerHashes = new ArrayList<String>();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo signingInfo = SigningUtils.signingInfoOf(packageInfo);
                Signature[] signatures;
                // A null SigningInfo adds no hashes, so the list stays empty.
                if (signingInfo != null) {
                    // With multiple signers use the APK contents signers,
                    // otherwise the whole signing certificate history
                    signatures = signingInfo.hasMultipleSigners() ? signingInfo.getApkContentsSigners() : signingInfo.getSigningCertificateHistory();
                    // One MessageDigest is reused across the loop. digest() resets it after each
                    // call, so each hash covers only its own certificate.
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");

                    for (Signature signature : signatures) {
                        byte[] hash = digest.digest(signature.toByteArray());
                        // Turns the 32 SHA-256 bytes into one string with an empty separator,
                        // using the transform passed as the third argument for each byte.
                        String hexHash = ArrayUtils.joinToString(hash, "", new MergedLambda(9));

                        signerHashes.add(hexHash);
                    }
                }
            } else {
                // The legacy array may be null, and then no hashes are added.
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null) {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    for (Signature signature : signatures) {
                        byte[] hash = digest.digest(signature.toByteArray());
                        String hexHash = ArrayUtils.joinToString(hash, "", new MergedLambda(9));

                        signerHashes.add(hexHash);
                    }
                }
            }

            // Joins the hashes with commas, so a single signer gives just its own hash with no
            // comma.
            String signerHash = ListUtils.joinToString(signerHashes, ",", null);

            Pair[] applicationInfoEntryArray = new Pair[11];

            applicationInfoEntryArray[0] = new Pair("package", context.getPackageName());
            applicationInfoEntryArray[1] = new Pair("version_name", packageInfo.versionName);
            applicationInfoEntryArray[2] = new Pair("version_code", Long.valueOf(versionCode));

            // Install and update times are epoch milliseconds, and Instant.toString shows them as
            // ISO-8601 UTC, e.g. 0 becomes 1970-01-01T00:00:00Z.
            Instant firstInstall = Instant.ofEpochMilli(packageInfo.firstInstallTime);
            applicationInfoEntryArray[3] = new Pair("first_install_time", firstInstall.toString());

            Instant lastUpdate = Instant.ofEpochMilli(packageInfo.lastUpdateTime);
            applicationInfoEntryArray[4] = new Pair("last_update_time", lastUpdate.toString());

            applicationInfoEntryArray[5] = new Pair("installer", installer);
            applicationInfoEntryArray[6] = new Pair("signer_sha256", signerHash);
            applicationInfoEntryArray[7] = new Pair("target_sdk", appInfo.targetSdkVersion);
            applicationInfoEntryArray[8] = new Pair("min_sdk", appInfo.minSdkVersion);
            // Tests only the debuggable bit of the flags mask, not the whole value.
            applicationInfoEntryArray[9] = new Pair("debuggable", (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            // Process start time uses the same elapsedRealtime clock, so the difference is this
            // process's age. For example, 90000 ms gives 90.
            applicationInfoEntryArray[10] = new Pair("process_uptime_s", Long.valueOf((SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()) / 1000));

            Map app =
                    MapUtils.mapOf(
                            applicationInfoEntryArray);

            Pair[] memoryEntryArray = new Pair[8];

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // getMemoryInfo fills the object passed to it, so it must run before any of its fields
            // are read.
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            Runtime runtime = Runtime.getRuntime();

            // 1048576 is the number of bytes in a MiB. Integer division truncates, so 1572863
            // bytes reports 1.
            memoryEntryArray[0] = new Pair("total_mb", Long.valueOf(memoryInfo.totalMem / 1048576));
            memoryEntryArray[1] = new Pair("available_mb", Long.valueOf(memoryInfo.availMem / 1048576));
            memoryEntryArray[2] = new Pair("low_memory", memoryInfo.lowMemory);
            memoryEntryArray[3] = new Pair("threshold_mb", Long.valueOf(memoryInfo.threshold / 1048576));
            // Heap in use is the JVM's allocated heap minus its free part, and it does not include
            // native allocations.
            memoryEntryArray[4] = new Pair("app_heap_used_mb", Long.valueOf((runtime.totalMemory() - runtime.freeMemory()) / 1048576));
            memoryEntryArray[5] = new Pair("app_heap_max_mb", Long.valueOf(runtime.maxMemory() / 1048576));
            // Memory class values are already in megabytes, so they are not divided.
            memoryEntryArray[6] = new Pair("memory_class_mb", activityManager.getMemoryClass());
            memoryEntryArray[7] = new Pair("large_memory_class_mb", activityManager.getLargeMemoryClass());

            Map memory =
                    MapUtils.mapOf(
                            memoryEntryArray);

            Pair[] storageEntryArray = new Pair[5];

            // Two StatFs views: one for the shared data partition and one for the file system that
            // holds this app's files directory.
            StatFs statFsData = new StatFs(Environment.getDataDirectory().getPath());
            StatFs statFsApp = new StatFs(context.getFilesDir().getPath());

            storageEntryArray[0] = new Pair("data_total_mb", Long.valueOf(statFsData.getTotalBytes() / 1048576));
            // getAvailableBytes counts the space usable by apps, which can be less than the raw
            // free blocks.
            storageEntryArray[1] = new Pair("data_free_mb", Long.valueOf(statFsData.getAvailableBytes() / 1048576));
            storageEntryArray[2] = new Pair("app_free_mb", Long.valueOf(statFsApp.getAvailableBytes() / 1048576));

            File cacheDir = context.getCacheDir();
            // directorySize walks the whole tree on the calling thread, so a large cache makes
            // this step slow.
            storageEntryArray[3] = new Pair("cache_dir_mb", Long.valueOf(directorySize(cacheDir) / 1048576));

            File filesDir = context.getFilesDir();
            storageEntryArray[4] = new Pair("files_dir_mb", Long.valueOf(directorySize(filesDir) / 1048576));

            Map storage =
                    MapUtils.mapOf(
                            storageEntryArray);

            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

            // Any status value other than the four known constants, including an error result,
            // maps to "unknown" below.
            int batteryStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);

            String batteryStatusLabel;
            switch (batteryStatus) {
                case BatteryManager.BATTERY_STATUS_CHARGING: batteryStatusLabel = "charging"; break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING: batteryStatusLabel = "discharging"; break;
                case BatteryManager.BATTERY_STATUS_FULL: batteryStatusLabel = "full"; break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING: batteryStatusLabel = "not_charging"; break;
                default: batteryStatusLabel = "unknown"; break;
            }

            // level_pct comes straight from the capacity property. "charging" comes from
            // isCharging, which is a separate query and can disagree with the status label.
            Map battery =
                    MapUtils.mapOf(
                            new Pair("level_pct", batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)),
                            new Pair("charging", batteryManager.isCharging()),
                            new Pair("status", batteryStatusLabel)
                    );

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // With no active network, capabilities stays null, and every field derived from it
            // below becomes false or null.
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = activeNetwork != null
                        ? connectivityManager.getNetworkCapabilities(activeNetwork) :
                    null;

            // Each slot holds a transport name or null. filterNotNull then keeps the present names
            // in this fixed order, so Wi-Fi under a VPN gives [wifi, vpn].
            String[] transportArray = new String[5];

            transportArray[0] = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi" : null;
            transportArray[1] = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular" : null;
            transportArray[2] = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : null;
            transportArray[3] = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "vpn" : null;
            transportArray[4] = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ? "bluetooth" : null;

            List transports = ArrayUtils.filterNotNull(transportArray);

            Pair[] networkEntryArray = new Pair[8];

            // "connected" only means that capabilities could be read for the active network;
            // "validated" says more about reachability.
            networkEntryArray[0] = new Pair("connected", capabilities != null);
            networkEntryArray[1] = new Pair("transports", transports);
            networkEntryArray[2] = new Pair("internet", capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
            // The system sets VALIDATED once it has confirmed working internet access over this
            // network.
            networkEntryArray[3] = new Pair("validated", capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
            networkEntryArray[4] = new Pair("metered", connectivityManager.isActiveNetworkMetered());
            // Bandwidth figures are the platform's estimates in kbps. They are null, not 0, when
            // no network is active.
            networkEntryArray[5] = new Pair("down_kbps", capabilities != null ? Integer.valueOf(capabilities.getLinkDownstreamBandwidthKbps()) : null);
            networkEntryArray[6] = new Pair("up_kbps", capabilities != null ? Integer.valueOf(capabilities.getLinkUpstreamBandwidthKbps()) : null);

            String restrictBg;
            // Reads the Data Saver state. Any unrecognised value is reported as "disabled", the
            // same as the explicit disabled status.
            int restrictBgStatus = connectivityManager.getRestrictBackgroundStatus();
            switch (restrictBgStatus) {
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED: restrictBg = "enabled"; break;
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED: restrictBg = "whitelisted"; break;
                default: restrictBg = "disabled"; break;
            }
            networkEntryArray[7] = new Pair("restrict_background", restrictBg);

            Map network =
                    MapUtils.mapOf(
                            networkEntryArray
                    );

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            Configuration configuration = context.getResources().getConfiguration();

            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

            Pair[] displayEntryArray = new Pair[9];

            displayEntryArray[0] = new Pair("width_px", displayMetrics.widthPixels);
            displayEntryArray[1] = new Pair("height_px", displayMetrics.heightPixels);
            displayEntryArray[2] = new Pair("density", (double) displayMetrics.density);
            displayEntryArray[3] = new Pair("dpi", displayMetrics.densityDpi);
            displayEntryArray[4] = new Pair("font_scale", (double) configuration.fontScale);
            // Any orientation other than landscape, including undefined, is reported as portrait.
            displayEntryArray[5] = new Pair("orientation", configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            // Masks uiMode down to its night bits before comparing, because the same field also
            // carries the UI mode type bits.
            displayEntryArray[6] = new Pair("dark_mode", (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
            displayEntryArray[7] = new Pair("accessibility_enabled", accessibilityManager.isEnabled());
            displayEntryArray[8] = new Pair("touch_exploration", accessibilityManager.isTouchExplorationEnabled());

            Map display =
                    MapUtils.mapOf(
                            displayEntryArray);

            // Tells whether the user allows notifications for this app; it is not a manifest
            // permission check.
            boolean notificationsEnabled = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();

            Pair[] permissionsEntryArray = new Pair[4];

            // Checks whether the permission is currently granted to this process. INTERNET is a
            // normal permission, granted at install when it is declared.
            permissionsEntryArray[0] = new Pair("camera", context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            permissionsEntryArray[1] = new Pair("notifications", notificationsEnabled);
            permissionsEntryArray[2] = new Pair("internet", context.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED);

            // True when this package is exempt from battery optimisation.
            permissionsEntryArray[3] = new Pair("ignoring_battery_optimizations", ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName()));

            Map permissions =
                    MapUtils.mapOf(
                            permissionsEntryArray
                    );

            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            // Holds either the id list or a Failure wrapping whatever getCameraIdList threw.
            Object cameraIdList;
            try {
                cameraIdList = Arrays.asList(cameraManager.getCameraIdList());
            } catch (Throwable th) {
                cameraIdList = new Failure(th);
            }

            // Fall back to an empty list when the camera ids cannot be read
            if (cameraIdList instanceof Failure) {
                // Putting an empty list in place of a Failure lets the cast below succeed. The
                // section then reports count 0 and has no per-camera entries.
                cameraIdList = Collections.emptyList();
            }
            List<String> cameras = (List<String>) cameraIdList;

            // LinkedHashMap keeps insertion order: the four summary keys come first, then one
            // camera_<id> entry per camera in id-list order. The map is sized for four entries and
            // grows as cameras are added.
            LinkedHashMap cameraResult = new LinkedHashMap(MapUtils.mapCapacity(4));
            Pair[] cameraEntryArray = new Pair[4];

            cameraEntryArray[0] = new Pair("feature_camera", pm.hasSystemFeature(PackageManager.FEATURE_CAMERA));
            cameraEntryArray[1] = new Pair("feature_camera_any", pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
            cameraEntryArray[2] = new Pair("feature_camera_front", pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT));
            cameraEntryArray[3] = new Pair("count", cameras.size());

            MapUtils.putAll(cameraResult, cameraEntryArray);

            for (String cId : cameras) {
                // For example, id "0" gives the key camera_0.
                String key = "camera_" + cId;

                Object result;
                try {
                    // A failure for one camera does not stop the loop; that camera's entry gets a
                    // short error string instead of a description.
                    result = DeviceInfoCollector.describeCamera(cameraManager.getCameraCharacteristics(cId));
                } catch (Throwable th) {
                    result = new Failure(th);
                }

                // When the result holds an error, the entry becomes "error: " plus the exception's
                // simple class name, e.g. "error: CameraAccessException".
                Throwable error = ResultUtils.exceptionOrNull(result);
                if (error != null) {
                    result = "error: ".concat(error.getClass().getSimpleName());
                }

                cameraResult.put(key, result);
            }

            Pair[] localeEntryArray = new Pair[5];

            // The JVM's default locale, which can differ from the configuration's locale list read
            // next.
            localeEntryArray[0] = new Pair("language_tag", Locale.getDefault().toLanguageTag());

            // A comma-separated list of all locales in the configuration, in priority order.
            localeEntryArray[1] = new Pair("locales", configuration.getLocales().toLanguageTags());
            localeEntryArray[2] = new Pair("timezone", TimeZone.getDefault().getID());
            // getOffset includes daylight saving at the current instant. Dividing milliseconds by
            // 60000 gives minutes, so 3600000 becomes 60, and negative offsets stay negative.
            localeEntryArray[3] = new Pair("utc_offset_min", (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000));
            // Follows the user's 24-hour setting, or the locale default when the setting is unset.
            localeEntryArray[4] = new Pair("24h", DateFormat.is24HourFormat(context));

            Map locale =
                    MapUtils.mapOf(
                            localeEntryArray
                    );

            Map logcat;
            try {
                // "-d" makes logcat dump and exit instead of streaming, so the read below reaches
                // end of stream. "-t 600" limits the dump to the last 600 lines, which bounds the
                // input filtered below.
                String[] command = new String[]{"logcat", "-d", "-t", "600", "-v", "threadtime"};
                // Without the READ_LOGS permission, logcat returns only the lines this app can
                // see.
                Process process = Runtime.getRuntime().exec(command);
                InputStream inputStream = process.getInputStream();
                InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);

                // Reads every line before waitFor, so the child process cannot block on a full
                // output pipe.
                List raw = ReaderUtils.readLines(new BufferedReader(reader, 8192));

                // Returns after the output has been drained, and the exit code is not checked.
                process.waitFor();

                List lines = new ArrayList();
                Iterator iterator = raw.iterator();
                while (iterator.hasNext()) {
                    String line = (String) iterator.next();
                    // find() accepts a match anywhere in the line; the whole line need not match.
                    if (logFilter.pattern.matcher(line).find()) {
                        lines.add(line);
                    }
                }

                // Keep only the last 80 matching lines
                int count = 80;
                // Both branches produce a new list. For example, 100 matches start the copy loop
                // at index 20 and copy indices 20 through 99.
                if (count >= lines.size()) {
                    lines = new ArrayList(lines);
                } else {
                    List lastLines = new ArrayList(count);
                    for (int index = lines.size() - count; index < lines.size(); index++) {
                        lastLines.add(lines.get(index));
                    }
                    lines = lastLines;
                }

                // Sized for one entry; the map grows as the numbered lines are added after the
                // "lines" count.
                LinkedHashMap logcatContent = new LinkedHashMap(MapUtils.mapCapacity(1));

                MapUtils.putAll(logcatContent, new Pair[]{new Pair("lines", lines.size())});

                Iterator i = lines.iterator();
                int n = 0;
                while (i.hasNext()) {
                    Object item = i.next();
                    int next = n + 1;
                    // Guards against the counter wrapping past Integer.MAX_VALUE, which cannot
                    // happen with at most 80 lines.
                    if (n < 0) {
                        IndexUtils.throwIndexOverflow();
                    }

                    String message = (String) item;
                    // Zero-padded three-digit keys keep the keys in line order when sorted as
                    // text, e.g. 7 becomes "007" and sorts before "010".
                    String key = String.format("%03d", n);

                    // Each line is cut to its first 200 characters, and shorter lines are kept
                    // whole.
                    String trimmed = message.substring(0, message.length() <= 200 ? message.length() : 200);
                    logcatContent.put(key, trimmed);
                    n = next;
                }

                logcat = logcatContent;
            } catch (Exception e) {
                // Any failure to run or read logcat replaces the whole section with a single
                // "error" key naming the exception class, e.g. IOException.
                logcat = Collections.singletonMap("error", e.getClass().getSimpleName());
            }

            // Pairs the twelve section maps with their top-level key names.
            Pair[] finalEntryArray = new Pair[12];

            finalEntryArray[0] = new Pair("device", device);
            finalEntryArray[1] = new Pair("os", os);
            finalEntryArray[2] = new Pair("app", app);
            finalEntryArray[3] = new Pair("memory", memory);
            finalEntryArray[4] = new Pair("storage", storage);
            finalEntryArray[5] = new Pair("battery", battery);
            finalEntryArray[6] = new Pair("network", network);
            finalEntryArray[7] = new Pair("display", display);
            finalEntryArray[8] = new Pair("permissions", permissions);
            finalEntryArray[9] = new Pair("cameras", cameraResult);
            finalEntryArray[10] = new Pair("locale", locale);
            finalEntryArray[11] = new Pair("logcat", logcat);

            return MapUtils.mapOf(
                    finalEntryArray);
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this statement never returns; the throw keyword is
            // there only for the compiler's return analysis.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable passes
        // without a throws clause. The cast is erased, and the original object is rethrown as it
        // is.
        throw (T) thrown;
    }

    /**
     * Builds one readable line per camera: facing, sensor orientation in degrees, hardware level
     * and the number of output formats, separated by middle dots.
     */
    public static String describeCamera(CameraCharacteristics characteristics) {
        String facingLabel;
        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // Unboxes only after the null check, and any other facing value or a missing key gives
        // "unknown".
        if (lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_BACK) facingLabel = "back";
        else if (lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_FRONT) facingLabel = "front";
        else if (lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_EXTERNAL)
            facingLabel = "external";
        else facingLabel = "unknown";

        String levelLabel;
        Integer hwLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // FULL is tested first. Other levels map to their own labels, and a null or unrecognised
        // level becomes "unknown".
        if (hwLevel == null || hwLevel != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
            if (hwLevel != null && hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) levelLabel = "legacy";
            else if (hwLevel != null && hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3) levelLabel = "level3";
            else if (hwLevel != null && hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) levelLabel = "limited";
            else if (hwLevel != null && hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL) levelLabel = "external";
            else levelLabel = "unknown";
        } else {
            levelLabel = "full";
        }

        // The orientation may be null, and it is then written into the text as "null".
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        StreamConfigurationMap streamMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        int[] outputFormats;
        // The count is null when the stream map or its formats array is missing, and otherwise it
        // is the array length, e.g. 12.
        Integer outputCount = (streamMap == null || (outputFormats = streamMap.getOutputFormats()) == null)
                ? null
                : outputFormats.length;

        // Example result: "back · sensor 90° · full · 12 output formats".
        return facingLabel
                + " · sensor " + orientation + "° · " + levelLabel + " · " + outputCount + " output formats";
    }

    /**
     * Adds up length() for each File the filtered sequence yields, so the filter passed to
     * FileSequence decides which entries count. The result is in bytes, and 0 when nothing is
     * yielded.
     */
    public static long directorySize(File file) {
        FileSequence walk = new FileSequence(file);
        FileSequence files = new FileSequence(walk, new MergedLambda(8));
        Iterator iterator = files.iterator();
        long sum = 0;
        while (iterator.hasNext()) {
            // File.length returns 0 for a path that no longer exists, so a file deleted during the
            // walk adds nothing.
            sum += ((File) iterator.next()).length();
        }
        return sum;
    }

}

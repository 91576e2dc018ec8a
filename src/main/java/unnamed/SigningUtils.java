package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;

/** Reads a package's signing data. */
public final class SigningUtils {
    private SigningUtils() {
    }

    /** The package's signing information, or null when the package info holds none. */
    public static SigningInfo signingInfoOf(PackageInfo packageInfo) {
        return packageInfo.signingInfo;
    }
}

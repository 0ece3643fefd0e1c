/*
 * True on API 31 or later, or on a preview build whose codename sorts at or after "S".
 */
package unnamed;

import android.os.Build;

public class VersionUtils {
    public static boolean isAtLeastAndroid12() {
        return Build.VERSION.SDK_INT >= 31 || (!"REL".equals(Build.VERSION.CODENAME) && Build.VERSION.CODENAME.compareTo("S") >= 0);
    }
}

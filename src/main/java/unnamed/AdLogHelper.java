/*
 * Writes ad-related log lines: a test-device hint that either confirms test mode or shows the
 * setTestDeviceIds call carrying this device's id, and load-failure reports that always go to
 * CacheLogger and ErrorReporting.
 */
package unnamed;

import android.content.Context;

public final class AdLogHelper {

    public static void logTestDeviceMessage(Context context, boolean isTestDevice) {
        String message;
        if (isTestDevice) {
            message = "This request is sent from a test device.";
        } else {
            CacheKeyUtil cacheKeyUtil = AdClientRegistry.instance.keyUtil;
            message = "Use RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(\"" + CacheKeyUtil.getTestDeviceId(context) + "\")) to get test ads on this device.";
        }
        CacheLogger.info(message);
    }

    public static void logAdLoadFailure(int errorCode, Throwable e, String message) {
        CacheLogger.info("Ad failed to load : " + errorCode);
        ErrorReporting.logException(message, e);
        // Code 3 stops here, so it is logged but never forwarded to the crash reporter.
        if (errorCode == 3) {
            return;
        }
        AdRuntime.instance.crashReporter.report(e, message);
    }
}

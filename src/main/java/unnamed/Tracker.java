package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Crash-report breadcrumbs (written to the app's log), the contexts the ad code loads with, and
 * the attribute arrays of the app's custom views.
 */
public final class Tracker {

    private static final String TAG = "Tracker";
    private static final Tracker INSTANCE = new Tracker();

    /** Set by the application on start. */
    public static Context appContext;
    public static Context context;
    /** The activity in the foreground, which ads are loaded with; null while none is. */
    public static Activity dummyActivity;
    /** The ad unit ids of this build (none are configured). */
    public static final AdUnitIds app = new AdUnitIds();
    public static boolean isTestDevice;
    public static Object callback;
    /** Set once the splash ad has been requested (FullAdManager). */
    public static boolean splashRequested;

    // Attribute arrays of the custom views. The attributes are not declared in the resources, so
    // the arrays hold no attribute ids: the views read their defaults. Each is as long as the
    // highest index its view reads, plus one.
    public static final int[] FONT_TEXT_VIEW = new int[8];
    public static final int[] CircularProgressView = new int[11];
    public static final int[] NEW_FEATURE_HINT_VIEW = new int[1];
    public static final int[] SEEK_BAR_WITH_TEXT_VIEW = new int[1];
    public static final int[] CenterSeekBar = new int[20];
    public static final int[] PREVIEW_BOTTOM_ROUND_VIEW = new int[4];

    /** The ad unit ids the banner and native ads are requested with. */
    public static final class AdUnitIds {
        public String nativeIdH = "";
        public String secondNativeIdH = "";
        public String secondNativeIdM = "";
        public String secondNativeIdR = "";
        public String bannerIdH = "";
        public String bannerIdM = "";
        public String bannerIdR = "";
        /** Full-screen ad units (FullAdManager), per AdType and tier. */
        public String resultAdIdH = "";
        public String resultAdIdM = "";
        public String resultAdIdR = "";
        public String pickerAdIdH = "";
        public String pickerAdIdM = "";
        public String pickerAdIdR = "";
        public String unlockAdIdH = "";
        public String unlockAdIdM = "";
        public String unlockAdIdR = "";
        public String splashAdIdH = "";
        public String splashAdIdM = "";
        public String splashAdIdR = "";
        /** The rewarded video unit (UnlockAdHelper). */
        public String rewardAdId = "";
    }

    private Tracker() {
    }

    public static void init(Context context) {
        Tracker.appContext = context.getApplicationContext();
        Tracker.context = Tracker.appContext;
        Tracker.callback = new AdCallbackImpl();
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public static Context appContext() {
        return appContext;
    }

    public void log(Context context, String msg) {
        log(msg);
    }

    public void logException(Context context, Throwable t) {
        Logger2.error(TAG, "non-fatal exception", t);
    }

    public static void log(String msg) {
        Logger2.info(TAG, msg);
    }

    public static void track(String msg) {
        log(msg);
    }

    public static void trace(String msg) {
        log(msg);
    }

    public static void record(String msg) {
        log(msg);
    }

    public static void event(String msg) {
        log(msg);
    }

    public static void trackEvent(String msg) {
        log(msg);
    }

    public static void trackPage(Context context, String page) {
        log(page);
    }
}

package unnamed;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide state of the current editing flow: the mode the photo picker was opened in (one
 * bit per feature, see the MODE_ constants), where it was opened from, and a few switches.
 */
public final class FeatureFlags {

    public static final int MODE_EDIT = 1;
    public static final int MODE_GRID = 2;
    public static final int MODE_CAMERA = 4;
    public static final int MODE_BATCH = 16;
    public static final int MODE_FREE = 32;
    public static final int MODE_TEMPLATE = 64;
    public static final int MODE_MIRROR = 128;
    public static final int MODE_POSTER = 256;
    public static final int MODE_LAYOUT = 512;
    public static final int MODE_BATCH_MEDIUM = 1024;
    public static final int MODE_CIRCLE = 2048;

    /** The mode of the current flow: set before the picker opens, saved with the editors' state. */
    public static int globalMode = MODE_GRID;
    public static int layoutId;
    public static int ratioKeyIndex;
    public static int storeEntrance;

    public static boolean inEditSession;
    public static boolean returnedToEdit;
    public static boolean fromShare;
    public static boolean hasShared;
    public static boolean sharingFlag;
    public static boolean isPreviewing;
    public static boolean initialized;
    public static boolean enabled;

    public static Activity currentActivity;
    public static Activity previewActivity;
    public static Activity sharingActivity;

    private static ExecutorService executor;

    private FeatureFlags() {
    }

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    // ---- modes ----

    public static boolean isEditMode() {
        return globalMode == MODE_EDIT;
    }

    public static boolean isGridMode() {
        return globalMode == MODE_GRID;
    }

    public static boolean isSmallBatchMode() {
        return globalMode == MODE_BATCH;
    }

    public static boolean isMediumBatchMode() {
        return globalMode == MODE_BATCH_MEDIUM;
    }

    public static boolean isScrapbookMode() {
        return globalMode == MODE_FREE;
    }

    public static boolean isCollageMode() {
        return globalMode == MODE_FREE;
    }

    public static boolean isTemplateMode() {
        return globalMode == MODE_TEMPLATE;
    }

    public static boolean isMirrorMode() {
        return globalMode == MODE_MIRROR;
    }

    public static boolean isPosterMode() {
        return globalMode == MODE_POSTER;
    }

    public static boolean isLayoutMode() {
        return globalMode == MODE_LAYOUT;
    }

    /** Modes that pick several photos. */
    public static boolean isMultipleMode() {
        return globalMode != MODE_EDIT && globalMode != MODE_MIRROR && globalMode != MODE_CAMERA;
    }

    /** Modes that pick one photo or several. */
    public static boolean isOptionalSingleMode() {
        return globalMode == MODE_TEMPLATE || globalMode == MODE_POSTER;
    }

    /** The flow was opened from the store or the template store. */
    public static boolean isFromStore() {
        return storeEntrance != 0;
    }

    public static boolean shouldReturnToMain() {
        return storeEntrance != 0;
    }

    public static boolean useFirstLayout() {
        return layoutId <= 0;
    }

    public static boolean useDefaultRatioKey() {
        return ratioKeyIndex <= 0;
    }

    // ---- switches (all off in this build unless noted) ----

    /** Ads and the store sync run on the home screen. */
    public static boolean isActive() {
        return true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    public static boolean isBlurDisabled() {
        return false;
    }

    public static boolean isBorderless() {
        return false;
    }

    public static boolean isChangeCheckDisabled() {
        return false;
    }

    public static boolean isLimitedMode() {
        return false;
    }

    public static boolean isMenuLocked() {
        return false;
    }

    public static boolean isRestricted() {
        return false;
    }

    public static boolean isSupported() {
        return true;
    }
}

/*
 * A fallback settings manager that does almost nothing. It stores the settings object and reports
 * a volume of 1.0, not muted, an empty version string and an empty status list. Its other setters
 * and the refresh call do nothing. initialize logs a warning and posts an InitializationFailedTask
 * to a handler.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class SettingsManager extends SettingsManagerStub {

    public AdSettings settings;

    @Override
    public final void setInitializationCallback(InitializationCallback callback) {
    }

    @Override
    public final void setSettings(AdSettings swo) {
        this.settings = swo;
    }

    @Override
    public final void initialize() {
        CacheLogger.warn("The initialization is not processed because MobileAdsSettingsManager is not "
                + "created successfully.");
        // Posting rather than running the task directly means the failure task runs later on the
        // handler's thread, not inside initialize.
        CacheKeyUtil.MAIN_HANDLER.post(new InitializationFailedTask(this));
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final float getAppVolume() {
        return 1.0f;
    }

    @Override
    public final boolean isAppMuted() {
        return false;
    }

    @Override
    public final void setAppVolume(float appVolume) {
    }

    @Override
    public final void setVersion(String version) {
    }

    @Override
    public final void setPackageName(String packageName) {
    }

    @Override
    public final String getVersionString() {
        return "";
    }

    @Override
    public final List getStatusList() {
        return Collections.emptyList();
    }

    @Override
    public final void setConfiguration(SettingsConfiguration configuration) {
    }

    @Override
    public final void setAppMuted(boolean muted) {
    }

    @Override
    public final void registerWrapper(String key, mr0 controller) {
    }

    @Override
    public final void attachWrapper(mr0 controller, String packageName) {
    }

    @Override
    public final void setAdapterListener(AdapterListener listener) {
    }
}

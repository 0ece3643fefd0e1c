/*
 * Builds a new RemoteCallTask on each get call from the context and settings controller providers,
 * the settings held by the logger provider (cast to SettingsHolder rather than asked through get),
 * and a fixed default scheduler policy.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class TrackerFactory implements Supplier3 {
    public final InstanceProvider contextProvider;
    public final InstanceProvider loggerProvider;
    public final InstanceProvider settingsProvider;

    public TrackerFactory(InstanceProvider contextProvider, InstanceProvider loggerProvider, InstanceProvider settingsProvider, InstanceProvider ignoredProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        SettingsData settings = ((SettingsHolder) loggerProvider).getSettings();
        SettingsController controller = (SettingsController) settingsProvider.get();
        SchedulerPolicy policy = DefaultSchedulerPolicy.POLICY;
        // A null policy field fails here with a NullPointerException carrying this message rather
        // than reaching the task.
        Objects.requireNonNull(policy, "Cannot return null from a non-@Nullable @Provides method");
        return new RemoteCallTask(context, settings, controller, policy);
    }
}

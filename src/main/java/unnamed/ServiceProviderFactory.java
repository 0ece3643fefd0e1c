/*
 * Builds one of two objects, chosen by the type fixed at construction: type 0 gives a NativeAdImpl
 * and any other value gives a SessionManager. Both cases share the same three providers, but each
 * reads them differently. For type 0 the first and third providers must be the SettingsHolder and
 * StorageProvider wrapper types, or get throws ClassCastException. Every call builds a new object.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceProviderFactory implements Provider2 {

    public final Provider contextProvider;
    public final Provider executorProvider;
    public final Provider helperProvider;
    public final int type;

    public ServiceProviderFactory(Provider config, Provider repoProvider, Provider accountProvider, int type) {
        this.type = type;
        this.contextProvider = config;
        this.executorProvider = repoProvider;
        this.helperProvider = accountProvider;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0: {
                String settingValue = ((SettingsHolder) this.contextProvider).module.setting;
                DataRepository repo = ((DataRepository) executorProvider.get());
                AccountStore accountStore = ((StorageProvider) helperProvider).provide();

                return new NativeAdImpl(settingValue, repo, accountStore);
            }

            default: {
                Context context = (Context) this.contextProvider.get();
                Executor executor = (Executor) executorProvider.get();
                Tracker tracker = (Tracker) helperProvider.get();

                return new SessionManager(context, executor, tracker);
            }
        }
    }

}

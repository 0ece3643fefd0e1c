/*
 * Carries a fixed service factory plus name, context and options that are set after construction.
 */
package unnamed;

import android.content.Context;

public final class ServiceConfig {

    public final ServiceFactory provider;
    public String name;
    public Context context;
    public ServiceOptions config;

    public ServiceConfig(ServiceFactory provider) {
        this.provider = provider;
    }
}

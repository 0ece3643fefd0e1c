/*
 * Deferred remote request. call() passes the stored API version, module and feature names, and
 * extras, together with the client's package name, to the binder's request method, with null as
 * the fifth argument.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

/**
 * Calls the remote service with the stored arguments.
 */
public final class ServiceCallTask implements Callable {
    public final ServiceClient service;
    public final int apiVersion;
    public final String moduleName;
    public final String featureName;
    public final Bundle extras;

    public ServiceCallTask(
            ServiceClient service, int apiVersion, String moduleName, String featureName,
            ResponseListener sessionState, Bundle extras) {
        this.service = service;
        this.apiVersion = apiVersion;
        this.moduleName = moduleName;
        this.featureName = featureName;
        this.extras = extras;
    }

    @Override
    public final Object call() throws RemoteException {
        // The package name is read when call() runs. A RemoteException from the binder reaches the
        // caller of call() unchanged.
        return this.service.binder.request(apiVersion, service.context.getPackageName(), moduleName,
                featureName, null, extras);
    }
}

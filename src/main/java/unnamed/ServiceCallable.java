/*
 * When called, runs a store query with a package name, a method name and an argument, after making
 * sure the service core is ready.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
    public final ServiceBridge service;
    public final String packageName;
    public final String methodName;
    public final String argument;

    public ServiceCallable(ServiceBridge service, String packageName, String methodName, String argument) {
        this.service = service;
        this.packageName = packageName;
        this.methodName = methodName;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        ServiceBridge service = this.service;
        String packageName = this.packageName;
        String methodName = this.methodName;
        String argument = this.argument;
        // The store is read from the core only after ensureReady, and it passes
        // ComponentChecks.check before the query runs.
        service.core.ensureReady();
        DataStore store = service.core.store;
        ComponentChecks.check(store);
        return store.query(packageName, methodName, argument);
    }
}

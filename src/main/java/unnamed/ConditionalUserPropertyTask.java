/*
 * Asks the service's remote MeasurementService for the conditional user properties of one app and
 * origin, with results going to callback; if the run is cancelled, the callback gets null instead.
 */
package unnamed;

import java.util.Objects;

public final class ConditionalUserPropertyTask extends SafeRunnable {
    public final PropertyCallback callback;
    public final String origin;
    public final String appId;
    public final HealthApp service;

    public ConditionalUserPropertyTask(HealthApp service, String appId, String origin, PropertyCallback callback) {
        super(service, true);
        this.service = service;
        this.appId = appId;
        this.origin = origin;
        this.callback = callback;
    }

    @Override
    public final void doWork() {
        MeasurementService measurementService = service.remoteService;
        // A missing remote service throws NullPointerException with the message "null reference"
        // rather than calling through.
        Objects.requireNonNull(measurementService, "null reference");
        measurementService.getConditionalUserProperties(appId, origin, callback);
    }

    @Override
    public final void onCancelled() {
        callback.onResult(null);
    }
}

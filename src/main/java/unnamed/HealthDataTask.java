/*
 * A runnable task that, when run, passes its stored tag and data to the client's health data
 * service. The data goes in a wrapper next to two empty wrappers.
 */
package unnamed;

import java.util.Objects;

public final class HealthDataTask extends SafeRunnable {
    public final HealthApp client;
    public final String tag;
    public final Object data;

    public HealthDataTask(HealthApp client, String tag, Object data) {
        super(client, false);
        this.client = client;
        this.tag = tag;
        this.data = data;
    }

    @Override
    public final void doWork() {
        HealthDataService service = client.service;
        // Throws NullPointerException with "null reference" when the client has no service yet,
        // before anything is logged.
        Objects.requireNonNull(service, "null reference");
        service.logHealthData(5, tag, new ObjectWrapperImpl<>(data), new ObjectWrapperImpl<>(null), new ObjectWrapperImpl<>(null));
    }
}

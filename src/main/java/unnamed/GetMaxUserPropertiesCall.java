/*
 * Work unit built on SafeRunnable that asks the measurement service for the user-property limit of
 * one property name and passes the answer to a callback; if cancelled, the callback receives null
 * instead.
 */
package unnamed;

import java.util.Objects;

public final class GetMaxUserPropertiesCall extends SafeRunnable {

  public final HealthApp measurement;
  public final String propertyName;
  public final PropertyCallback callback;

  public GetMaxUserPropertiesCall(HealthApp measurement, String propertyName, PropertyCallback callback) {
    super(measurement, true);
    this.measurement = measurement;
    this.propertyName = propertyName;
    this.callback = callback;
  }

  @Override
  public final void doWork() {
    MeasurementService service = measurement.service;
    // Throws NullPointerException when the service is not set at the time the work runs.
    Objects.requireNonNull(service, "null reference");
    service.getMaxUserProperties(propertyName, callback);
  }

  @Override
  public final void onCancelled() {
    callback.setResult(null);
  }

}

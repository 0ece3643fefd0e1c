/*
 * A task that ends the exposure of one ad unit when it runs, passing the unit id and the inherited
 * startElapsedMillis value to the health app's exposure recorder.
 */
package unnamed;

import java.util.Objects;

public final class AdUnitExposureTask extends SafeRunnable {

  public final HealthApp adContext;
  public final String adUnitId;

  public AdUnitExposureTask(final HealthApp healthApp, 
                            final String adUnitId) {
    super(healthApp, true);
    this.adContext = healthApp;
    this.adUnitId = adUnitId;
  }

  @Override
  public final void doWork() {
    ExposureRecorder healthAppUnitService =
        adContext.exposureRecorder;
    // Fails fast with a NullPointerException if the recorder has not been set on the context.
    Objects.requireNonNull(healthAppUnitService, "null reference");
    healthAppUnitService.endAdUnitExposure(adUnitId, startElapsedMillis);
  }
}

/*
 * Reports an activity resume to the client's ActivityEventService, wrapping the Activity in an
 * ObjectWrapperImpl and passing the startElapsedMillis value inherited from SafeRunnable.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

public final class ActivityResumeTask extends SafeRunnable {
   public final Activity activity;
   public final ActivityCallbacks owner;

   public ActivityResumeTask(ActivityCallbacks owner, Activity activity) {
      super(owner.client, true);
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void doWork() {
      ActivityEventService service = owner.client.service;
      // A missing service throws NullPointerException with the message "null reference".
      Objects.requireNonNull(service, "null reference");
      Activity current = activity;
      service.onActivityResumed(new ObjectWrapperImpl<>(current), startElapsedMillis);
   }
}

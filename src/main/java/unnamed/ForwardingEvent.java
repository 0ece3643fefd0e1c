/*
 * Carries one timeline update, made of a target, an index and a start and end time, and delivers
 * it to a TimelineListener when notified.
 */
package unnamed;

public final class ForwardingEvent implements Consumer {
   public final long endTime;
   public final int index;
   public final TimelineUpdate target;
   public final long startTime;

   public ForwardingEvent(TimelineUpdate target, int index, long startTime, long endTime) {
      this.target = target;
      this.index = index;
      this.startTime = startTime;
      this.endTime = endTime;
   }

   /**
    * The listener object must be a TimelineListener. Anything else fails the cast with a
    * ClassCastException.
    */
   @Override
   public final void notifyListener(Object listener) {
      TimelineUpdate target = this.target;
      int index = this.index;
      long startTime = this.startTime;
      long endTime = this.endTime;
      ((TimelineListener)listener).onTimelineUpdate(target, index, startTime, endTime);
   }
}

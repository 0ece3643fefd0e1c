/*
 * Consumer that forwards a stored timeline update, index and value to each TimelineListener passed
 * to accept.
 */
package unnamed;

public final class DispatchAction implements Consumer {
   public Object target;
   public int index;
   public long value;

   public DispatchAction() {
   }

   public DispatchAction(TimelineUpdate target, int index, long value) {
      this.target = target;
      this.index = index;
      this.value = value;
   }

   /**
    * The argument must be a TimelineListener or the cast throws ClassCastException; after the
    * no-argument constructor, target stays null until it is set.
    */
   @Override
   public final void accept(Object listener) {
      TimelineUpdate update = (TimelineUpdate)this.target;
      int index = this.index;
      long value = this.value;
      ((TimelineListener)listener).onTimelineUpdate(update, index, value);
   }
}

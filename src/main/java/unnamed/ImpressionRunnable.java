/*
 * Runs one of two deferred actions chosen by kind. Kind 0 passes key and timestamp to a
 * ServiceHolder's service and then logs the holder. Any other kind counts one more sighting of key
 * on an AdVisibilityTracker.
 */
package unnamed;

public final class ImpressionRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final String key;
  public final long timestamp;

  public ImpressionRunnable(Object obj, String key, long timestamp, int index) {
    this.kind = index;
    this.target = obj;
    this.key = key;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        ServiceHolder holder = (ServiceHolder) target;
        holder.service.trackEvent(key, timestamp);
        ServiceHolder holder2 = (ServiceHolder) target;
        holder2.service.log(holder2.toString());
        return;
      default:
        AdVisibilityTracker adVisibilityTracker = (AdVisibilityTracker) target;
        String adKey = key;
        long timestampMillis = timestamp;
        adVisibilityTracker.refresh();
        Logger3.checkKey(adKey);
        // Once the map is empty, the next ad recorded resets startTime.
        if (adVisibilityTracker.visibleCounts.isEmpty()) {
          adVisibilityTracker.startTime = timestampMillis;
        }
        Integer count = (Integer) adVisibilityTracker.visibleCounts.get(adKey);
        // A key already counted just increments, even at the cap. A new key is refused once 100
        // keys are held. Its timestamp is stored only on first sighting.
        if (count != null) {
          adVisibilityTracker.visibleCounts.put(adKey, count.intValue() + 1);
        } else if (adVisibilityTracker.visibleCounts.size() >= 100) {
          adVisibilityTracker.host.getSession().events.log("Too many ads visible");
          return;
        } else {
          adVisibilityTracker.visibleCounts.put(adKey, 1);
          adVisibilityTracker.timestamps.put(adKey, Long.valueOf(timestampMillis));
        }
        return;
    }
  }
}

/*
 * Ends one exposure of an ad unit on the tracker's worker thread, keeping a per-unit reference
 * count in exposureCounts. When a unit's count falls to zero, it logs how long the unit was
 * exposed, measured from that unit's start time in exposureStartTimes. When no unit remains
 * exposed, it logs the total ad exposure since firstAdExposureTime and then resets that time to 0.
 */
package unnamed;

public final class EndAdUnitExposureTask implements Runnable {
    public final AdVisibilityTracker tracker;
    public final String adUnitId;
    public final long exposureTime;

    public EndAdUnitExposureTask(AdVisibilityTracker adVisibilityTracker, String str, long j) {
        this.tracker = adVisibilityTracker;
        this.adUnitId = str;
        this.exposureTime = j;
    }

    @Override
    public final void run() {
        AdVisibilityTracker adVisibilityTracker = this.tracker;
        String str = this.adUnitId;
        long j = this.exposureTime;
        adVisibilityTracker.checkOnWorkerThread();
        Logger3.checkNotEmpty(str);
        Integer num = (Integer) adVisibilityTracker.exposureCounts.get(str);
        if (num != null) {
            ExposureState l = adVisibilityTracker.service.getScreenTracker().getCurrentScreen(false);
            // Example: two overlapping starts give a count of 2; the first end stores 1, and the
            // second reaches 0, removes the unit and logs its duration.
            int intValue = num.intValue() - 1;
            if (intValue == 0) {
                adVisibilityTracker.exposureCounts.remove(str);
                Long l2 = (Long) adVisibilityTracker.exposureStartTimes.get(str);
                if (l2 == null) {
                    adVisibilityTracker.service.getLogger().errorLog.log("First ad unit exposure time was never set");
                } else {
                    long longValue = l2.longValue();
                    adVisibilityTracker.exposureStartTimes.remove(str);
                    adVisibilityTracker.logAdUnitExposure(str, j - longValue, l);
                }
                if (adVisibilityTracker.exposureCounts.isEmpty()) {
                    long j2 = adVisibilityTracker.firstAdExposureTime;
                    // 0 marks an unset first exposure time, which is why the field is reset to 0
                    // after logging.
                    if (j2 == 0) {
                        adVisibilityTracker.service.getLogger().errorLog.log("First ad exposure time was never set");
                    } else {
                        adVisibilityTracker.logAdExposure(j - j2, l);
                        adVisibilityTracker.firstAdExposureTime = 0L;
                    }
                }
            } else {
                adVisibilityTracker.exposureCounts.put(str, Integer.valueOf(intValue));
            }
            return;
        }
        adVisibilityTracker.service.getLogger().errorLog.logValue("Call to endAdUnitExposure for unknown ad unit id", str);
    }
}

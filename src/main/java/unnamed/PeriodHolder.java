/*
 * Tracks one period of a timeline through a window index, an optional grouped period id and a
 * stored sequence number, and decides whether the period is still valid after the timeline
 * changes. updateIndex remaps the window index from an old timeline to a new one and reports
 * whether the holder still resolves. shouldKeep compares an incoming position against the stored
 * sequence number and group indices. The shared TimelineState supplies the scratch window and
 * period objects that remapping reuses.
 */
package unnamed;

public final class PeriodHolder {

    public MediaPeriodId periodId;
    public int windowIndex;
    public final String uid;
    public long requestedPositionUs;
    public boolean prepared;
    public boolean released;
    public final TimelineState timeline;

    public PeriodHolder(TimelineState timeline, String uid, int windowIndex, MediaPeriodId periodId) {
        this.timeline = timeline;
        this.uid = uid;
        this.windowIndex = windowIndex;
        // -1 marks a holder built without a period id, and shouldKeep then returns false. The id
        // itself is kept only when grouped, so a non-grouped id contributes just its sequence
        // number.
        requestedPositionUs = periodId == null ? -1 : periodId.sequenceNumber;
        if (periodId != null && periodId.isGrouped()) {
            this.periodId = periodId;
        }
    }

    public final boolean shouldKeep(TimelineUpdate timelineUpdate) {
        if (requestedPositionUs == -1) {
            return false;
        }
        PeriodPosition fixedPeriodPosition = timelineUpdate.position;
        if (fixedPeriodPosition == null) {
            return windowIndex != timelineUpdate.windowIndex;
        }
        // Once this check fails, the position's sequence number is at most the stored one, and
        // when periodId is set the stored value equals periodId.sequenceNumber.
        if (fixedPeriodPosition.sequenceNumber > requestedPositionUs) {
            return true;
        }
        if (periodId == null) {
            return false;
        }
        int nextWindowIndex = timelineUpdate.timeline.indexOf(fixedPeriodPosition.uid);
        int periodIndex = timelineUpdate.timeline.indexOf(periodId.uid);
        // A smaller sequence number, or a period earlier in the new timeline, rejects the update.
        // A later period keeps it, and the same period falls through to the group comparison.
        if (timelineUpdate.position.sequenceNumber < periodId.sequenceNumber || nextWindowIndex < periodIndex) {
            return false;
        }
        if (nextWindowIndex > periodIndex) {
            return true;
        }
        if (timelineUpdate.position.isGrouped()) {
            int nextAdGroupIndex = timelineUpdate.position.groupIndex;
            int nextAdIndexInAdGroup = timelineUpdate.position.indexInGroup;
            int periodAdGroupIndex = periodId.groupIndex;
            // When both are grouped, only a later group, or the same group with a later index, is
            // kept. For example, with stored group 1 index 0, position group 1 index 2 keeps it,
            // while group 1 index 0 or group 0 does not.
            if (nextAdGroupIndex <= periodAdGroupIndex) {
                return nextAdGroupIndex == periodAdGroupIndex && nextAdIndexInAdGroup > periodId.indexInGroup;
            }
            return true;
        }
        // For a non-grouped position, keep it when it has no next group (-1) or when its next
        // group lies after the stored one.
        int nextNextAdGroupIndex = timelineUpdate.position.nextGroupIndex;
        return nextNextAdGroupIndex == -1 || nextNextAdGroupIndex > periodId.groupIndex;
    }

    public final boolean updateIndex(Timeline oldTimeline, Timeline newTimeline) {
        int windowIndex = this.windowIndex;
        // Maps the window to the new timeline through the first of its periods that still exists there.
        resolve:
        {
            // When the old window exists, the index comes from the first of its periods still
            // present; if none survives, it becomes -1. An index past the old timeline's end stays
            // unchanged only while it fits in the new timeline.
            if (windowIndex < oldTimeline.windowCount()) {
                oldTimeline.getWindow(windowIndex, timeline.window, 0);
                for (int i = timeline.window.firstPeriodIndex; i <= timeline.window.lastPeriodIndex; i++) {
                    int newPeriodIndex = newTimeline.indexOf(oldTimeline.periodUid(i));
                    if (newPeriodIndex != -1) {
                        windowIndex = newTimeline.getPeriod(newPeriodIndex, timeline.period, false).windowIndex;
                        break resolve;
                    }
                }
                windowIndex = -1;
            } else if (windowIndex >= newTimeline.windowCount()) {
                windowIndex = -1;
            }
        }
        this.windowIndex = windowIndex;
        if (windowIndex == -1) {
            return false;
        }
        if (periodId == null) {
            return true;
        }
        // With a stored period id, the holder also needs that uid to exist in the new timeline.
        return newTimeline.indexOf(periodId.uid) != -1;
    }
}

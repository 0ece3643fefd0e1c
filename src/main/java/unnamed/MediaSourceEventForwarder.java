/*
 * Relays load events from one child of a CompositeMediaSource to the parent's listeners, after
 * translating the period id through the parent. Each event method first calls shouldForwardEvent.
 * That call drops the event when mapping fails. Otherwise it makes the cached media and DRM
 * dispatchers carry the event's window index and mapped period id, rebuilding either one from the
 * parent's listener list when it differs.
 */
package unnamed;

import java.io.IOException;

public final class MediaSourceEventForwarder implements MediaSourceEventListener, DrmSessionEventListener {
    public final CompositeMediaSource parent;
    public MediaSourceEventDispatcher windowInfo;
    public DrmEventDispatcher mediaPeriodInfo;
    /**
     * Key passed to parent.mapMediaPeriodId to identify this child.
     */
    public final Object periodKey;

    public MediaSourceEventForwarder(CompositeMediaSource source, Object key) {
        parent = source;
        // Both dispatchers start bound to window 0 with no period. The first event for any other
        // window, or with a period, replaces them.
        windowInfo = source.mediaSourceDispatcher.withParameters(0, null);
        mediaPeriodInfo = source.drmDispatcher.withParameters(0, null);
        periodKey = key;
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Each forwarding method runs only after shouldForwardEvent returns true, so windowInfo
        // already matches the event's window and period.
        if (shouldForwardEvent(windowIndex, mediaPeriodId)) {
            windowInfo.loadStarted(loadEventInfo, mediaLoadData);
        }
    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (shouldForwardEvent(windowIndex, mediaPeriodId)) {
            windowInfo.loadCompleted(loadEventInfo, mediaLoadData);
        }
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        if (shouldForwardEvent(windowIndex, mediaPeriodId)) {
            windowInfo.upstreamDiscarded(mediaLoadData);
        }
    }

    @Override
    public final void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean wasCanceled) {
        if (shouldForwardEvent(windowIndex, mediaPeriodId)) {
            windowInfo.loadError(loadEventInfo, mediaLoadData, iOException, wasCanceled);
        }
    }

    @Override
    public final void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (shouldForwardEvent(windowIndex, mediaPeriodId)) {
            windowInfo.loadCanceled(loadEventInfo, mediaLoadData);
        }
    }

    public final boolean shouldForwardEvent(int windowIndex, MediaPeriodId mediaPeriodId) {
        MediaPeriodId mappedPeriodId;
        // A null period id is forwarded without mapping. A non-null id that the parent maps to
        // null drops the event.
        if (mediaPeriodId != null) {
            mappedPeriodId = parent.mapMediaPeriodId(periodKey, mediaPeriodId);
            if (mappedPeriodId == null) {
                return false;
            }
        } else {
            mappedPeriodId = null;
        }
        // Recreate the dispatchers when the window or period changed
        MediaSourceEventDispatcher sourceDispatcher = windowInfo;
        // With a dispatcher cached for window 0, an event for window 2 builds a new one for window
        // 2. Later events with the same window and period reuse it.
        if (sourceDispatcher.windowIndex != windowIndex || !AndroidVersion.areEqual(sourceDispatcher.mediaPeriodId, mappedPeriodId)) {
            MediaSourceEventDispatcher parentSourceDispatcher = parent.mediaSourceDispatcher;
            windowInfo = new MediaSourceEventDispatcher(parentSourceDispatcher.listeners, windowIndex, mappedPeriodId);
        }
        DrmEventDispatcher drmDispatcher = mediaPeriodInfo;
        // The DRM dispatcher is checked on its own, so after a forwarded event both dispatchers
        // are bound to the same window and period.
        if (drmDispatcher.windowIndex != windowIndex || !AndroidVersion.areEqual(drmDispatcher.mediaPeriodId, mappedPeriodId)) {
            DrmEventDispatcher parentDrmDispatcher = parent.drmDispatcher;
            mediaPeriodInfo = new DrmEventDispatcher(parentDrmDispatcher.listeners, windowIndex, mappedPeriodId);
        }
        return true;
    }
}

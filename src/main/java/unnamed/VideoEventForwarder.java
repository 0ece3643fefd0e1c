/*
 * Forwards video lifecycle events to a remote callback reached through a StorageSource's video
 * controller. Each event looks the callback up afresh and does nothing when there is none. A
 * RemoteException from the call is logged, not rethrown, so a remote failure does not propagate to
 * the caller.
 */
package unnamed;

import android.os.RemoteException;

public final class VideoEventForwarder extends VideoHolder.LifecycleCallbacks {
    public final StorageSource videoController;

    public VideoEventForwarder(StorageSource videoController2) {
        this.videoController = videoController2;
    }

    /**
     * Returns null both when the source has no controller and when fetching its callback throws
     * RemoteException, so callers only need a null check.
     */
    public static ICoreCallback getVideoController(StorageSource videoController2) {
        VideoControllerHandle videoController1 = videoController2.getVideoController();
        if (videoController1 == null) {
            return null;
        }
        try {
            return videoController1.getCallback();
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * Video end maps to onStop, play maps to onResume, and pause maps to onPause on the remote
     * callback.
     */
    @Override
    public final void onVideoEnd2() {
        ICoreCallback videoController1 = getVideoController(this.videoController);
        if (videoController1 == null) {
            return;
        }
        try {
            videoController1.onStop();
        } catch (RemoteException e) {
            CacheLogger.error("Unable to call onVideoEnd()", e);
        }
    }

    @Override
    public final void onVideoPlay() {
        ICoreCallback videoController1 = getVideoController(this.videoController);
        if (videoController1 == null) {
            return;
        }
        try {
            videoController1.onResume();
        } catch (RemoteException e) {
            CacheLogger.error("Unable to call onVideoEnd()", e);
        }
    }

    @Override
    public final void onVideoPause() {
        ICoreCallback videoController1 = getVideoController(this.videoController);
        if (videoController1 == null) {
            return;
        }
        try {
            videoController1.onPause();
        } catch (RemoteException e) {
            CacheLogger.error("Unable to call onVideoEnd()", e);
        }
    }
}

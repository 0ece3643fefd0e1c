// Stand-in for the ad-config library's rewarded-video manager (inshot.collage.adconfig): no ad
// network is reached, so no video ever loads. A load reports "failed" to the listener on the main
// thread, as a no-fill would; show() answers false and the state stays STATE_IDLE (no reward).
package inshot.collage.adconfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class RewardedAdManager {

    public static final RewardedAdManager INSTANCE = new RewardedAdManager();

    /** No video shown and no reward earned (callers treat 2 as "reward earned"). */
    public static final int STATE_IDLE = 0;

    /** Told how a load ended and whether the video was watched to the reward. */
    public interface Listener {
        void onAdLoaded();

        void onRewarded(boolean isCompletedView);

        void onAdFailed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int state = STATE_IDLE;

    private RewardedAdManager() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Requests a video; there is no fill, so the listener hears onAdFailed. */
    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener l = listener;
                if (l != null) {
                    l.onAdFailed();
                }
            }
        });
    }

    /** Shows a loaded video; none is ever loaded, so false. */
    public boolean show(Activity activity) {
        return false;
    }

    public int getState() {
        return state;
    }

    /** Forgets the last video's outcome. */
    public void reset() {
        state = STATE_IDLE;
    }
}

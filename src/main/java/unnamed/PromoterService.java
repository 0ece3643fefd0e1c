package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The promoter's periodic check-in (PromoterHelper starts it every "update_interval" days). No
 * update server is configured in this build, so it only records the check-in time and stops.
 */
public class PromoterService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PromoterPrefs.getPrefs(this).edit().putLong("last_post_time", System.currentTimeMillis()).apply();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

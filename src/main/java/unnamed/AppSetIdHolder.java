package unnamed;

import android.content.Context;

import javax.annotation.concurrent.GuardedBy;

public final class AppSetIdHolder {

    public static final Object lock = new Object();
    @GuardedBy("lock")
    public static FutureProvider appSetIdClient = null;
    @GuardedBy("lock")
    public static PendingResult appSetIdInfo = null;

    /**
     * The client is created once; a fetch still in progress is never replaced.
     */
    public static void ensureAppSetId(final Context context, final boolean ensure) {
        synchronized (lock) {
            // If the client doesn't exist, create one
            if (appSetIdClient == null) {
                appSetIdClient = new AppSetIdClient(context);
            }
            // Fetch again when there is no result, the last one failed, or ensure is set and the
            // last one finished.
            if (appSetIdInfo == null || (appSetIdInfo.isComplete() && !appSetIdInfo.isSuccessful())
                    || (ensure && appSetIdInfo.isComplete())) {
                // If the Appset Id is not obtained or it's the time to refresh the current Appset
                // Id, verify the appSetIdClient is not null then fetch the Appset Id.
                Logger3.checkNotNull(appSetIdClient, "the appSetIdClient shouldn't be null");
                appSetIdInfo = appSetIdClient.fetch();
            }
        }
    }
}

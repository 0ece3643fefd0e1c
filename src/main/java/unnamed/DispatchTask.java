/*
 * Runs one of six actions on its target, chosen by kind: report a billing result with empty
 * results, pause an ad view's remote ad, release an ad container's holder, release a releasable,
 * clear a flag, or call a session owner with its key and false. The target must be of the type
 * that kind expects, or the cast throws ClassCastException.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Objects;

public final class DispatchTask implements Runnable {
    /**
     * Values 0 to 4 select specific actions; any other value takes the session branch.
     */
    public final int kind;

    public final Object target;

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ResultHandler handler = (ResultHandler) this.target;
                BillingStatus status = BillingCodes.NO_THROTTLE_ON_CONSUME;
                ResultList defaultList = ResultLists.DEFAULT;
                handler.handle(status, EmptyResults.INSTANCE);
                return;
            }
            case 1: {
                AdView adView = (AdView) this.target;
                // A RemoteException from pausing is logged with code #007, and an
                // IllegalStateException goes to the crash logger, so neither escapes run().
                try {
                    AdController adController = adView.adController;
                    Objects.requireNonNull(adController);
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        RemoteAd remoteAd = adController.remoteAd;
                        // The pause is skipped when no remote ad is present.
                        if (remoteAd != null) {
                            remoteAd.pause();
                        }
                    } catch (RemoteException e) {
                        CacheLogger.error("#007 Could not call remote method.", e);
                    }
                } catch (IllegalStateException e) {
                    CrashLogger.getInstance(adView.getContext()).logException(e, "BaseAdView.pause");
                }
                return;
            }
            case 2:
                AdHolder adHolder = ((AdContainer) this.target).holder;
                // Does nothing when the container has no holder.
                if (adHolder != null) {
                    ((AdHolderImpl) adHolder).release();
                    return;
                }
                return;
            case 3:
                ((Releasable) this.target).release();
                return;
            case 4:
                ((Flagged) this.target).enabled = false;
                return;
            default:
                Session session = (Session) this.target;
                session.listener.owner.apply(session.key, false);
                return;
        }
    }
}

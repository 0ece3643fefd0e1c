/*
 * Runnable that calls adView.w.d with request.a; an IllegalStateException from it goes to n44 with
 * the tag "BaseAdView.loadAd" instead of escaping run.
 */
package unnamed;

public final class AdLoadTask implements Runnable {

    public final kc adView;

    public final a2 request;

    public AdLoadTask(kc adView, a2 request) {
        this.adView = adView;
        this.request = request;
    }

    @Override
    public final void run() {
        kc adView = this.adView;
        a2 adRequest = this.request;
        try {
            adView.w.d(adRequest.a);
        } catch (IllegalStateException e) {
            n44.c(adView.getContext()).a(e, "BaseAdView.loadAd");
        }
    }
}

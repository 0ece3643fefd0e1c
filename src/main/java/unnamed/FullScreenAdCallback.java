/*
 * Forwards t84 events to a FullScreenContentCallback, one listener method per override; a null
 * listener turns every call into a no-op.
 */
package unnamed;

public final class FullScreenAdCallback extends t84 {
    public final FullScreenContentCallback listener;

    public FullScreenAdCallback(FullScreenContentCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void a() {
        if (this.listener != null) {
            this.listener.onAdClicked();
        }
    }

    @Override
    public final void b() {
        if (this.listener != null) {
            this.listener.onAdImpression();
        }
    }

    @Override
    public final void c() {
        if (this.listener != null) {
            this.listener.onAdDismissedFullScreenContent();
        }
    }

    @Override
    public final void d() {
        if (this.listener != null) {
            this.listener.onAdShowedFullScreenContent();
        }
    }

    /**
     * The failure is converted with adError.P() before the listener receives it.
     */
    @Override
    public final void f0(i85 adError) {
        if (this.listener != null) {
            this.listener.onAdFailedToShowFullScreenContent(adError.P());
        }
    }
}

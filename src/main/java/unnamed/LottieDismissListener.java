/*
 * Dialog dismiss callback that cancels the given Lottie animation so it stops when the dialog
 * closes. A null view is tolerated, and the stored context is not read here.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Stops the loading dialog's animation when the dialog goes away.
 */
public final class LottieDismissListener implements DialogInterface.OnDismissListener {
    public final LottieAnimationView lottieView;
    public final Context context;

    public LottieDismissListener(LottieAnimationView lottieView, Context context) {
        this.lottieView = lottieView;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }
}

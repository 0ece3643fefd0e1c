/*
 * Asks the presenter's view either to show the purchase-success celebration, when the preference
 * allows it, or to navigate to SubscribeProFragment.
 */
package unnamed;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

import java.util.Objects;

public final class SubscribeRunnable implements Runnable {
   public final SubscribeProPresenter presenter;

   public SubscribeRunnable(SubscribeProPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void run() {
      BasePresenter basePresenter = this.presenter;
      Objects.requireNonNull(basePresenter);
      boolean showCelebrate = AppPreferences.isEnableShowProCelebrate();
      // The cast expects the view to be a SubscribeProView; any other view throws
      // ClassCastException here.
      SubscribeProView view = (SubscribeProView) basePresenter.mView;
      if (showCelebrate) {
         view.onPurchaseSuccess(true);
      } else {
         view.navigateTo(SubscribeProFragment.class);
      }

   }
}

/*
 * Click handler that shows the presenter's progress indicator and starts a purchase query through
 * the billing manager when the network is reachable. Without a network it only shows a toast.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.commonfragment.ConsumePurchasesFragment;

import photogridmaker.photocollage.photogrid.R;

public final class ConsumeClickListener implements View.OnClickListener {
   public ConsumeClickListener(ConsumePurchasesFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      MvpFragment fragment = this.fragment;
      int defaultType = ConsumePurchasesFragment.DEFAULT_TYPE;
      // The fragment's presenter must be a ConsumePurchasesPresenter, or this cast throws
      // ClassCastException.
      ConsumePurchasesPresenter presenter = (ConsumePurchasesPresenter) fragment.presenter;
      if (!NetworkUtils.isAvailable(presenter.context)) {
         AppUtils.showToast(presenter.context.getString(R.string.lo), 0);
      } else {
         // The progress text is the localized string followed by " ...".
         presenter.mView.showProgress(true, String.format("%s ...", presenter.context.getResources().getString(R.string.ok)));
         presenter.billingManager.queryPurchases();
      }

   }

   public final ConsumePurchasesFragment fragment;
}

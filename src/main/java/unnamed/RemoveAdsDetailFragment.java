/*
 * Store detail screen for the remove-ads purchase. Until the purchase is recorded, it shows an
 * active button with a highlighted price title. After that, the button is cleared and disabled and
 * an icon is shown. It listens for billing preference changes from onViewCreated to onDestroyView.
 * On a change to the remove-ads key, it refreshes itself and every store fragment in the activity.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalralin.collagemaker.CollageMakerApplication;

import photogridmaker.photocollage.photogrid.R;

public class RemoveAdsDetailFragment extends BaseFilterFragment implements View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {
  public static final int DEFAULT_FLAG = 0;

  public TextView mRemoveAdsButton;
  public AppCompatImageView mRemoveAdsIcon;

  @Override
  public int getLayoutId() {
    return R.layout.du;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BillingState.unregister(this);
  }

  public final void updateRemoveAdsState() {
    // Returns early if called before onViewCreated has bound the views.
    if (mRemoveAdsButton == null) {
      return;
    }
    // Purchased state: text and click handling are cleared and the button is disabled, so it
    // cannot start another purchase.
    if (BillingState.isPurchased(CollageMakerApplication.getAppContext())) {
      mRemoveAdsButton.setText(null);
      mRemoveAdsButton.setOnClickListener(null);
      mRemoveAdsButton.setEnabled(false);
      mRemoveAdsIcon.setVisibility(View.VISIBLE);
    } else {
      mRemoveAdsIcon.setVisibility(View.GONE);
      // The price is a fixed string, given to the store manager to build the highlighted title.
      mRemoveAdsButton.setText(getString(R.string.od,
          CloudStoreManager.getInstance().buildHighlightedTitle("photogridmaker.photocollage.photogrid.removeads", "$2.99", false))
      );
      mRemoveAdsButton.setOnClickListener(this);
      mRemoveAdsButton.setEnabled(true);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    String removeAdsIntroduce = getString(R.string.oc);
    String removeAdsDetail = getString(R.string.oe);
    mRemoveAdsButton = (TextView) view.findViewById(R.id.f7);
    mRemoveAdsIcon = (AppCompatImageView) view.findViewById(R.id.pz);
    updateRemoveAdsState();
    TextView textIntroduce = (TextView) view.findViewById(R.id.a_x);
    TextView textDetail = (TextView) view.findViewById(R.id.ac3);
    final ImageView gifView = (AppCompatImageView) view.findViewById(R.id.ta);
    // The icon work is posted to the view's queue, so it runs on a later pass of the main thread,
    // not during onViewCreated.
    gifView.post(new IconPostRunnable(this, gifView, DEFAULT_FLAG));
    textDetail.setText(removeAdsIntroduce);
    textIntroduce.setText(removeAdsDetail);
    view.findViewById(R.id.f0).setOnClickListener(this);
    // Paired with the unregister call in onDestroyView, so preference callbacks stop once the view
    // is gone.
    BillingState.register(this);
  }

  @Override
  public void onClick(View view) {
    // Ignores clicks when isAdded() is false or the activity is missing or finishing.
    if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    switch (view.getId()) {
      // The close control removes this fragment with an exit animation. commitAllowingStateLoss
      // lets the removal go through even after the activity state has been saved.
      case R.id.f0:
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(0, R.anim.r);
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
        break;
      case R.id.f7:
        CloudStoreManager.getInstance().purchase(getActivity(), "photogridmaker.photocollage.photogrid.removeads");
        break;
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    Logger2.log("StoreRemoveAdDetailFragment", "onSharedPreferenceChanged key = " + key);
    // Only the remove-ads key triggers an update. The other store fragments then refresh their
    // adapters to reflect the new purchase state.
    if ("photogridmaker.photocollage.photogrid.removeads".equals(key)) {
      updateRemoveAdsState();
      FragmentManager fm = getActivity().getSupportFragmentManager();
      for (Fragment fragment : fm.getFragments()) {
        if (fragment instanceof BaseStoreFragment) {
          ((BaseStoreFragment) fragment).refreshAdapter();
        }
      }
    }
  }

  @Override
  public String getScreenName() {
    return "StoreRemoveAdDetailFragment";
  }
}

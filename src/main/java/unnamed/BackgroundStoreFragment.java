package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.store.StoreActivity;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The background tab of the store: every background package, with its detail page.
 */
public class BackgroundStoreFragment extends StoreTabFragment {
    /** STORE_AUTOSHOW_TYPE of backgrounds: the editor opens its background list. */
    public static final int AUTOSHOW_TYPE_BACKGROUND = 4;

    @Override
    public List<RemoteResource> getStoreItems() {
        return CloudStoreManager.getInstance().allBgs;
    }

    @Override
    public BaseStoreDetailFragment getStoreDetailFragment() {
        return new BackgroundDetailFragment();
    }

    @Override
    public String getScreenName() {
        return "BackgroundStoreFragment";
    }

    @Override
    public void bindPriceText(TextView textView, int count) {
        UiUtils.setViewVisible(textView, true);
        textView.setText(getString(R.string.b9, count));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadStoreItems();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topBarTitle.setText(R.string.b5);
    }

    /**
     * In the store the chosen background is handed back to the caller; on the home screen it is
     * opened in the editor; elsewhere the store closes over the background list, which shows the
     * downloaded package.
     */
    @Override
    public void useItem(RemoteResource item) {
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithAutoShow(item.packageKey, AUTOSHOW_TYPE_BACKGROUND);
            return;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openStoreWithItem(item.packageKey, AUTOSHOW_TYPE_BACKGROUND);
            return;
        }
        FragmentUtils.removeFragment((AppCompatActivity) getActivity(), BackgroundStoreFragment.class);
    }
}

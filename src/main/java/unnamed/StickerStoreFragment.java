package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.store.StoreActivity;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The sticker tab of the store: every sticker package (StickerGroupItem), with its detail page.
 */
public class StickerStoreFragment extends StoreTabFragment {

    @Override
    public List<RemoteResource> getStoreItems() {
        return CloudStoreManager.getInstance().allStickers;
    }

    @Override
    public BaseStoreDetailFragment getStoreDetailFragment() {
        return new StoreStickerDetailFragment();
    }

    @Override
    public String getScreenName() {
        return "StickerStoreFragment";
    }

    @Override
    public void bindPriceText(TextView textView, int count) {
        UiUtils.setViewVisible(textView, true);
        textView.setText(getString(R.string.fg, count));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadStoreItems();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topBarTitle.setText(R.string.rb);
    }

    /**
     * In the store the package is handed back to the caller (kind 0 stickers, 1 tattoos); on the
     * home screen it is opened in the editor; in the editor the store closes and the open sticker
     * pager moves to the package.
     */
    @Override
    public void useItem(RemoteResource item) {
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithAutoShow(item.packageKey, item.kind);
            return;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openStoreWithItem(item.packageKey, item.kind);
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        FragmentUtils.removeFragment(activity, StickerStoreFragment.class);
        StickerFragment stickerFragment = (StickerFragment) FragmentUtils.findFragment(activity, StickerFragment.class);
        if (stickerFragment != null) {
            ViewPager pager = stickerFragment.mViewPager;
            if (pager != null) {
                pager.setCurrentItem(CloudStoreManager.getInstance().getStickerIndex(item.packageKey));
            }
        }
    }
}

package unnamed;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.store.StoreActivity;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * One section of a sectioned store page (backgrounds, templates): the list of items it was given,
 * with the detail page and "use" of each item's kind.
 */
public class StoreItemFragment extends StoreTabFragment {
    /** The section's items; the page keeps showing exactly these. */
    public List<RemoteResource> sectionItems;

    @Override
    public List<RemoteResource> getStoreItems() {
        if (sectionItems == null) {
            sectionItems = new ArrayList<>(storeItems);
        }
        return sectionItems;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // storeItems was set by the creator; it is refiltered into a list of this page's own.
        filterVisibleItems(new ArrayList<>(getStoreItems()));
    }

    @Override
    public BaseStoreDetailFragment getStoreDetailFragment() {
        // A section holds items of one kind, so the first item decides.
        RemoteResource item = storeItems.isEmpty() ? null : storeItems.get(0);
        if (item instanceof FontBean) {
            return new FontDetailFragment();
        }
        if (item instanceof ItemBean) {
            return new StoreFilterDetailFragment();
        }
        if (item instanceof StickerGroupItem) {
            return new StoreStickerDetailFragment();
        }
        return new BackgroundDetailFragment();
    }

    @Override
    public String getScreenName() {
        return "StoreItemFragment";
    }

    @Override
    public void bindPriceText(TextView textView, int count) {
        UiUtils.setViewVisible(textView, true);
        textView.setText(getString(R.string.b9, count));
    }

    /**
     * Hands the item to the store's caller or the home screen (a template to the picker in
     * poster mode, whose editor lays the photos into it); elsewhere the store closes.
     */
    @Override
    public void useItem(RemoteResource item) {
        int type = item instanceof FontBean ? FontDetailFragment.AUTOSHOW_TYPE_FONT
                : item instanceof ItemBean ? 2
                : item instanceof StickerGroupItem ? item.kind
                : BackgroundStoreFragment.AUTOSHOW_TYPE_BACKGROUND;
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithAutoShow(item.packageKey, type);
        } else if (getActivity() instanceof MainActivity && item instanceof PageConfig) {
            // A template opens the picker in template mode; its editor finds the template by
            // STORE_AUTOSHOW_NAME (back from it, home reopens this store: file source 64).
            MainActivity home = (MainActivity) getActivity();
            home.getIntent().putExtra("STORE_AUTOSHOW_NAME", item.packageKey);
            home.getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
            ((ImageMainPresenter) home.mPresenter).showImageSelectorActivity(home, FeatureFlags.MODE_POSTER);
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openStoreWithItem(item.packageKey, type);
        } else if (getActivity() instanceof AppCompatActivity) {
            FragmentUtils.removeFragment((AppCompatActivity) getActivity(), StoreGroupFragment.class);
        }
    }
}

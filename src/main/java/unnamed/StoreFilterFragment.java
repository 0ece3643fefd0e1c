/*
 * A store screen that lists the filter packs held in CloudStoreManager's shared allFilters list
 * and gives the base store fragment its detail fragment, item layout, margins, header count and
 * price text. On create it asks the manager to refresh all stores if that list is still empty, and
 * otherwise filters the loaded items. Choosing an item removes this fragment and passes the item's
 * package key to the host activity: the store activity finishes with it, the image edit and free
 * screens select it in their filter fragments, and batch edit selects it directly.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.store.StoreActivity;

import photogridmaker.photocollage.photogrid.R;

import java.util.List;

public class StoreFilterFragment extends BaseStoreFragment {

    @Override
    public List<RemoteResource> getStoreItems() {
        return CloudStoreManager.getInstance().allFilters;
    }
    
    
    @Override
    public BaseStoreDetailFragment getStoreDetailFragment() {
        return new StoreFilterDetailFragment();
    }


    @Override
    public String getScreenName() {
        // A fixed name reported for this screen.
        return "StoreFilterFragment";
    }

    
    
    @Override
    public int getItemTopMargin() {
        // Converts 20 dp to pixels for the current display density.
        return DensityUtils.dpToPx(getContext(), 20);
    }

    @Override
    public void bindPriceText(TextView textView, int largeSize) {
        UiUtils.setViewVisible(textView, true);
        // Makes the view visible, then fills the R.string.fg format with the given number.
        textView.setText(getString(R.string.fg, largeSize));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<RemoteResource> items = CloudStoreManager.getInstance().allFilters;
        // When the list is empty nothing is filtered; refreshAllStoresDebounced is called instead.
        if (items.isEmpty()) {
            CloudStoreManager.getInstance().refreshAllStoresDebounced();
        } else {
            filterVisibleItems(items);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topBarTitle.setText(R.string.fe);
        UiUtils.setTextUpperCase(topBarTitle, getContext());
    }

    /**
     * Applies the chosen filter in the screen that hosts this fragment.
     */
    @Override
    public void useItem(RemoteResource item) {
        // The fragment is removed before routing, for every host type.
        FragmentUtils.removeFragment((AppCompatActivity) getActivity(), StoreFilterFragment.class);
        ImageCustomStickerFilterFragment fragment;

        // StoreActivity returns at once after finishWithAutoShow; the batch-edit branch passes the
        // same 2 along with the key.
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithAutoShow(item.packageKey, 2);
            return;
        }

        // In the image edit and free screens the key goes to the screen's own filter fragment, if
        // it is added, and then to the ImageCustomStickerFilterFragment, if one is found.
        if (getActivity() instanceof ImageEditActivity) {
            ImageFilterFragment imageFilterFragment = (ImageFilterFragment) FragmentUtils.findFragment((AppCompatActivity) getActivity(), ImageFilterFragment.class);
            if (imageFilterFragment != null && imageFilterFragment.isAdded()) {
                imageFilterFragment.selectFilterByName(item.packageKey);
            }
            fragment = (ImageCustomStickerFilterFragment) FragmentUtils.findFragment((AppCompatActivity) getActivity(), ImageCustomStickerFilterFragment.class);
        } else if (getActivity() instanceof ImageFreeActivity) {
            FreeFilterFragment freeFilterFragment = (FreeFilterFragment) FragmentUtils.findFragment((AppCompatActivity) getActivity(), FreeFilterFragment.class);
            if (freeFilterFragment != null && freeFilterFragment.isAdded()) {
                freeFilterFragment.selectFilterByName(item.packageKey);
            }
            fragment = (ImageCustomStickerFilterFragment) FragmentUtils.findFragment((AppCompatActivity) getActivity(), ImageCustomStickerFilterFragment.class);
        } else {
            // Any other host gets only the removal above.
            if (getActivity() instanceof BatchEditActivity) {
                ((BatchEditActivity) getActivity()).selectItemByKey(2, item.packageKey);
            }
            return;
        }

        // When no custom sticker filter fragment is found, only the main filter fragment's
        // selection applies.
        if (fragment == null) return;

        fragment.selectFilterByName(item.packageKey);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fe;
    }

    @Override
    public int getHeaderOffset() {
        // Converts 15 dp to pixels for the current display density.
        return DensityUtils.dpToPx(getContext(), 15);
    }

    @Override
    public int getHeaderItemCount() {
        return 2;
    }
}

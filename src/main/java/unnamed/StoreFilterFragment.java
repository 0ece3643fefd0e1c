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
        return "StoreFilterFragment";
    }

    
    
    @Override
    public int getItemTopMargin() {
        return DensityUtils.dpToPx(g2(), 20);
    }

    @Override
    public void bindPriceText(TextView textView, int largeSize) {
        UiUtils.setVisible(textView, true);
        UiUtils.setText(textView, z2(R.string.fg, largeSize));
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        List<RemoteResource> items = CloudStoreManager.getInstance().allFilters;
        if (items.isEmpty()) {
            CloudStoreManager.getInstance().refreshAllStoresDebounced();
        } else {
            filterVisibleItems(items);
        }
    }

    @Override
    public void Z2(View view, Bundle savedInstanceState) {
        super.Z2(view, savedInstanceState);
        topBarTitle.setText(R.string.fe);
        UiUtils.applyStyle(topBarTitle, g2());
    }

    /**
     * Applies the chosen filter in the screen that hosts this fragment.
     */
    @Override
    public void useItem(RemoteResource item) {
        FragmentUtils.removeFragment((AppCompatActivity) d2(), StoreFilterFragment.class);
        ImageCustomStickerFilterFragment fragment;

        if (d2() instanceof StoreActivity) {
            ((StoreActivity) d2()).finishWithAutoShow(item.packageKey, 2);
            return;
        }

        if (d2() instanceof ImageEditActivity) {
            ImageFilterFragment imageFilterFragment = (ImageFilterFragment) FragmentUtils.findFragment((AppCompatActivity) d2(), ImageFilterFragment.class);
            if (imageFilterFragment != null && imageFilterFragment.G2()) {
                imageFilterFragment.selectFilterByName(item.packageKey);
            }
            fragment = (ImageCustomStickerFilterFragment) FragmentUtils.findFragment((AppCompatActivity) d2(), ImageCustomStickerFilterFragment.class);
        } else if (d2() instanceof ImageFreeActivity) {
            FreeFilterFragment freeFilterFragment = (FreeFilterFragment) FragmentUtils.findFragment((AppCompatActivity) d2(), FreeFilterFragment.class);
            if (freeFilterFragment != null && freeFilterFragment.G2()) {
                freeFilterFragment.selectFilterByName(item.packageKey);
            }
            fragment = (ImageCustomStickerFilterFragment) FragmentUtils.findFragment((AppCompatActivity) d2(), ImageCustomStickerFilterFragment.class);
        } else {
            if (d2() instanceof BatchEditActivity) {
                ((BatchEditActivity) d2()).selectItemByKey(2, item.packageKey);
            }
            return;
        }

        if (fragment == null) return;

        fragment.selectFilterByName(item.packageKey);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fe;
    }

    @Override
    public int getHeaderOffset() {
        return DensityUtils.dpToPx(g2(), 15);
    }

    @Override
    public int getHeaderItemCount() {
        return 2;
    }
}

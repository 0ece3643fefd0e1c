/*
 * Detail screen for a sticker pack in the store. On a subscribe click it closes the store
 * fragments and then acts according to the host activity: a StoreActivity finishes with auto-show,
 * a MainActivity opens the store at the item, and any other host scrolls its sticker and tattoo
 * pagers to the pack. initExtras rebuilds the store item from its saved JSON when none is set yet.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.store.StoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreStickerDetailFragment extends BaseStoreDetailFragment {

    @Override
    public String getScreenName() {
        return "StoreStickerDetailFragment";
    }

    @Override
    public void onSubscribeClicked() {
        // The three store fragments are removed before the host check, so the sticker and tattoo
        // lookups below run after they are gone.
        FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), StoreStickerDetailFragment.class);
        FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), StickerStoreFragment.class);
        FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity) getActivity(), StoreCategoryFragment.class);
        if (getActivity() instanceof StoreActivity) {
            StoreActivity activity = (StoreActivity) getActivity();
            // Requires storeBean to be a StickerGroupItem. A sticker type of 1 passes 0; any other
            // type passes 1.
            activity.finishWithAutoShow(storeBean.packageKey,
                    ((StickerGroupItem) storeBean).stickerType == 1 ? 0 : 1);
        } else if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            // The package key and kind are passed as they are; no type cast of storeBean is needed
            // on this path.
            activity.openStoreWithItem(storeBean.packageKey, storeBean.kind);
        } else {
            // 更新列表UI
            StickerFragment f = (StickerFragment) FragmentUtils.findFragment
                    ((androidx.appcompat.app.AppCompatActivity) getActivity(), StickerFragment.class);
            if (f != null) {
                String itemName = storeBean.packageKey;
                ViewPager p = f.mViewPager;
                if (p != null) {
                    //移动到对应item
                    p.setCurrentItem(CloudStoreManager.getInstance().getStickerIndex(itemName));
                }
            }

            // The tattoo pager is moved to the same getStickerIndex result as the sticker pager,
            // and each pager is updated only if its fragment and ViewPager exist.
            TattooFragment f2 = (TattooFragment) FragmentUtils.findFragment
                    ((androidx.appcompat.app.AppCompatActivity) getActivity(), TattooFragment.class);
            if (f2 != null) {
                String itemName = storeBean.packageKey;
                ViewPager p = f2.mViewPager;
                if (p != null) {
                    //移动到对应item
                    p.setCurrentItem(CloudStoreManager.getInstance().getStickerIndex(itemName));
                }
            }

        }
    }

    @Override
    public void initExtras(Bundle b) {
        try {
            // A bean that is already set is kept, and the saved copy is read only when none
            // exists.
            if (b != null && storeBean == null) {
                String json = b.getString("mStoreBean");
                if (!TextUtils.isEmpty(json)) {
                    Logger2.log("StoreStickerDetailFragment", "restore storeStickerBean from bundle");
                    JSONObject obj = new JSONObject(json);
                    // The saved JSON is always rebuilt as a StickerGroupItem, which matches the
                    // cast in onSubscribeClicked.
                    storeBean = new StickerGroupItem(obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.log("StoreStickerDetailFragment", "restore storeStickerBean occur exception");
        }
    }
}

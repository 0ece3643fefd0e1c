/*
 * Store detail screen for a filter pack. It restores its item bean from saved state and, when the
 * user subscribes, sends the pack key to whichever activity is hosting it. Inside the store
 * activity it finishes with auto-show. Anywhere else it first removes this fragment and the store
 * filter list, then opens the store from the main screen, selects the filter by name in the edit
 * screens' filter fragments, or selects the item in batch edit.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.store.StoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreFilterDetailFragment extends BaseStoreDetailFragment
{
    @Override
    public String getScreenName() {
        return "StoreFilterDetailFragment";
    }
    
    @Override
    public void onSubscribeClicked() {
        // In the store activity no fragments are removed; the activity finishes and receives the
        // pack key and 2.
        if (this.getActivity() instanceof StoreActivity) {
            ((StoreActivity)this.getActivity()).finishWithAutoShow(storeBean.packageKey, 2);
        }
        else {
            // Both store fragments are removed first for every host other than the store activity,
            // before any host-specific step.
            FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity)this.getActivity(), (Class)StoreFilterDetailFragment.class);
            FragmentUtils.removeFragment((androidx.appcompat.app.AppCompatActivity)this.getActivity(), (Class)StoreFilterFragment.class);
            if (this.getActivity() instanceof MainActivity) {
                ((MainActivity)this.getActivity()).openStoreWithItem(storeBean.packageKey, 2);
            }
            else {
                // For the image-edit and free-edit activities, the filter is selected in the main
                // filter fragment when it is attached, and then in the custom sticker filter
                // fragment; if that fragment is missing, the method returns early.
                final ImageCustomStickerFilterFragment stickerFilterFragment;
                if (this.getActivity() instanceof ImageEditActivity) {
                    final ImageFilterFragment imageFilterFragment = (ImageFilterFragment)FragmentUtils.findFragment((androidx.appcompat.app.AppCompatActivity)this.getActivity(), (Class)ImageFilterFragment.class);
                    // The isAdded check skips a fragment that was found but is not attached.
                    if (imageFilterFragment != null && imageFilterFragment.isAdded()) {
                        imageFilterFragment.selectFilterByName(storeBean.packageKey);
                    }
                    stickerFilterFragment = (ImageCustomStickerFilterFragment)FragmentUtils.findFragment((androidx.appcompat.app.AppCompatActivity)this.getActivity(), (Class)ImageCustomStickerFilterFragment.class);
                    if (stickerFilterFragment == null) {
                        return;
                    }
                }
                else if (this.getActivity() instanceof ImageFreeActivity) {
                    final FreeFilterFragment freeFilterFragment = (FreeFilterFragment)FragmentUtils.findFragment((androidx.appcompat.app.AppCompatActivity)this.getActivity(), (Class)FreeFilterFragment.class);
                    if (freeFilterFragment != null && freeFilterFragment.isAdded()) {
                        freeFilterFragment.selectFilterByName(storeBean.packageKey);
                    }
                    stickerFilterFragment = (ImageCustomStickerFilterFragment)FragmentUtils.findFragment((androidx.appcompat.app.AppCompatActivity)this.getActivity(), (Class)ImageCustomStickerFilterFragment.class);
                    if (stickerFilterFragment == null) {
                        return;
                    }
                }
                else {
                    // Batch edit selects the item directly and returns, as does any other activity
                    // type, so the sticker filter step below is skipped.
                    if (this.getActivity() instanceof BatchEditActivity) {
                        ((BatchEditActivity)this.getActivity()).selectItemByKey(2, storeBean.packageKey);
                    }
                    return;
                }
                // Reached only from the image-edit and free-edit branches, with a non-null sticker
                // filter fragment.
                stickerFilterFragment.selectFilterByName(storeBean.packageKey);
            }
        }
    }
    
    @Override
    public void initExtras(final Bundle bundle) {
        try {
            // Restores only when a bundle exists and no bean is set yet, so a bean set before this
            // call is kept.
            if (bundle != null && storeBean == null) {
                final String string = bundle.getString("mStoreBean");
                if (!TextUtils.isEmpty((CharSequence)string)) {
                    Logger2.log("StoreFilterDetailFragment", "restore storeFilterBean from bundle");
                    // Rebuilds the bean from the JSON string saved under mStoreBean; a missing or
                    // empty string leaves storeBean null.
                    storeBean = new ItemBean(new JSONObject(string));
                }
            }
        }
        catch (JSONException ex) {
            // A parse failure is only logged, so storeBean stays null and later code must cope
            // with that.
            ex.printStackTrace();
            Logger2.log("StoreFilterDetailFragment", "restore storeFilterBean occur exception");
        }
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}

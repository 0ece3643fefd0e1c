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
        if (this.d2() instanceof StoreActivity) {
            ((StoreActivity)this.d2()).finishWithAutoShow(storeBean.name, 2);
        }
        else {
            FragmentUtils.removeFragment((androidx.appcompat.app.c)this.d2(), (Class)StoreFilterDetailFragment.class);
            FragmentUtils.removeFragment((androidx.appcompat.app.c)this.d2(), (Class)StoreFilterFragment.class);
            if (this.d2() instanceof MainActivity) {
                ((MainActivity)this.d2()).openStoreWithItem(storeBean.name, 2);
            }
            else {
                final ImageCustomStickerFilterFragment stickerFilterFragment;
                if (this.d2() instanceof ImageEditActivity) {
                    final ImageFilterFragment imageFilterFragment = (ImageFilterFragment)FragmentUtils.findFragment((androidx.appcompat.app.c)this.d2(), (Class)ImageFilterFragment.class);
                    if (imageFilterFragment != null && imageFilterFragment.G2()) {
                        imageFilterFragment.selectFilterByName(storeBean.name);
                    }
                    stickerFilterFragment = (ImageCustomStickerFilterFragment)FragmentUtils.findFragment((androidx.appcompat.app.c)this.d2(), (Class)ImageCustomStickerFilterFragment.class);
                    if (stickerFilterFragment == null) {
                        return;
                    }
                }
                else if (this.d2() instanceof ImageFreeActivity) {
                    final FreeFilterFragment freeFilterFragment = (FreeFilterFragment)FragmentUtils.findFragment((androidx.appcompat.app.c)this.d2(), (Class)FreeFilterFragment.class);
                    if (freeFilterFragment != null && freeFilterFragment.G2()) {
                        freeFilterFragment.selectFilterByName(storeBean.name);
                    }
                    stickerFilterFragment = (ImageCustomStickerFilterFragment)FragmentUtils.findFragment((androidx.appcompat.app.c)this.d2(), (Class)ImageCustomStickerFilterFragment.class);
                    if (stickerFilterFragment == null) {
                        return;
                    }
                }
                else {
                    if (this.d2() instanceof BatchEditActivity) {
                        ((BatchEditActivity)this.d2()).selectItemByKey(2, storeBean.name);
                    }
                    return;
                }
                stickerFilterFragment.selectFilterByName(storeBean.name);
            }
        }
    }
    
    @Override
    public void initExtras(final Bundle bundle) {
        try {
            if (bundle != null && storeBean == null) {
                final String string = bundle.getString("mStoreBean");
                if (!TextUtils.isEmpty((CharSequence)string)) {
                    Logger2.log("StoreFilterDetailFragment", "restore storeFilterBean from bundle");
                    storeBean = new ItemBean(new JSONObject(string));
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            Logger2.log("StoreFilterDetailFragment", "restore storeFilterBean occur exception");
        }
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}

/*
 * Store detail page for one font. initExtras rebuilds the FontBean from the "mStoreBean" JSON
 * string in the arguments, but only while no bean is set yet. onSubscribeClicked routes the font
 * by the hosting activity: StoreActivity finishes with the package key and autoshow type 3. Any
 * other host first removes this page, then MainActivity opens the store on the item; otherwise
 * StoreFontFragment is closed too.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.store.StoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page of a store font.
 */
public class FontDetailFragment extends BaseStoreDetailFragment {
    /** STORE_AUTOSHOW_TYPE of fonts: the editor opens its text panel. */
    public static final int AUTOSHOW_TYPE_FONT = 3;

    @Override
    public String getScreenName() {
        return "FontDetailFragment";
    }

    /** "Use": hands the font to the store's caller, the home screen, or the open text panel. */
    @Override
    public void onSubscribeClicked() {
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithAutoShow(storeBean.packageKey, AUTOSHOW_TYPE_FONT);
            return;
        }
        FragmentUtils.removeFragment((AppCompatActivity) getActivity(), FontDetailFragment.class);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openStoreWithItem(storeBean.packageKey, AUTOSHOW_TYPE_FONT);
        } else {
            FragmentUtils.removeFragment((AppCompatActivity) getActivity(), StoreFontFragment.class);
        }
    }

    @Override
    public void initExtras(Bundle bundle) {
        try {
            // The null check keeps a bean that was already set from being replaced by the saved
            // JSON; a malformed string is only logged and leaves storeBean null.
            if (bundle != null && storeBean == null) {
                String json = bundle.getString("mStoreBean");
                if (!TextUtils.isEmpty(json)) {
                    storeBean = new FontBean(new JSONObject(json));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Store detail page for background packages. It restores its BackgroundBean from the "mStoreBean"
 * JSON argument. On the use button it routes the package key with the background auto-show type,
 * depending on the hosting activity.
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
 * Detail page of a store background package.
 */
public class BackgroundDetailFragment extends BaseStoreDetailFragment {

    @Override
    public String getScreenName() {
        return "BackgroundDetailFragment";
    }

    /** "Use": hands the package to the store's caller, the home screen, or the open list. */
    @Override
    public void onSubscribeClicked() {
        // Inside the store activity, the key and type go back to its caller and no fragment is
        // removed.
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithAutoShow(storeBean.packageKey,
                    BackgroundStoreFragment.AUTOSHOW_TYPE_BACKGROUND);
            return;
        }
        // Outside the store activity the detail page is popped first. MainActivity then reopens
        // the store on this item, and any other host also drops the list and group pages.
        FragmentUtils.removeFragment((AppCompatActivity) getActivity(), BackgroundDetailFragment.class);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openStoreWithItem(storeBean.packageKey,
                    BackgroundStoreFragment.AUTOSHOW_TYPE_BACKGROUND);
        } else {
            FragmentUtils.removeFragment((AppCompatActivity) getActivity(), BackgroundStoreFragment.class);
            FragmentUtils.removeFragment((AppCompatActivity) getActivity(), StoreGroupFragment.class);
        }
    }

    @Override
    public void initExtras(Bundle bundle) {
        try {
            // A bean that is already set is kept, and an absent or empty string leaves it null.
            if (bundle != null && storeBean == null) {
                String json = bundle.getString("mStoreBean");
                if (!TextUtils.isEmpty(json)) {
                    storeBean = new BackgroundBean(new JSONObject(json));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, leaving storeBean null.
            e.printStackTrace();
        }
    }
}

/*
 * Template store page shown as a fragment inside another activity. It links a tab layout to a
 * pager of TemplatePagerAdapter pages, optionally opening on a tab from its arguments. The close
 * button either returns an ImageResultActivity to the main screen or removes this fragment.
 * Analytics2 gets a ResultPage start when the view is created and an end when it is destroyed.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jalralin.collagemaker.activity.ImageResultActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.widget.CustomTabLayout;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.Analytics2;
import unnamed.BaseFilterFragment;
import unnamed.ClickUtils;
import unnamed.FeatureFlags;
import unnamed.FragmentUtils;
import unnamed.PageType;
import unnamed.TemplatePagerAdapter;

public class StoreTemplateFragment extends BaseFilterFragment implements View.OnClickListener {

    @BindView(R.id.a6x)
    public CustomTabLayout mTabLayout;
    @BindView(R.id.a8k)
    public View mTopSpace;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.pq).setOnClickListener(this);
        ViewPager viewPager = view.findViewById(R.id.a6y);
        // The child fragment manager owns the pager's pages, since they are nested inside this
        // fragment.
        viewPager.setAdapter(new TemplatePagerAdapter(mActivity, getChildFragmentManager()));
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Without arguments the pager stays on its first page; with arguments but no key, it
            // also opens on 0.
            viewPager.setCurrentItem(arguments.getInt("EXTRA_KEY_STORE_TAB", 0));
        }
        mTabLayout.setupWithViewPager(viewPager, true, false);
        Analytics2.instance.onPageStart(PageType.ResultPage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the onPageStart in onViewCreated.
        Analytics2.instance.onPageEnd(PageType.ResultPage, null);
    }

    @Override
    public void onClick(View v) {
        // Clicks are throttled by ClickUtils under this key. They are handled only while the
        // fragment is attached to an activity that is not finishing.
        if (ClickUtils.checkClick("sclick:button-click")) {
            // The activity checks guard the casts and fragment removal below against a detached
            // fragment or a closing activity.
            if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                switch (v.getId()) {
                    case R.id.pq:
                        if (getActivity() instanceof MainActivity) {
                            // Closing from MainActivity resets the store entrance flag to 0.
                            FeatureFlags.storeEntrance = 0;
                        }
                        // Only an ImageResultActivity with the return flag set goes back to the
                        // main screen; every other host just drops this fragment.
                        if (FeatureFlags.shouldReturnToMain() && getActivity() instanceof ImageResultActivity) {
                            ImageResultActivity irActivity = (ImageResultActivity) getActivity();
                            if (irActivity != null) {
                                irActivity.return2MainActivity();
                            }
                        } else {
                            FragmentUtils.removeFragment((AppCompatActivity) getActivity(), getClass());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (null != mTopSpace) {
            // The top spacer's height is reset to the stored notch height and a new layout is
            // requested.
            mTopSpace.getLayoutParams().height = AppPreferences.getNotchHeight();
            mTopSpace.requestLayout();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.e0;
    }

    @Override
    public String getScreenName() {
        return "StoreTemplateFragment";
    }
}

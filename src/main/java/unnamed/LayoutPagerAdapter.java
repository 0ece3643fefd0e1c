/*
 * Feeds the activity's fragment list to a ViewPager. The list is read on every call rather than
 * held here, so its current size and order define the pages.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalralin.collagemaker.activity.LayoutActivity;

/** One LayoutPickFragment page per piece count, from the activity's fragment list. */
public class LayoutPagerAdapter extends FragmentPagerAdapter {
    public final LayoutActivity activity;

    public LayoutPagerAdapter(LayoutActivity activity, FragmentManager fragmentManager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state, and neighbouring pages stay merely started.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}

/*
 * Supplies a pager with a caller-built list of fragments. getItem returns the list entry at the
 * page position and getCount returns its size, so positions must stay within 0..size-1.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** The pages of DiversityActivity: one DiversityFragment per package, built up front. */
public class DiversityPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments;

    public DiversityPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        // Only the visible page is resumed; the other pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

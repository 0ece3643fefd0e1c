/*
 * Builds the store tabs once in the constructor by walking CloudStoreManager's template category
 * map in its iteration order. Titles and resource lists are kept in two parallel lists at the same
 * index, which getCount, getPageTitle and getItem read by position. Each page is a new
 * StoreItemFragment given its list and arguments with the top bar hidden.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of the template store: one list per template category of CloudStoreManager, titled by
 * the category's name in the device language.
 */
public class TemplatePagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final List<String> titles = new ArrayList<>();
    public final List<ArrayList<RemoteResource>> pages = new ArrayList<>();

    public TemplatePagerAdapter(Context context, FragmentManager fragmentManager) {
        // Only the visible page is resumed; the others stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        for (Map.Entry<Map<String, LocalizedText>, ArrayList<RemoteResource>> entry
                : CloudStoreManager.getInstance().templateCategories.entrySet()) {
            titles.add(CategoryKeyUtil.getKey(entry.getKey()));
            pages.add(entry.getValue());
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        StoreItemFragment fragment = new StoreItemFragment();
        fragment.storeItems = pages.get(position);
        Bundle bundle = new Bundle();
        bundle.putBoolean("STORE_SHOW_TOPBAR", false);
        bundle.putBoolean("STORE_FROM", true);
        fragment.setArguments(bundle);
        return fragment;
    }
}

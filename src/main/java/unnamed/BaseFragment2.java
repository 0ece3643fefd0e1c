/*
 * Builds a sectioned store page: after inflating the shared layout it wires the close button,
 * turns buildSectionMap into two parallel lists of titles and item lists, and gives the pager an
 * adapter that asks createItemFragment for each page. The map's insertion order becomes the tab
 * and page order. Tapping the close button removes the fragment of this object's runtime class
 * from the host activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.activity.widget.CustomTabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import photogridmaker.photocollage.photogrid.R;

/**
 * A store page split into sections: one tab and one list page per section of buildSectionMap,
 * in map order. It uses the template store's layout (tabs a6x, pager a6y, close pq).
 */
public abstract class BaseFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach; null until the fragment is attached.
     */
    public Context context;
    public Bundle arguments;
    /**
     * Found in onViewCreated, so subclasses set its text after calling super.onViewCreated.
     */
    public TextView topBarTitle;

    /** Section title to the items of that section, in display order. */
    public abstract LinkedHashMap<String, ArrayList<RemoteResource>> buildSectionMap();

    /** Columns of the section lists; 0 or less means the default single column. */
    public abstract int getSpanCount();

    public abstract BaseStoreFragment createItemFragment(String key, List<RemoteResource> items);

    public Context getContext2() {
        return context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e0, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches must not fall through to the editor below.
        view.setClickable(true);
        topBarTitle = view.findViewById(R.id.hq);
        View close = view.findViewById(R.id.pq);
        if (close != null) {
            close.setOnClickListener(this);
        }
        final List<String> titles = new ArrayList<>();
        final List<ArrayList<RemoteResource>> sections = new ArrayList<>();
        // The map is read once per created view. For {"New": [a, b], "Hot": [c]}, titles becomes
        // [New, Hot] and sections becomes [[a, b], [c]]; the pager then has two pages, and page 1
        // is createItemFragment("Hot", [c]).
        for (Map.Entry<String, ArrayList<RemoteResource>> entry : buildSectionMap().entrySet()) {
            titles.add(entry.getKey());
            sections.add(entry.getValue());
        }
        ViewPager viewPager = view.findViewById(R.id.a6y);
        // Pages live in the child fragment manager, so they belong to this fragment. With this
        // behaviour only the page on screen is resumed, and the state adapter may destroy pages
        // that leave the screen and build them again through getItem.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return sections.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                return createItemFragment(titles.get(position), sections.get(position));
            }
        });
        CustomTabLayout tabLayout = view.findViewById(R.id.a6x);
        // The layout may lack the tab strip; the pager then works without tabs.
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager, true, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pq && getActivity() instanceof AppCompatActivity) {
            FragmentUtils.removeFragment((AppCompatActivity) getActivity(), getClass());
        }
    }
}

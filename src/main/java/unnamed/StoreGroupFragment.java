/*
 * Groups store backgrounds into titled sections and creates the fragment that shows each section.
 * buildSectionMap puts every background under one leading section and then merges categories that
 * share a derived key. createItemFragment hands a section's items to a new StoreItemFragment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import photogridmaker.photocollage.photogrid.R;

public class StoreGroupFragment extends BaseFragment2 {
    @Override
    public LinkedHashMap<String, ArrayList<RemoteResource>> buildSectionMap() {
        ArrayList<RemoteResource> itemList;
        // Section titles come from the context, so without one an empty map is returned.
        if (context == null) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<String, ArrayList<RemoteResource>> sectionMap =
                new LinkedHashMap<>();
        // Copied so that appending to this section leaves the manager's allBgs list unchanged. As
        // the first insertion into a LinkedHashMap, it stays the first section.
        itemList = new ArrayList<>(CloudStoreManager.getInstance().allBgs);
        sectionMap.put(context.getString(R.string.am), itemList);
        for (Map.Entry<Map<String, LocalizedText>, ArrayList<RemoteResource>> entry : CloudStoreManager
                .getInstance().bgCategories.entrySet()) {
            // A category whose derived key matches an existing section, including the leading one,
            // is appended to that section. A category with a null key map is added only in that
            // case.
            final String key = CategoryKeyUtil.getKey(entry.getKey());
            if (sectionMap.containsKey(key)) {
                ArrayList<RemoteResource> items = sectionMap.get(key);
                if (items != null) {
                    items.addAll(entry.getValue());
                }
            } else if (entry.getKey() != null) {
                // This stores a copy, so a later category with the same key appends into the copy
                // and leaves the manager's list untouched.
                sectionMap.put(key, new ArrayList<>(entry.getValue()));
            }
        }
        return sectionMap;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (topBarTitle != null) {
            // The title is set and upper-cased only when topBarTitle is present.
            topBarTitle.setText(R.string.rs);
            UiUtils.setTextUpperCase(topBarTitle, getContext2());
        }
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public BaseStoreFragment createItemFragment(String key, List<RemoteResource> items) {
        // When this fragment has arguments, the same Bundle object is handed to every created item
        // fragment. Only without arguments is a new one made with STORE_SHOW_TOPBAR false.
        Bundle bundle = arguments;
        StoreItemFragment fragment = new StoreItemFragment();
        fragment.storeItems = items;
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putBoolean("STORE_SHOW_TOPBAR", false);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}

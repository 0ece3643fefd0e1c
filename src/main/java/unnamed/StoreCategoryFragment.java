/*
 * Builds the sticker store's sections as an ordered map from title to items, with one
 * StoreItemFragment per section. The first section, titled by R.string.am, holds every pack. Each
 * category follows under the key CategoryKeyUtil derives. LinkedHashMap keeps insertion order, so
 * sections appear in the order they were added.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import photogridmaker.photocollage.photogrid.R;

/**
 * The sticker store page split into categories: a first section with every sticker pack, then one
 * section per sticker category, each shown as a StoreItemFragment.
 */
public class StoreCategoryFragment extends BaseFragment2 {
    @Override
    public LinkedHashMap<String, ArrayList<RemoteResource>> buildSectionMap() {
        // With no context the title string can't be resolved, so no sections are built.
        if (context == null) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<String, ArrayList<RemoteResource>> sectionMap = new LinkedHashMap<>();
        // The list is copied so that merging categories into it later can't change
        // CloudStoreManager's list.
        sectionMap.put(context.getString(R.string.am),
                new ArrayList<>(CloudStoreManager.getInstance().allStickers));
        for (Map.Entry<Map<String, LocalizedText>, ArrayList<RemoteResource>> entry : CloudStoreManager
                .getInstance().stickerCategories.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            // Categories that yield the same key merge into one section, e.g. two entries both
            // mapped to "Cute" give a single section with both lists in iteration order. A key
            // equal to the first title appends to that section.
            String key = CategoryKeyUtil.getKey(entry.getKey());
            ArrayList<RemoteResource> items = sectionMap.get(key);
            if (items != null) {
                items.addAll(entry.getValue());
            } else {
                sectionMap.put(key, new ArrayList<>(entry.getValue()));
            }
        }
        return sectionMap;
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public BaseStoreFragment createItemFragment(String key, List<RemoteResource> items) {
        StoreItemFragment fragment = new StoreItemFragment();
        fragment.storeItems = items;
        // The page's arguments are copied before STORE_SHOW_TOPBAR is set to false, so each
        // section hides its own top bar without altering the shared bundle.
        Bundle bundle = arguments != null ? new Bundle(arguments) : new Bundle();
        bundle.putBoolean("STORE_SHOW_TOPBAR", false);
        fragment.setArguments(bundle);
        return fragment;
    }
}

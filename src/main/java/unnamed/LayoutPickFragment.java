/*
 * Shows a 3-column grid of collage layouts, chosen by the "count" argument, with cloud layouts
 * first and built-in LayoutCatalog ids after them. onActivityCreated builds the grid at once when
 * every catalog group is loaded; otherwise it runs CallbackAdapter3 through RxJava and hands the
 * result to LayoutsReadyConsumer on the main thread. While the cloud list is empty,
 * loadLayoutItems registers for CloudStoreManager status, and onStatusChanged rebuilds the list
 * when kind 8 succeeds. Tapping a pro layout as a non-pro user opens the subscription page; any
 * other tap starts ImageEditActivity.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Grid of layouts to pick from. Registrations made in onViewCreated and in loadLayoutItems are
 * removed again in onDestroyView.
 */
public class LayoutPickFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, CloudStoreManager.StatusListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Null until setupRecyclerView runs; updateScrollButton does nothing before then.
     */
    public GridLayoutManager layoutManager;
    /**
     * Null until setupRecyclerView runs, which is why every refresh checks it first.
     */
    public BaseListAdapter<PackageInfo2, BaseViewHolder> adapter;
    /**
     * Gap in pixels (16dp), used for cell sizing and the last-row margin; set before the adapter
     * is created.
     */
    public int itemSpacing;

    public RecyclerView recyclerView;

    public View emptyView;

    /**
     * The list handed to the adapter; it is cleared and refilled in place and never reassigned.
     */
    public List<PackageInfo2> layoutItems = new ArrayList<>();

    /**
     * Set from the "count" argument: 1 shows every layout, 21 shows layouts with 21 or more tiles,
     * and any other value shows only layouts with exactly that many tiles. It stays 0 when there
     * are no arguments.
     */
    public int layoutType = DEFAULT_VALUE;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // the list can be built only when every layout group is loaded
        boolean canShow = true;
        if (LayoutCatalog.layoutsByCount == null) {
            canShow = false;
        } else {
            // Index 0 is not checked; the groups used by loadLayoutItems start at 1.
            for (int i = 1; i < LayoutCatalog.layoutsByCount.length; i++) {
                if (LayoutCatalog.layoutsByCount[i] == null) {
                    canShow = false;
                }
            }
        }

        if (canShow) {
            setupRecyclerView();
        } else {
            CallbackAdapter3 loadTask = new CallbackAdapter3(this);
            // The load is subscribed on pw1.b and observed on the main thread, because the
            // follow-up touches views; the three uj0 members are the error, completion and
            // subscription handlers.
            Observable.create(loadTask).subscribeOn(pw1.b)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LayoutsReadyConsumer(this), uj0.d, uj0.b, uj0.c);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(photogridmaker.photocollage.photogrid.R.layout.dg, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the BillingState registration from onViewCreated and any cloud store registration left by
        // loadLayoutItems.
        BillingState.unregisterListener(this);
        CloudStoreManager.getInstance().listeners.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume picks up pro status or new-mark changes made while the fragment was
        // away, since convert reads both.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered before the grid exists; onSharedPreferenceChanged copes with a null adapter.
        BillingState.registerListener(this);

        recyclerView = view.findViewById(photogridmaker.photocollage.photogrid.R.id.a1v);
        emptyView = view.findViewById(photogridmaker.photocollage.photogrid.R.id.hr);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only "SubscribePro" matters, because the pro badge, the new mark and tap handling all
        // depend on pro status.
        if (TextUtils.equals("SubscribePro", key) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void setupRecyclerView() {

        // Clearing first keeps a rebuild from appending a second copy of every layout.
        layoutItems.clear();

        itemSpacing = DensityUtils.dp2px(getActivity(), 16.0f);

        Bundle bundle = getArguments();
        // Without arguments layoutType stays 0 and nothing is loaded, but an empty grid is still
        // set up.
        if (null != bundle) {
            layoutType = bundle.getInt("count");
            loadLayoutItems();
        }
        // The cell size and last-row margin math in convert assume these 3 columns.
        layoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaseListAdapter<PackageInfo2, BaseViewHolder>(photogridmaker.photocollage.photogrid.R.layout.f6, layoutItems) {
            @Override
            public void convert(BaseViewHolder holder, PackageInfo2 item) {
                FrameLayout container = (FrameLayout) holder.getView(photogridmaker.photocollage.photogrid.R.id.jk);
                ImageView imageView = (ImageView) holder.getView(photogridmaker.photocollage.photogrid.R.id.sz);
                ImageView proIconView = (ImageView) holder.getView(photogridmaker.photocollage.photogrid.R.id.t8);
                // Three cells and four gaps fill the screen width: a 1080px screen with 48px
                // spacing gives (1080 - 192) / 3 = 296px square cells, with integer division.
                int width = (DensityUtils.getScreenWidth(LayoutPickFragment.this.getActivity()) - itemSpacing * 4) / 3;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                // Bound holders are recycled, so the margin below is reset and recomputed on every
                // bind.
                int position = getItemPosition(item);
                // items of the last row keep a bottom margin
                layoutParams.bottomMargin = 0;
                // Margin goes on the last row, whose size depends on size % 3: with 9 items
                // positions 6, 7 and 8 get it, and with 10 items only position 9 does.
                if (layoutItems.size() % 3 == 0 && position > 3 && (position == layoutItems.size() - 1
                        || position == layoutItems.size() - 2 || position == layoutItems.size() - 3)) {
                    layoutParams.bottomMargin = itemSpacing;
                }
                if (layoutItems.size() % 3 == 1 && position > 3 && position == layoutItems.size() - 1) {
                    layoutParams.bottomMargin = itemSpacing;
                }
                if (layoutItems.size() % 3 == 2 && position > 3
                        && (position == layoutItems.size() - 1 || position == layoutItems.size() - 2)) {
                    layoutParams.bottomMargin = itemSpacing;
                }

                // Needed for the new width, height and margin to take effect on a recycled view.
                container.requestLayout();

                // keepPathData items show the local resource layoutId; other items load iconUrl
                // through Glide.
                if (item.keepPathData) {
                    imageView.setImageResource(item.layoutId);
                } else {
                    Glide.with(LayoutPickFragment.this.getActivity()).load(item.iconUrl).into(imageView);
                }

                // The pro badge shows only on pro layouts while the user is not pro.
                UiUtils.setViewVisible(proIconView, item.isProLayout && !BillingState.isProUser(LayoutPickFragment.this.getActivity()));
                // The new mark shows only on layouts the user can open and that AppPreferences
                // still flags; the return skips the hide below.
                if (!item.isProLayout || BillingState.isProUser(LayoutPickFragment.this.getActivity())) {
                    if (AppPreferences.isEnableShowLayoutNewMark(item.layoutId)) {
                        UiUtils.setViewVisible(holder.getView(photogridmaker.photocollage.photogrid.R.id.xs), true);
                        return;
                    }
                }
                UiUtils.setViewVisible(holder.getView(photogridmaker.photocollage.photogrid.R.id.xs), false);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.onItemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(BaseListAdapter<?, ?> adapter, View itemView, int position) {
                // Position indexes the adapter's data, which is layoutItems.
                PackageInfo2 item = (PackageInfo2) adapter.data.get(position);
                if (item == null) return;
                // A non-pro user tapping a pro layout gets SubscribeProFragment in the oc
                // container with a PRO_FROM marker, and the editor is not started.
                if (item.isProLayout && !BillingState.isProUser(getActivity())) {
                    Bundle data = FileEntryTypeAdapter.createBundle("PRO_FROM", "ProLayoutPageFragment");
                    FragmentUtils.addFragmentAnimated((androidx.appcompat.app.AppCompatActivity) getActivity(), SubscribeProFragment.class, data, photogridmaker.photocollage.photogrid.R.id.oc, true, true);
                    return;
                }
                // The layout's new mark is cleared before the editor starts (rotation holds the
                // layout id). The result returns with request code 153.
                LayoutDataBean layoutDataBean = LayoutDataBean.from(item);
                AppPreferences.setEnableShowLayoutNewMark(layoutDataBean.rotation, false);
                Analytics.recordType(getActivity(), 4);
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                intent.putExtra("layoutData", layoutDataBean);
                // Started from the activity, so the result reaches the hosting activity's
                // onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(intent, 153);

            }
        };

        // emptyView's visibility is rechecked on every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateScrollButton();
            }
        });
        // Sets the initial visibility before any scroll happens.
        updateScrollButton();

        // emptyView also serves as a clickable control, shown by updateScrollButton once the list
        // is scrolled.
        emptyView.setOnClickListener(new IndexedClickListener(this, 1));
    }

    @Override
    public void onStatusChanged(int kind, boolean success) {
        // Only a successful kind 8 change rebuilds the list; unregistering afterwards makes the
        // rebuild happen once.
        if (kind == 8 && success) {
            layoutItems.clear();
            loadLayoutItems();
            CloudStoreManager.getInstance().listeners.remove(this);
        }
    }

    public final void updateScrollButton() {
        if (layoutManager != null) {
            boolean canShow = false;
            // With 3 columns, a first visible position above 3 means the view is scrolled past the
            // first row.
            if (layoutManager.findFirstVisibleItemPosition() > 3) {
                canShow = true;
            }
            UiUtils.setViewVisible(emptyView, canShow);
        }
    }

    public final void loadLayoutItems() {
        // Three branches: 1 takes all, 21 takes 21 tiles and up, any other value takes an exact
        // tile count; each puts cloud items before catalog items.
        if (layoutType == 1) {
            if (CloudStoreManager.getInstance().layouts.size() <= 0) {
                // reload once the cloud layouts arrive
                CloudStoreManager cloudStore = CloudStoreManager.getInstance();
                // The contains check keeps a single registration across repeated loads.
                if (!cloudStore.listeners.contains(this)) {
                    cloudStore.listeners.add(this);
                }
            } else {
                // Walking backwards with add(0) keeps the cloud order: [A, B, C] inserts C, then
                // B, then A, giving [A, B, C] ahead of the catalog items added next.
                for (int i = CloudStoreManager.getInstance().layouts.size() - 1; i >= 0; i--) {
                    layoutItems.add(0, CloudStoreManager.getInstance().layouts.get(i));
                }
            }

            // Every catalog group from 1 up is read here, so all must be loaded, as
            // onActivityCreated checks.
            for (int i = 1; i < LayoutCatalog.layoutsByCount.length; i++) {
                for (int j = 0; j < LayoutCatalog.layoutsByCount[i].length; j++) {
                    PackageInfo2 info = new PackageInfo2(
                            LayoutCatalog.layoutsByCount[i][j], true,
                            LayoutCatalog.containsNew(LayoutCatalog.layoutsByCount[i][j]));
                    layoutItems.add(info);
                }
            }
        } else if (layoutType != 21) {
            if (CloudStoreManager.getInstance().layouts.size() <= 0) {
                CloudStoreManager cloudStore = CloudStoreManager.getInstance();
                if (!cloudStore.listeners.contains(this)) {
                    cloudStore.listeners.add(this);
                }
            } else {
                for (int i = CloudStoreManager.getInstance().layouts.size() - 1; i >= 0; i--) {
                    PackageInfo2 layoutItem = CloudStoreManager.getInstance().layouts.get(i);
                    // Cloud items that are null or have no tiles are skipped; others must match
                    // the tile count exactly.
                    if (layoutItem != null && layoutItem.tiles != null && layoutItem.tiles.size() == layoutType) {
                        layoutItems.add(0, layoutItem);
                    }
                }
            }

            // Only the group at index layoutType is read, so layoutType must be a valid index into
            // layoutsByCount.
            for (int i = 0; i < LayoutCatalog.layoutsByCount[layoutType].length; i++) {
                PackageInfo2 info = new PackageInfo2(
                        LayoutCatalog.layoutsByCount[layoutType][i], true,
                        LayoutCatalog.containsNew(LayoutCatalog.layoutsByCount[layoutType][i]));
                // Unlike the layoutType 1 branch, these items get isIrregular and enableRound set
                // from LayoutCatalog.
                info.isIrregular = LayoutCatalog.containsDefault(info.layoutId);
                info.enableRound = LayoutCatalog.premiumIds.contains(info.layoutId);
                layoutItems.add(info);

            }
        } else {
            if (CloudStoreManager.getInstance().layouts.size() <= 0) {
                CloudStoreManager cloudStore = CloudStoreManager.getInstance();
                if (!cloudStore.listeners.contains(this)) {
                    cloudStore.listeners.add(this);
                }
            } else {
                for (int i = CloudStoreManager.getInstance().layouts.size() - 1; i >= 0; i--) {
                    PackageInfo2 layoutItem = CloudStoreManager.getInstance().layouts.get(i);
                    // For 21, any cloud layout with at least 21 tiles is kept.
                    if (layoutItem != null && layoutItem.tiles != null && layoutItem.tiles.size() >= layoutType) {
                        layoutItems.add(0, layoutItem);
                    }
                }
            }

            // Catalog groups from index 21 to the end are all included.
            for (int i = layoutType; i < LayoutCatalog.layoutsByCount.length; i++) {
                for (int j = 0; j < LayoutCatalog.layoutsByCount[i].length; j++) {
                    PackageInfo2 info = new PackageInfo2(
                            LayoutCatalog.layoutsByCount[i][j], true,
                            LayoutCatalog.containsNew(LayoutCatalog.layoutsByCount[i][j]));
                    info.isIrregular = LayoutCatalog.containsDefault(info.layoutId);
                    info.enableRound = LayoutCatalog.premiumIds.contains(info.layoutId);
                    layoutItems.add(info);
                }
            }
        }

        // On the first build the adapter does not exist yet and is created later over the filled
        // list; later reloads need this refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

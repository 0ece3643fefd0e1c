/*
 * A sticker-picking panel that fills five shared, index-aligned static lists (icon, panel class,
 * label, new flag, pro flag) with two built-in panels and then one panel per cloud sticker group,
 * and feeds them to a pager and its tab indicator. The lists are rebuilt when store data arrives
 * or a package download finishes, and the pager is kept on the same group where it can be.
 * Touching the tab strip runs an animation on a shared handler that enlarges the tabs and hides
 * the side buttons, then shrinks them again after release. Recent stickers are rebuilt from cached
 * URIs on demand and saved as JSON when the view is destroyed. onViewCreated registers the
 * listeners that onDestroyView removes.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.IndicatorScrollListener;
import unnamed.BillingState;
import unnamed.Logger2;
import unnamed.Analytics;
import unnamed.StickerPagerAdapter;
import unnamed.GraphicItemManager;
import unnamed.UiUtils;
import unnamed.FragmentUtils;
import unnamed.FileUtils;
import unnamed.StoreButtonClickListener;
import unnamed.RecentStickerCache;
import unnamed.CloudStoreManager;
import unnamed.ItemUtils;
import unnamed.DensityUtils;
import unnamed.StickerGroupItem;
import unnamed.AppPreferences;
import unnamed.ThumbnailLoader;
import unnamed.StickerItem;
import unnamed.RemoteResource;
import unnamed.BaseStickerPanel;
import unnamed.GridContainerItem;
import unnamed.Logger3;

public class StickerFragment extends BaseStickerPanel implements CloudStoreManager.DownloadListener, CloudStoreManager.StatusListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Fallback page when the saved or requested page index is not below the list sizes.
     */
    public static final int FIRST_PAGE_INDEX = 0;

    @BindView(R.id.yp)
    public HorizontalTabPageIndicator mPageIndicator;
    @BindView(R.id.ey)
    public AppCompatImageButton mBtnApply;
    @BindView(R.id.hf)
    public View btnStore;
    @BindView(R.id.a3k)
    public View shadowLineStore;
    @BindView(R.id.a3j)
    public View shadowLine;
    @BindView(R.id.acp)
    public ViewPager mViewPager;

    /**
     * Tab scale driven by the runnables below, in steps of 0.05: expansion stops once it passes
     * 1.5, and shrinking stops once it drops below 1. It therefore rests near 0.95 after a shrink,
     * while the tabs keep the last scale they were given.
     */
    public float indicatorScale = 1f;
    public int tabWidthPx;
    public int scrollStepPx;
    public int screenWidthPx;

    /**
     * 0 before any touch, 1 while a finger is down or moving on the indicator, 2 after it lifts or
     * the gesture is cancelled.
     */
    public int touchState = 0;
    public float touchDownX = 0;
    public Handler handler = new Handler();
    /**
     * Hides the apply button, both shadow lines and the store button, then grows the tabs by 0.05
     * per tick and reposts itself 1 ms later. Starting from 1.0 it scales about ten times (1.05 up
     * to 1.5) before the next step passes 1.5 and it stops.
     */
    public Runnable expandRunnable = new Runnable() {
        @Override
        public void run() {
            UiUtils.setViewVisible(mBtnApply, false);
            UiUtils.setViewVisible(shadowLineStore, false);
            UiUtils.setViewVisible(shadowLine, false);
            UiUtils.setViewVisible(btnStore, false);
            indicatorScale += 0.05;
            if (indicatorScale > 1.5f) {
                handler.removeCallbacks(this, null);
            } else {
                mPageIndicator.scaleTabs(indicatorScale);
                handler.postDelayed(this, 1);
            }
        }
    };
    /**
     * Hands control back to expansion while a finger is down. Otherwise it shows the hidden views
     * again and steps the scale down by 0.05 per tick until it falls below 1.
     */
    public Runnable shrinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchState == 1) {
                handler.postDelayed(expandRunnable, 1);
            } else {
                indicatorScale -= 0.05;
                UiUtils.setViewVisible(mBtnApply, true);
                UiUtils.setViewVisible(shadowLineStore, true);
                UiUtils.setViewVisible(shadowLine, true);
                UiUtils.setViewVisible(btnStore, true);
                if (indicatorScale < 1) {
                    // When the content from the current scroll offset to its right edge is
                    // narrower than five scaled tab widths, the strip is scrolled right by
                    // scrollStepPx.
                    if (mPageIndicator.getChildAt(0).getWidth() - mPageIndicator.getScrollX() < tabWidthPx * indicatorScale * 5) {
                        mPageIndicator.scrollTo(mPageIndicator.getScrollX() + scrollStepPx, 0);
                    }
                    handler.removeCallbacks(this, null);
                } else {
                    mPageIndicator.scaleTabs(indicatorScale);
                    handler.postDelayed(this, 1);
                }
            }
        }
    };
    /**
     * Runs 100 ms after release and, only if no new touch has started, replaces any pending shrink
     * with one due 800 ms later. Shrinking therefore begins about 0.9 s after the finger lifts.
     */
    public Runnable delayedShrinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchState == 2) {
                handler.removeCallbacks(shrinkRunnable);
                handler.postDelayed(shrinkRunnable, 800);
            }
        }
    };

    /**
     * Set true only for the duration of the adapter refresh in onDownloadFinished.
     */
    public boolean isNotifyingAdapter = false;

    @Override
    public int getLayoutId() {
        return R.layout.dr;
    }

    @Override
    public String getScreenName() {
        return "StickerFragment";
    }

    /**
     * Acts only when the finished package is not yet a tab. It remembers the label of the current
     * page, rebuilds the lists in the same way as reloadStickerPanels, and reselects that label at
     * its new index. Example: with tabs EMOJI, Cutout, A and page 2 showing A, a new group placed
     * before A moves A to index 3, so newPos becomes 3. A built-in current tab never matches a
     * cloud group, so the pager falls back to 0.
     */
    @Override
    public void onDownloadFinished(String labelName) {
        if (mViewPager != null && !BaseStickerPanel.sStickerPanelLabel.contains(labelName)) {
            int currentPos = mViewPager.getCurrentItem();
            // The current item is clamped into the list's range. For an empty list this gives -1,
            // but the isEmpty check below then leaves the label as "".
            if (currentPos >= BaseStickerPanel.sStickerPanelLabel.size()) {
                currentPos = BaseStickerPanel.sStickerPanelLabel.size() - 1;
            } else if (currentPos < 0) {
                currentPos = 0;
            }
            String currentLabelName = "";
            if (!BaseStickerPanel.sStickerPanelLabel.isEmpty()) {
                currentLabelName = BaseStickerPanel.sStickerPanelLabel.get(currentPos);
            }

            BaseStickerPanel.sStickerPanelIcon.clear();
            BaseStickerPanel.sStickerPanelClass.clear();
            sStickerPanelLabel.clear();
            sStickerPanelNew.clear();
            sStickerPanelPro.clear();

            BaseStickerPanel.sStickerPanelIcon.add(R.drawable.oj);
            BaseStickerPanel.sStickerPanelClass.add("CutoutStickerPanel");
            sStickerPanelLabel.add("EMOJI");
            sStickerPanelNew.add(false);
            sStickerPanelPro.add(false);

            BaseStickerPanel.sStickerPanelIcon.add(R.drawable.a0s);
            BaseStickerPanel.sStickerPanelClass.add("TwitterStickerPanel");
            sStickerPanelLabel.add("Cutout");
            sStickerPanelNew.add(false);
            sStickerPanelPro.add(false);

            int newPos = 0;
            List<StickerGroupItem> remoteStickerList = CloudStoreManager.getInstance().stickers;
            // Groups with stickerType 2 get no tab.
            for (StickerGroupItem stickerGroupItem : remoteStickerList) {
                if (stickerGroupItem.stickerType == 2) {
                    continue;
                }
                // Only the first group with a given packageKey becomes a tab; a key equal to an
                // existing label, including the built-in ones, is skipped.
                if (!BaseStickerPanel.sStickerPanelLabel.contains(stickerGroupItem.packageKey)) {
                    if (TextUtils.equals(stickerGroupItem.packageKey, currentLabelName)) {
                        newPos = BaseStickerPanel.sStickerPanelClass.size();
                    }
                    // Records the index this group's tab will occupy, which is the size of the
                    // lists before the add; getStickerIndex in onViewCreated reads it back.
                    CloudStoreManager.getInstance().setStickerIndex(stickerGroupItem, BaseStickerPanel.sStickerPanelClass.size());
                    BaseStickerPanel.sStickerPanelIcon.add(stickerGroupItem.iconUrl);
                    BaseStickerPanel.sStickerPanelClass.add("CloudStickerPanel");
                    BaseStickerPanel.sStickerPanelLabel.add(stickerGroupItem.packageKey);
                    sStickerPanelNew.add(false);
                    sStickerPanelPro.add(stickerGroupItem.isVipOnly());
                }
            }
            isNotifyingAdapter = true;
            mViewPager.getAdapter().notifyDataSetChanged();
            isNotifyingAdapter = false;
            // Jumps to the page without a smooth scroll, and only after the adapter has seen the
            // new count.
            mViewPager.setCurrentItem(newPos, false);
            // The tabs are rebuilt from the new lists before the indicator selection is set.
            mPageIndicator.populateTabs();
            mPageIndicator.setCurrentItem(newPos);
        }
    }

    @Override
    public void onPackageProgress(String labelName, int progress) {
    }

    @Override
    public void onPackageUnlocked(String labelName) {
    }

    /**
     * Only a type 0 change that reports new data triggers a rebuild. The listener then unregisters
     * itself, so this runs at most once per registration; it is registered only when store data
     * was still updating at view creation.
     */
    @Override
    public void onStatusChanged(int type, boolean isChanged) {
        Logger2.debug("StickerFragment", "onStoreDataChanged : " + isChanged);
        if (type == 0 && isChanged) {
            reloadStickerPanels();
            mViewPager.getAdapter().notifyDataSetChanged();
            mPageIndicator.populateTabs();
            CloudStoreManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CloudStoreManager.getInstance().unregisterListener(this);
        BillingState.unregisterPreferenceListener(this);

        // The container is looked up in the activity, not in this fragment's view, and its margins
        // are reset to zero when it is present.
        View mAlphaPercentageContainer = activity.findViewById(R.id.zi);
        if (mAlphaPercentageContainer != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAlphaPercentageContainer.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mAlphaPercentageContainer.setLayoutParams(params);
        }

        // Each step here reverses what onResume set while the panel was shown.
        if (mItemView != null) {
            mItemView.setIsDragCanvasEnabled(false);
        }

        {
            GridContainerItem gridContainerItem =
                    (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
            if (gridContainerItem != null) {
                gridContainerItem.visible = true;
            }
        }

        ItemUtils.setAllItemsFlag(true);
        notifyViewChanged();

        ThumbnailLoader thumbnailLoader = RecentStickerCache.thumbnailLoader;
        ArrayList<String> recentList = new ArrayList<>();
        // Only the URI strings are saved, as a JSON list under "RecentSticker". On an IOException
        // the stack trace is printed and the cache is still cleared.
        for (Uri uri : RecentStickerCache.recentUris) {
            recentList.add(uri.toString());
        }
        try {
            String json = Logger3.toJson(recentList);
            AppPreferences.getKv().edit().putString("RecentSticker", json).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecentStickerCache.clear();
        // Drops any pending expand or shrink ticks so they stop driving the indicator and buttons
        // once the view is destroyed.
        handler.removeCallbacksAndMessages(null);

        if (mPageIndicator != null) {
            mPageIndicator.setOnScrollChangedListener(null);
            mPageIndicator.setOnPageChangeListener(null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DensityUtils.dp2px(mContext, 8.0f);
        DensityUtils.dp2px(mContext, 18.0f);
        DensityUtils.dp2px(mContext, 24.0f);
        DensityUtils.dp2px(mContext, 10.0f);
        // Tab width and scroll step feed the right-edge check in shrinkRunnable.
        tabWidthPx = DensityUtils.dp2px(mContext, 60.0f);
        scrollStepPx = DensityUtils.dp2px(mContext, 50.0f);

        screenWidthPx = DensityUtils.getScreenWidth(mContext);

        // Paired with the unregister call in onDestroyView; changes arrive in
        // onSharedPreferenceChanged.
        BillingState.registerPreferenceListener(this);

        // Wait for the store data when it is still loading
        if (CloudStoreManager.getInstance().stickerUpdating.get()) {
            CloudStoreManager storeManager = CloudStoreManager.getInstance();
            storeManager.registerListener(this);
        }

        Analytics.logEvent(mContext, "Sticker编辑页显示");

        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager(), 1);

        // The shared lists are filled before the adapter is set on the pager and the indicator is
        // bound.
        reloadStickerPanels();

        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        mPageIndicator.setViewPager(mViewPager);

        int pos = FIRST_PAGE_INDEX;
        CollageMakerApplication.getInstance();
        // The saved page (default 1) replaces FIRST_PAGE_INDEX immediately.
        pos = AppPreferences.getKv().getInt("DefaultStickerPager", 1);
        if (getArguments() != null) {
            // When the caller names a store group, the pager opens on that group's recorded tab,
            // and the index is also saved as the default page.
            String groupName = getArguments().getString("STORE_AUTOSHOW_NAME");
            if (groupName != null) {
                pos = CloudStoreManager.getInstance().getStickerIndex(groupName);
                CollageMakerApplication.getInstance();
                AppPreferences.setDefaultStickerPager(pos);
            }
        }
        // Only the upper bound is checked. Example: a saved page 7 with five tabs falls back to
        // page 0.
        if (BaseStickerPanel.sStickerPanelIcon.size() > pos && BaseStickerPanel.sStickerPanelClass.size() > pos) {
            mViewPager.setCurrentItem(pos);
        } else {
            pos = FIRST_PAGE_INDEX;
            mViewPager.setCurrentItem(pos);
        }
        View btnProRed = view.findViewById(R.id.xy);
        UiUtils.setViewVisible(btnProRed, AppPreferences.getKv().getBoolean("EnableMoreNew", false));
        View btnStore = view.findViewById(R.id.hf);
        View btnStoreShadow = view.findViewById(R.id.a3k);
        List<RemoteResource> remoteStickerList = CloudStoreManager.getInstance().allStickers;
        // The store button and its shadow are hidden when the store has no stickers, and get a
        // click listener only otherwise.
        if (remoteStickerList == null || remoteStickerList.isEmpty()) {
            btnStore.setVisibility(View.GONE);
            btnStoreShadow.setVisibility(View.GONE);
        } else {
            btnStore.setVisibility(View.VISIBLE);
            btnStoreShadow.setVisibility(View.VISIBLE);
            btnStore.setOnClickListener(new StoreButtonClickListener(this, btnProRed));
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Saves every selected page, so the next time the panel opens it starts there.
            @Override
            public void onPageSelected(int position) {
                CollageMakerApplication.getInstance();
                AppPreferences.setDefaultStickerPager(position);
            }
        });

        CloudStoreManager.getInstance().addDownloadListener(this);

        mPageIndicator.setOnScrollChangedListener(new IndicatorScrollListener(this));
        // Returns false so the indicator still handles the event itself; the listener only drives
        // the scale animation.
        mPageIndicator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float currX = event.getX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchState = 1;
                        touchDownX = currX;
                        // A new touch cancels any pending shrink, so the tabs stay at their
                        // current size.
                        handler.removeCallbacks(shrinkRunnable, null);
                        handler.removeCallbacks(delayedShrinkRunnable, null);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        touchState = 2;
                        handler.removeCallbacks(delayedShrinkRunnable, null);
                        handler.removeCallbacks(shrinkRunnable, null);
                        // Shrinking is deferred through delayedShrinkRunnable, which lets a quick
                        // new touch cancel it.
                        handler.postDelayed(delayedShrinkRunnable, 100);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        touchState = 1;
                        // Expansion restarts once the finger has moved more than 100 px
                        // horizontally from where it went down while the tabs are at most 1.1
                        // scale. Example: down at x=40 and a move to x=150 gives 110 and triggers
                        // it.
                        if (Math.abs(touchDownX - currX) > 100 && indicatorScale <= 1.1f) {
                            handler.removeCallbacks(expandRunnable, null);
                            handler.post(expandRunnable);
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        // While the panel is shown, canvas dragging is on and item flags are cleared (the photos
        // stay drawn under the stickers). onDestroyView undoes each of these.
        super.onResume();

        {
            if (mItemView != null) {
                mItemView.setIsDragCanvasEnabled(true);
            }
        }

        ItemUtils.setAllItemsFlag(false);
    }

    @Override
    public void onPackageDownloadFailed(String labelName) {
    }

    @OnClick(R.id.ey)
    public void onClickBtnApply(View v) {
        // Closing the panel runs onDestroyView, which saves recent stickers and restores the
        // canvas state.
        FragmentUtils.removeFragment(activity, StickerFragment.class);
        Logger2.debug("TesterLog-Sticker", "\u70b9\u51fb\u5e94\u7528\u8d34\u7eb8\u6309\u94ae");
    }

    @Override
    public String getStickerName(int position) {
        return "RecentSticker";
    }

    /**
     * Rebuilds the recent list from the cached URIs on every call. URIs that look like file paths
     * but no longer exist are removed from the cache itself, while other URIs, null included, are
     * kept unchecked. Example: URIs [existing file A, missing file B, content C] with position 1
     * give [A, C], drop B and return C. An out-of-range position returns null.
     */
    @Override
    public StickerItem getStickerItem(int position) {
        StickerItem fragment = null;
        ((ArrayList<StickerItem>) RecentStickerCache.recentStickers).clear();
        for (Iterator<Uri> iterator = RecentStickerCache.recentUris.iterator(); iterator.hasNext(); ) {
            Uri uri = iterator.next();
            {
                if (uri != null && FileUtils.isFilePath(uri.toString())) {
                    if (FileUtils.exists(uri)) {
                        ((ArrayList<StickerItem>) RecentStickerCache.recentStickers).add((fragment = new StickerItem()));
                        fragment.uri = uri;
                    } else {
                        iterator.remove();
                    }
                } else {
                    ((ArrayList<StickerItem>) RecentStickerCache.recentStickers).add((fragment = new StickerItem()));
                    fragment.uri = uri;
                }
            }
        }
        if (RecentStickerCache.recentStickers != null && position >= 0 && position < RecentStickerCache.recentStickers.size()) {
            return RecentStickerCache.recentStickers.get(position);
        }

        return null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change to "SubscribePro" rebuilds the tabs so they pick up the new value.
        if (TextUtils.equals(key, "SubscribePro") && mPageIndicator != null) {
            mPageIndicator.populateTabs();
        }
    }

    /**
     * Index 0 and 1 are the two built-in panels, and cloud groups follow from index 2 in the
     * store's order. All five lists must be cleared and appended together so that one index refers
     * to the same panel in each list.
     */
    public void reloadStickerPanels() {
        BaseStickerPanel.sStickerPanelIcon.clear();
        BaseStickerPanel.sStickerPanelClass.clear();
        sStickerPanelLabel.clear();
        sStickerPanelNew.clear();
        sStickerPanelPro.clear();

        BaseStickerPanel.sStickerPanelIcon.add(R.drawable.oj);
        BaseStickerPanel.sStickerPanelClass.add("CutoutStickerPanel");
        sStickerPanelLabel.add("EMOJI");
        sStickerPanelNew.add(false);
        sStickerPanelPro.add(false);

        BaseStickerPanel.sStickerPanelIcon.add(R.drawable.a0s);
        BaseStickerPanel.sStickerPanelClass.add("TwitterStickerPanel");
        sStickerPanelLabel.add("Cutout");
        sStickerPanelNew.add(false);
        sStickerPanelPro.add(false);

        List<StickerGroupItem> remoteStickerList = CloudStoreManager.getInstance().stickers;
        for (StickerGroupItem stickerGroupItem : remoteStickerList) {
            if (stickerGroupItem.stickerType == 2) {
                continue;
            }
            if (!BaseStickerPanel.sStickerPanelLabel.contains(stickerGroupItem.packageKey)) {
                CloudStoreManager.getInstance().setStickerIndex(stickerGroupItem, BaseStickerPanel.sStickerPanelClass.size());
                BaseStickerPanel.sStickerPanelIcon.add(stickerGroupItem.iconUrl);
                BaseStickerPanel.sStickerPanelClass.add("CloudStickerPanel");
                BaseStickerPanel.sStickerPanelLabel.add(stickerGroupItem.packageKey);
                sStickerPanelNew.add(false);
                sStickerPanelPro.add(stickerGroupItem.isVipOnly());
            }
        }
        Logger2.debug("StickerFragment", "BaseStickerPanel.sStickerPanelLabel = " + BaseStickerPanel.sStickerPanelLabel.size());
    }
}

/*
 * A horizontally scrolling strip of icon tabs kept in step with a ViewPager. setViewPager
 * registers the strip as the pager's page-change listener, and populateTabs builds one TabView per
 * adapter page, taking icon, pro overlay and new mark from the adapter when it is an
 * IconPagerAdapter. Selection runs both ways: a tab tap sets the pager item, and onPageSelected
 * calls setCurrentItem, which marks the matching tab and posts a ScrollToTabRunnable; other page
 * callbacks are forwarded to an optional listener. scaleTabs resizes tabs while keeping the scroll
 * proportional, and scroll changes drive shrink tasks on a StickerFragment. A pager with an
 * adapter must be bound before setCurrentItem or populateTabs runs.
 */
package com.jalralin.collagemaker.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BillingState;
import unnamed.IconPagerAdapter;
import unnamed.ImageLoader;
import unnamed.ImageRequestBuilder;
import unnamed.DensityUtils;
import unnamed.IndicatorScrollListener;
import unnamed.ScrollToTabRunnable;
import unnamed.TabContainerLayout;
import unnamed.UiUtils;

public class HorizontalTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Holds the TabViews; a tab's index equals its child index, which setCurrentItem relies on.
     */
    public final TabContainerLayout tabContainer;

    /**
     * Upper bound on a tab's measured width, set in onMeasure; -1 means no bound.
     */
    public int maxTabWidth;
    /**
     * Index applied by the next populateTabs; it can be set early through setSelectedTabIndex.
     */
    public int selectedIndex;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public OnTabReselectedListener reselectListener;
    public OnScrollChangedListener scrollListener;
    /**
     * Pending scroll-to-tab task, reposted when the view attaches and removed on detach so it does
     * not run while detached.
     */
    public Runnable tabSelectRunnable;
    public static final int DEFAULT_INDEX = 0;

    public final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TabView tabView = (TabView) v;
            int oldIndex = viewPager.getCurrentItem();
            int newIndex = tabView.getIndex();
            viewPager.setCurrentItem(newIndex);
            // Reselect fires only when the tapped tab was already the current page; a different
            // page is handled through onPageSelected instead.
            if (oldIndex == newIndex && reselectListener != null) {
                reselectListener.onTabReselected(newIndex);
            }
        }
    };

    /**
     * Scale last applied by scaleTabs, starting at 1; used to convert the current scroll offset to
     * the new scale.
     */
    public float scale = 1.0f;
    public int tabIconSize;
    public int iconWidth;
    public int iconHeight;
    public int markSize;
    public int frameWidth;
    public int tabHeight;
    public int tabWidth;

    public HorizontalTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Base sizes in pixels; scaleTabs multiplies these and never changes them, so scaling is
        // always relative to the base.
        markSize = DensityUtils.dpToPx(context, 8);
        iconWidth = DensityUtils.dpToPx(context, 18);
        tabIconSize = DensityUtils.dpToPx(context, 24);
        iconHeight = DensityUtils.dpToPx(context, 10);
        frameWidth = DensityUtils.dpToPx(context, 60);
        tabHeight = DensityUtils.dpToPx(context, 50);
        tabWidth = DensityUtils.dpToPx(context, 56);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new TabContainerLayout(context, R.attr.a55);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void populateTabs() {
        // Rebuilding from scratch drops old tabs, so calling this again after adapter changes
        // replaces every tab.
        tabContainer.removeAllViews();
        PagerAdapter adapter = this.viewPager.getAdapter();

        IconPagerAdapter iconPagerAdapter;
        if (adapter instanceof IconPagerAdapter) {
            iconPagerAdapter = (IconPagerAdapter) adapter;
        } else {
            iconPagerAdapter = null;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            adapter.getPageTitle(i);

            Object iconResId = null;
            boolean tabIsPro = false;
            boolean tabIsNew = false;
            // With a plain PagerAdapter a tab gets no icon, no pro overlay and no new mark.
            if (iconPagerAdapter != null) {
                iconResId = iconPagerAdapter.getTabIcon(i);
                tabIsPro = iconPagerAdapter.isProTab(i);
                tabIsNew = iconPagerAdapter.isNewTab(i);
            }

            TabView tabView = new TabView(getContext());
            tabView.index = i;
            tabView.setFocusable(true);
            tabView.setOnClickListener(tabClickListener);
            tabView.setTabIconResource(iconResId);
            tabView.setNewMarkVisibility(tabIsNew ? View.VISIBLE : View.GONE);
            tabView.setIsPro(tabIsPro);
            tabView.setLayoutGravity(Gravity.CENTER);
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(tabWidth, tabHeight));
        }

        // Clamps when selectedIndex is count or more. Example: count 5 and index 7 becomes 4.
        // With no tabs it becomes -1.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        // Applies the stored index, which also moves the pager and scrolls the strip to that tab.
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tabSelectRunnable != null) {
            post(tabSelectRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelectRunnable != null) {
            removeCallbacks(tabSelectRunnable);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Fills the viewport only when the width is exact, so a few tabs stretch across it.
        final boolean fillViewport = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(fillViewport);

        final int tabCount = tabContainer.getChildCount();
        // Example: a 1000 px width with five tabs caps each at 400 px, and with two tabs at 500
        // px; one tab or an unspecified width removes the cap.
        if (tabCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (tabCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4F);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }
        int oldWidth = getMeasuredWidth();
        //设置每个菜单宽度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Works only when the listener is an IndicatorScrollListener whose owner is a
            // StickerFragment; any other type fails the cast.
            StickerFragment fragment = (StickerFragment) ((IndicatorScrollListener) scrollListener).owner;
            HorizontalScrollView pageIndicator = fragment.mPageIndicator;
            int userScroll = 0;
            int contentWidth = pageIndicator != null && pageIndicator.getChildCount() <= 0 ? 0
                    : fragment.mPageIndicator.getChildAt(0).getWidth();
            // Scrolls that only reach the content end are not treated as user scrolls
            if (Math.abs(oldl - l) > 1 && l != 0) {
                // Example: oldl 300 and l 320 with content 1500 px wide gives remaining 1180; if
                // that differs from the fragment's screenWidthPx and from 1080, userScroll becomes
                // 1.
                int remaining = contentWidth - l;
                if (Math.abs(remaining) != fragment.screenWidthPx && Math.abs(remaining) != 1080) {
                    userScroll = 1;
                }
            }
            Handler handler = fragment.handler;
            // Without a user scroll the delayed shrink is queued 100 ms later; a user scroll
            // cancels both pending shrink tasks.
            if (userScroll == 0) {
                handler.postDelayed(fragment.delayedShrinkRunnable, 100L);
            } else {
                handler.removeCallbacks(fragment.shrinkRunnable, null);
                fragment.handler.removeCallbacks(fragment.delayedShrinkRunnable, null);
            }
        }

    }

    /**
     * Resizes every tab to base size times scale, while the icon, mark, pro overlay and icon frame
     * use scale clamped to 1 to 1.5, so they never shrink below base size. Example: scale 0.8
     * makes 56 dp tabs about 45 dp wide with parts at base size; scale 2 doubles the tabs but
     * grows the parts only 1.5 times. Each tab must hold the views TabView inflates.
     */
    public void scaleTabs(float scale) {

        if (tabContainer == null || tabContainer.getChildCount() <= 0) {
            return;
        }

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View container = tabContainer.getChildAt(i);
            if (container == null) {
                continue;
            }

            container.getLayoutParams().width = (int) (tabWidth * scale);
            container.getLayoutParams().height = (int) (tabHeight * scale);

            ImageView icon = container.findViewById(R.id.a6_);
            ImageView mark = container.findViewById(R.id.xs);
            FrameLayout frameLayout = container.findViewById(R.id.a6a);
            View viewBg = container.findViewById(R.id.t8);

            FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) icon.getLayoutParams();
            FrameLayout.LayoutParams markLp = (FrameLayout.LayoutParams) mark.getLayoutParams();
            FrameLayout.LayoutParams bgLp = (FrameLayout.LayoutParams) viewBg.getLayoutParams();
            ViewGroup.LayoutParams frameLp = frameLayout.getLayoutParams();

            float proportion;
            if (scale < 1.0f) {
                proportion = 1.0f;
            } else if (scale > 1.5f) {
                proportion = 1.5f;
            } else {
                proportion = scale;
            }
            bgLp.width = (int) (iconWidth * proportion);
            bgLp.height = (int) (iconHeight * proportion);
            markLp.width = (int) (markSize * proportion);
            markLp.height = (int) (markSize * proportion);
            iconLp.width = (int) (tabIconSize * proportion);
            iconLp.height = (int) (tabIconSize * proportion);
            frameLp.width = (int) (frameWidth * proportion);
            frameLp.height = (int) (tabHeight * proportion);
            container.requestLayout();
        }

        int oldOffset = getScrollX();
        int indexScrollX = 0;
        // Keeps the scroll proportional: offset 200 at scale 1 becomes 300 at scale 1.5.
        int newOffset = (int) (oldOffset * scale / this.scale + indexScrollX);
        scrollTo(newOffset, 0);
        this.scale = scale;
    }

    /**
     * One tab: an icon inside a frame, a new mark and a pro overlay inflated from a layout; index
     * is assigned by populateTabs and read by the click listener.
     */
    public class TabView extends FrameLayout {
        public ImageView newMarkView;
        public ImageView iconView;
        public FrameLayout iconFrame;
        public int index;
        public View proOverlay;

        public TabView(Context context) {
            super(context, null, R.attr.a55);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.ef, this);
            iconView = findViewById(R.id.a6_);
            newMarkView = findViewById(R.id.xs);
            iconFrame = findViewById(R.id.a6a);
            proOverlay = findViewById(R.id.t8);
        }

        public int getIndex() {
            return index;
        }

        public void setLayoutGravity(int gravity) {
            FrameLayout.LayoutParams lp = (LayoutParams) iconFrame.getLayoutParams();
            lp.gravity = gravity;
            iconFrame.setLayoutParams(lp);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Measured once normally, then again at exactly maxTabWidth if the result is wider
            // than the cap.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        public void setTabIconResource(Object icon) {

            if (iconView == null || getContext() == null) {
                return;
            }
            // No image is set while the hosting Activity is finishing.
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }
            if (icon != null) {
                // An Integer is taken as a drawable resource; any other object goes to the image
                // loader with disk caching off, a placeholder and fit-center; null clears the
                // image.
                if (icon instanceof Integer) {
                    iconView.setImageResource((Integer) icon);
                } else {
                    ImageRequestBuilder request = ImageLoader.with(getContext()).newRequest();
                    request.load(icon);
                    request.diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.f7)
                            .fitCenter()
                            .into(iconView);
                }
            } else {
                iconView.setImageBitmap(null);
            }
        }

        public void setNewMarkVisibility(int visibility) {
            if (newMarkView != null) {
                newMarkView.setVisibility(visibility);
            }
        }

        public void setIsPro(boolean isPro) {
            // The overlay shows only for pro tabs while BillingState reports no purchase.
            isPro = isPro && !BillingState.isPurchased(getContext());
            UiUtils.setViewVisible(proOverlay, isPro);
        }
    }

    /**
     * Stores the index, moves the pager and marks only the matching tab selected; for that tab any
     * pending scroll task is cancelled and a new ScrollToTabRunnable posted. An index outside the
     * tabs selects none and posts nothing. Throws IllegalStateException if no pager is bound yet.
     */
    public void setCurrentItem(int index) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.selectedIndex = index;
        viewPager.setCurrentItem(index);

        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            boolean isSelected = (i == index);
            child.setSelected(isSelected);
            if (isSelected) {
                final View selectedChild = tabContainer.getChildAt(index);
                if (tabSelectRunnable != null) {
                    removeCallbacks(tabSelectRunnable);
                }
                tabSelectRunnable = new ScrollToTabRunnable(this, selectedChild, 1);
                post(tabSelectRunnable);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener reselectListener) {
        this.reselectListener = reselectListener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager does nothing and does not rebuild tabs.
        if (this.viewPager == viewPager) {
            return;
        }

        if (this.viewPager != null) {
            // The old pager stops reporting to this strip before the new one is bound.
            this.viewPager.setOnPageChangeListener(null);
        }

        final PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have its adapter, since populateTabs reads its page count.
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        populateTabs();
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are updated first, then the call is forwarded to the outside listener.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }


    public void setSelectedTabIndex(int selectedIndex) {
        // Only stores the index; it takes effect at the next populateTabs, so calling it before
        // setViewPager chooses the initial tab.
        this.selectedIndex = selectedIndex;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public static interface OnTabReselectedListener {

        void onTabReselected(int tabId);
    }

    /**
     * Has no methods; onScrollChanged casts the listener to IndicatorScrollListener to reach its
     * owner.
     */
    public static interface OnScrollChangedListener {

    }

}

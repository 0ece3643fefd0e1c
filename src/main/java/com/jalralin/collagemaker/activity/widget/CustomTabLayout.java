package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The store's tab strip: a material TabLayout bound to a ViewPager.
 */
public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the tabs to the pager's pages and titles. autoRefresh rebuilds the tabs when the
     * adapter changes; implicitSetup only matters to TabLayout itself and is not used here.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh, boolean implicitSetup) {
        super.setupWithViewPager(viewPager, autoRefresh);
    }
}

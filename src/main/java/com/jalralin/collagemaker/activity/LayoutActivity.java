/*
 * Shows collage layouts as a horizontal strip of the numbers 1 to 21 above a ViewPager that has
 * one LayoutPickFragment per number. onCreate loads LayoutCatalog if it is empty, then builds the
 * number list and the fragment list with matching size and order. It hands both lists to adapters
 * and listeners that are constructed with this activity, and these can reach its public fields as
 * shared state. EventBus registration in onCreate is matched by unregistration in onDestroy, and a
 * FinishEvent closes the screen.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ProCelebrateFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.ThreadMode;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.BaseListAdapter;
import unnamed.BaseMvpActivity;
import unnamed.BasePresenter;
import unnamed.DensityUtils;
import unnamed.FinishEvent;
import unnamed.FragmentUtils;
import unnamed.ImageFolderCache;
import unnamed.ImageSource;
import unnamed.LayoutItemClickListener;
import unnamed.LayoutNumberAdapter;
import unnamed.LayoutPageChangeListener;
import unnamed.LayoutPagerAdapter;
import unnamed.LayoutPickFragment;
import unnamed.LayoutPresenter;
import unnamed.LayoutCatalog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LayoutActivity extends BaseMvpActivity implements View.OnClickListener {
    public ImageView backButton;
    public RecyclerView recyclerView;
    public ViewPager viewPager;

    /**
     * Filled in onCreate so that index i holds the fragment whose "count" argument is i + 1.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public BaseListAdapter<Integer, BaseViewHolder> layoutAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Holds pixel values for 15 dp and 8 dp, computed in onCreate. This class itself does not read
     * them.
     */
    public int largeSpacing;
    public int smallSpacing;
    public Handler handler;

    /**
     * Holds the page numbers 1 to 21. Its size sets both the fragment count and the first scroll
     * target.
     */
    public ArrayList<Integer> pageNumbers = new ArrayList<>();

    public int defaultSpacing;

    @Override
    public BasePresenter createPresenter() {
        return new LayoutPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.a9;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(Object event) {
        if (event instanceof FinishEvent) {
            finish();
        }
    }

    @Override
    public String getTAG() {
        return getClass().getSimpleName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When request 153 returns, the shared folder cache is emptied. The null and size check
        // skips a map that is absent or already empty.
        if (requestCode == 153) {
            TreeMap<String, List<ImageSource>> folders = ImageFolderCache.folders;
            if (folders != null && folders.size() > 0) {
                ImageFolderCache.folders.clear();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order. A visible SubscribeProFragment handles back itself;
        // otherwise an attached ProCelebrateFragment is removed; otherwise the screen returns
        // home.
        SubscribeProFragment subscribeProFragment = (SubscribeProFragment) FragmentUtils.findFragment(this, SubscribeProFragment.class);
        if (subscribeProFragment == null || !subscribeProFragment.isVisible()) {
            if (((ProCelebrateFragment) FragmentUtils.findFragment(this, ProCelebrateFragment.class)) != null) {
                FragmentUtils.removeFragment(this, ProCelebrateFragment.class);
            } else {
                this.mAppExitUtils.backHomeFromActivity(this, true);
            }
        } else {
            subscribeProFragment.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.f0) {
            this.mAppExitUtils.backHomeFromActivity(this, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // LayoutCatalog is static, so layouts load only while layoutPoints is still empty. Later
        // entries into this screen reuse them.
        if (LayoutCatalog.layoutPoints.size() == 0) {
            LayoutCatalog.loadLayouts(CollageMakerApplication.getContext());
        }
        recyclerView = findViewById(R.id.a1z);
        viewPager = findViewById(R.id.acp);
        backButton = findViewById(R.id.f0);
        handler = new Handler();
        largeSpacing = DensityUtils.dpToPx(this, 15.0f);
        smallSpacing = DensityUtils.dpToPx(this, 8.0f);
        backButton.setOnClickListener(this);
        /* Initialise the layout adapter */
        this.layoutManager = new LinearLayoutManager(this, 0, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.pageNumbers.clear();
        for (int i = 1; i <= 20; i++) {
            pageNumbers.add(i);
        }
        // The loop adds 1 to 20, and this adds 21, so the list has 21 entries at indices 0 to 20.
        this.pageNumbers.add(21);
        this.layoutAdapter = new LayoutNumberAdapter(this, R.layout.fj, this.pageNumbers);
        this.layoutAdapter.onItemClickListener = new LayoutItemClickListener(this);
        this.recyclerView.setAdapter(this.layoutAdapter);
        /* Create the fragments for the pages we are swiping */
        this.fragments.clear();
        // i starts at 1, so each fragment's "count" equals the number shown at index i - 1 in the
        // strip. For example, the fragment at pager index 0 gets count 1.
        for (int i = 1; i <= this.pageNumbers.size(); i++) {
            Fragment fragment = new LayoutPickFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("count", i);
            fragment.setArguments(arguments);
            this.fragments.add(fragment);
        }
        /* Let a pager adapter adapt the fragments to the view swipe pager */
        this.viewPager.setAdapter(new LayoutPagerAdapter(this, getSupportFragmentManager()));
        // Keeps up to three pages on each side of the current one alive, so they are not recreated
        // on each swipe.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.addOnPageChangeListener(new LayoutPageChangeListener(this));
        // Both flags default to true, so on a first run with neither flag stored, the strip
        // scrolls to its last entry at index 20. The scroll flag is then written as false.
        if (AppPreferences.getKv().getBoolean("isFirstShowLayoutNewMask", true)
                && AppPreferences.getKv().getBoolean("isFirstScrollLayoutNewMask", true)) {
            this.recyclerView.smoothScrollToPosition(this.pageNumbers.size() - 1);
            AppPreferences.getKv().edit().putBoolean("isFirstScrollLayoutNewMask", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback and message on this handler, so none runs
        // after the activity is destroyed.
        this.handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Shows one DiversityFragment per StickerPackage from MainActivity.circleList in a ViewPager. Each
 * fragment receives its package serialized under "data". A java.util.Timer posts an
 * AutoScrollRunnable to the UI thread every 30 ms. The pager opens at the "index" intent extra, or
 * page 0 if it is absent. onPause and onResume toggle isPaused, and onDestroy cancels the task and
 * the timer.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AutoScrollRunnable;
import unnamed.BaseActivity3;
import unnamed.BasePresenter;
import unnamed.DiversityFragment;
import unnamed.DiversityPageChangeListener;
import unnamed.DiversityPagerAdapter;
import unnamed.DiversityPresenter;
import unnamed.ImageItem;
import unnamed.Logger2;
import unnamed.StickerPackage;
import unnamed.TransitionUtils;

public final class DiversityActivity extends BaseActivity3 {
    public ViewPager viewPager;
    public int currentIndex;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts as true, so it reads as paused until the first onResume; it is only written in this
     * class.
     */
    public boolean isPaused = true;
    /**
     * Page used when the intent has no "index" extra.
     */
    public static final int INDEX_DEFAULT = 0;
    /**
     * Timer tasks run on the Timer's own background thread, so each tick is passed to
     * runOnUiThread before it touches views.
     */
    public TimerTask autoScrollTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new AutoScrollRunnable(DiversityActivity.this, 0));
        }
    };

    /**
     * Once cancelled in onDestroy, a java.util.Timer cannot schedule anything again, so this
     * instance serves one activity lifetime.
     */
    public Timer autoScrollTimer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance finishes at once instead of rebuilding its pages from the static
        // list.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        viewPager = findViewById(R.id.acp);
        // Page order follows the order of circleList; an empty list gives an adapter with no
        // pages.
        for (StickerPackage stickerPackage : MainActivity.circleList) {
            for (ImageItem imageItem : stickerPackage.items) {
                Logger2.debug("DiversityActivity", "diversity image path : " + imageItem.path);
            }
            Bundle args = new Bundle();
            args.putSerializable("data", stickerPackage);
            Fragment fragment = new DiversityFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Objects.requireNonNull(supportFragmentManager, "supportFragmentManager");
        DiversityPagerAdapter pagerAdapter = new DiversityPagerAdapter(supportFragmentManager, fragments);
        ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        if (viewPager != null) {
            // Keeps up to three pages on each side of the current one alive instead of recreating
            // them while swiping.
            viewPager.setOffscreenPageLimit(3);
        }
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new DiversityPageChangeListener(this));
        }
        if (viewPager != null) {
            viewPager.setPageTransformer(true, TransitionUtils.PAGE_TRANSFORMER);
        }
        Integer index = null;
        // Delay 0 and period 30 ms: the first tick runs at once, then roughly 33 ticks per second,
        // timed with fixed delay between runs.
        autoScrollTimer.schedule(autoScrollTask, 0, 30);
        Intent intent = getIntent();
        if (intent != null) {
            index = Integer.valueOf(intent.getIntExtra("index", INDEX_DEFAULT));
        }
        ViewPager currentPager = this.viewPager;
        if (currentPager != null) {
            Objects.requireNonNull(index);
            currentPager.setCurrentItem(index);
        }
    }

    @Override
    public String getTAG() {
        return "DiversityActivity";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoScrollTask.cancel();
        autoScrollTimer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a3;
    }

    @Override
    public BasePresenter createPresenter() {
        return new DiversityPresenter();
    }
}

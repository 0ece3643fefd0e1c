/*
 * Binds MainActivity's views by id from a source view and nulls them again on unbind. Three fields
 * take the result as a plain View. The rest are cast to InterceptRecycleView, LottieAnimationView
 * or ViewGroup, and a cast fails at bind time if the layout holds a different type. No click
 * listeners are attached, so unbind only clears fields.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.jalralin.collagemaker.activity.widget.InterceptRecycleView;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description if the id is missing from source.
        target.mProgressView = Utils.findRequiredView(source, R.id.zp, "field 'mProgressView'");
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.vo, "field 'mRecyclerView'"), R.id.vo, "field 'mRecyclerView'", InterceptRecycleView.class);
        target.mToTop = Utils.findRequiredView(source, R.id.hr, "field 'mToTop'");
        target.mRootLayout = Utils.findRequiredView(source, R.id.vm, "field 'mRootLayout'");
        target.mLottieLayout = Utils.findRequiredView(source, R.id.vj, "field 'mLottieLayout'");
        target.mGifImageView = Utils.castView(Utils.findRequiredView(source, R.id.a4n, "field 'mGifImageView'"), R.id.a4n, "field 'mGifImageView'", LottieAnimationView.class);
        target.mBannerAdLayout = Utils.castView(Utils.findRequiredView(source, R.id.c5, "field 'mBannerAdLayout'"), R.id.c5, "field 'mBannerAdLayout'", ViewGroup.class);
        target.mBannerAdContainer = Utils.castView(Utils.findRequiredView(source, R.id.bp, "field 'mBannerAdContainer'"), R.id.bp, "field 'mBannerAdContainer'", ViewGroup.class);
    }


    @Override
    public void unbind() {
        MainActivity target = this.target;
        // target is nulled before the fields, so a repeated unbind throws here and does not clear
        // the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

            target.mProgressView = null;
            target.mRecyclerView = null;
            target.mToTop = null;
            target.mRootLayout = null;
            target.mLottieLayout = null;
            target.mGifImageView = null;
            target.mBannerAdLayout = null;
            target.mBannerAdContainer = null;
    }
}

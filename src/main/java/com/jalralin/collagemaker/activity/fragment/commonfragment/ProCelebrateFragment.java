/*
 * Plays a full-screen particle celebration and tears it down with the fragment's view.
 * onViewCreated builds two animators, one per particle effect, sharing one Paint, one
 * display-sized Rect and one ParticleConfig, then hands them to the ParticlesView and starts it.
 * onDestroyView posts ProPurchaseEvent(2) on the default EventBus, stops the view and destroys
 * each animator's effect. The click handler, wired by the generated binding, removes this
 * fragment, which leads into that teardown path.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;


import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BaseFragment;
import unnamed.FragmentUtils;
import unnamed.Logger2;
import unnamed.ParticleAnimator;
import unnamed.ParticleConfig;
import unnamed.ParticleEffectOne;
import unnamed.ParticleEffectTwo;
import unnamed.ParticlesView;
import unnamed.ProPurchaseEvent;
import org.greenrobot.eventbus.EventBus;

public class ProCelebrateFragment extends BaseFragment {

    /**
     * This is null until onViewCreated assigns it, and onDestroyView dereferences it directly.
     */
    public ParticlesView particlesView;

    @Override
    public int getLayoutId() {
        return R.layout.dn;
    }

    @Override
    public String getLogTag() {
        return "ProCelebrateFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is posted on every view teardown, including the one caused by onClick removing the
        // fragment.
        EventBus.getDefault().post(new ProPurchaseEvent(2));
        particlesView.stop();
        ParticlesView view = particlesView;
        // Release the effect of every running particle animator
        if (!view.animators.isEmpty()) {
            for (ParticleAnimator animator : view.animators) {
                animator.particleEffect.destroy();
            }
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        Logger2.log("ProCelebrateFragment", "Screen");
        particlesView = v.findViewById(R.id.ly);
        Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Context context = getContext();
        // The bounds span the whole display in pixels; for example, a 1080x2340 screen gives
        // Rect(0, 0, 1080, 2340).
        final Rect mBound = new Rect(0, 0, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        ParticleConfig mConfig = new ParticleConfig(context);
        ParticleAnimator mAnimator;
        ArrayList<ParticleAnimator> particleAnimatorArrayList = new ArrayList<>();
        ParticleEffectOne mParticleEffectOne = new ParticleEffectOne(context, mConfig);
        mAnimator = new ParticleAnimator(mParticleEffectOne, mBound, mBitmapPaint);
        // With INFINITE and RESTART, each animator loops from its start until particlesView.stop()
        // runs in onDestroyView.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        particleAnimatorArrayList.add(mAnimator);
        ParticleEffectTwo mParticleEffectTwo = new ParticleEffectTwo(context, mConfig);
        mAnimator = new ParticleAnimator(mParticleEffectTwo, mBound, mBitmapPaint);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        particleAnimatorArrayList.add(mAnimator);
        Objects.requireNonNull(this.particlesView);
        // The animators are appended to the view's list, which is not cleared here, so earlier
        // entries would stay alongside these two.
        this.particlesView.animators.addAll(particleAnimatorArrayList);
        this.particlesView.start();
    }

    @OnClick
    public void onClick(View view) {
        // The fragment is removed by its class through the hosting activity, which then reaches
        // onDestroyView.
        FragmentUtils.removeFragment(mActivity, ProCelebrateFragment.this.getClass());
    }
}

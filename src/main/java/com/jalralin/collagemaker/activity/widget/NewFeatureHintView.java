/*
 * View holding the state of a one-time hint tied to a target view: dismissing it hides the target,
 * cancels any running animator and saves the dismissal under a preferences key.
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AppPreferences;
import unnamed.DensityUtils;
import unnamed.Styleables;

public class NewFeatureHintView extends View{
    public interface OnHintClickListener {
        void onHintClick(View view);
    }

    public View targetView;
    public String hintKey;
    public boolean dismissed;
    public ViewGroup container;
    public OnHintClickListener hintClickListener;
    public int layoutResource =0;
    public ObjectAnimator animator;

    public NewFeatureHintView(Context context,AttributeSet attributeSet){
        super(context, attributeSet, 0);
        DensityUtils.dpToPx(context,20.0F);
        final TypedArray styled = context.obtainStyledAttributes(attributeSet, Styleables.NEW_FEATURE_HINT_VIEW);
        // Attribute 0 of the styleable holds the layout reference; 0 is kept when it is absent.
        layoutResource = styled.getResourceId(0,0);
        styled.recycle();

    }

    public void dismiss(){
        // Runs at most once per instance, and does nothing until targetView has been set.
        if (dismissed || targetView == null)
            return;
        dismissed = true;
        // With a null or empty key the dismissal lives only in this instance.
        if (!TextUtils.isEmpty(hintKey)){
            AppPreferences.getKv().putBoolean(hintKey,dismissed);
        }
        final ObjectAnimator objectAnimator = animator;
        if (objectAnimator != null){
            objectAnimator.cancel();
        }
        targetView.setVisibility(GONE);
    }

    public void setLayoutResource(int resource){
        layoutResource = resource;
    }

    public void setOnHintClickListener(OnHintClickListener callback){
        this.hintClickListener = callback;
    }
}

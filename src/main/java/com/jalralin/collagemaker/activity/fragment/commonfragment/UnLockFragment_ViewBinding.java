/*
 * Connects UnLockFragment to its inflated layout. The constructor looks up each view by id, stores
 * it in the fragment's fields, and routes clicks on the subscribe, watch and close views to the
 * fragment's onClick. unbind undoes both steps, so the fragment no longer holds the layout's
 * views.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class UnLockFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null target means the bindings are already cleared.
     */
    public UnLockFragment target;

    /**
     * These click views are kept only so unbind can remove their listeners.
     */
    public View subscribeView;
    public View watchView;
    public View closeView;

    public UnLockFragment_ViewBinding(final UnLockFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout and names the field in
        // its message; castView checks the view's type.
        view = Utils.findRequiredView(source, R.id.ac3, "field 'mTextTitle'");
        target.mTextTitle = Utils.castView(view, R.id.ac3, "field 'mTextTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a_x, "field 'mTextDesc'");
        target.mTextDesc = Utils.castView(view, R.id.a_x, "field 'mTextDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sy, "field 'mIvIcon'");
        target.mIvIcon = Utils.castView(view, R.id.sy, "field 'mIvIcon'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.t1, "field 'mProgress'");
        target.mProgress = Utils.castView(view, R.id.t1, "field 'mProgress'", CircularProgressView.class);
        view = Utils.findRequiredView(source, R.id.t_, "field 'mIvRetry'");
        target.mIvRetry = Utils.castView(view, R.id.t_, "field 'mIvRetry'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tl, "field 'mIvWatch'");
        // mIvWatch and mAdLoading are declared as plain View, so they are stored without a cast.
        target.mIvWatch = view;
        view = Utils.findRequiredView(source, R.id.ac8, "field 'mTvWatch'");
        target.mTvWatch = Utils.castView(view, R.id.ac8, "field 'mTvWatch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.c8, "field 'mAdLoading'");
        target.mAdLoading = view;
        view = Utils.findRequiredView(source, R.id.gp, "method 'onClick'");
        subscribeView = view;
        // All three listeners call the same onClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ht, "method 'onClick'");
        watchView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.se, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        UnLockFragment target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these fields keeps the fragment from holding the views after its layout is
        // gone.
        target.mTextTitle = null;
        target.mTextDesc = null;
        target.mIvIcon = null;
        target.mProgress = null;
        target.mIvRetry = null;
        target.mIvWatch = null;
        target.mTvWatch = null;
        target.mAdLoading = null;

        // Removing the listeners drops their references to target from the views.
        subscribeView.setOnClickListener(null);
        subscribeView = null;
        watchView.setOnClickListener(null);
        watchView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

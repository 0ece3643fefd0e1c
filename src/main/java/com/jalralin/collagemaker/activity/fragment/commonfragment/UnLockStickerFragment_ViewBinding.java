/*
 * Butter Knife binding for UnLockStickerFragment. The constructor looks up each required view in
 * the inflated layout, stores it in the fragment's field, and routes the Watch, subscribe and
 * close views to the fragment's single onClick through debouncing listeners. unbind undoes this; a
 * second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import photogridmaker.photocollage.photogrid.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnLockStickerFragment_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind, which uses it to detect a repeated call.
     */
    private UnLockStickerFragment target;

    private View watchView;

    private View joinProView;

    /**
     * Kept only so unbind can remove its listener; the fragment has no field for the close view.
     */
    private View closeView;

    @UiThread
    public UnLockStickerFragment_ViewBinding(UnLockStickerFragment target, View source) {
        this.target = target;

        // findRequiredView fails if the id is not in the layout, and castView fails if the view
        // has a different type.
        target.mTextTitle = Utils.castView(Utils.findRequiredView(source, R.id.a5y, "field 'mTextTitle'"), R.id.a5y, "field 'mTextTitle'", TextView.class);
        target.mTextDesc = Utils.castView(Utils.findRequiredView(source, R.id.a48, "field 'mTextDesc'"), R.id.a48, "field 'mTextDesc'", TextView.class);
        target.mIvIcon = Utils.castView(Utils.findRequiredView(source, R.id.pm, "field 'mIvIcon'"), R.id.pm, "field 'mIvIcon'", AppCompatImageView.class);
        target.mProgress = Utils.castView(Utils.findRequiredView(source, R.id.pp, "field 'mProgress'"), R.id.pp, "field 'mProgress'", CircularProgressView.class);
        target.mIvRetry = Utils.castView(Utils.findRequiredView(source, R.id.pw, "field 'mIvRetry'"), R.id.pw, "field 'mIvRetry'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.a60, "field 'mBtnWatch' and method 'onClick'");
        target.mBtnWatch = Utils.castView(view, R.id.a60, "field 'mBtnWatch'", TextView.class);
        watchView = view;
        // The debouncing listener ignores rapid repeat taps, so a burst of taps on the Watch
        // button runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.a4v, "field 'mBtnJoinPro' and method 'onClick'");
        target.mBtnJoinPro = Utils.castView(view, R.id.a4v, "field 'mBtnJoinPro'", TextView.class);
        joinProView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.pf, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnLockStickerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields are cleared, so any later unbind call throws.
        this.target = null;

        target.mTextTitle = null;
        target.mTextDesc = null;
        target.mIvIcon = null;
        target.mProgress = null;
        target.mIvRetry = null;
        target.mBtnWatch = null;
        target.mBtnJoinPro = null;

        watchView.setOnClickListener(null);
        watchView = null;
        joinProView.setOnClickListener(null);
        joinProView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

/*
 * Binds six fields of FrameBackgroundFragment to views found by id, and wires the f8 and ey views
 * to its onClick through DebouncedClickListener. It keeps those two views so unbind can detach
 * their listeners. Every lookup is required and type-checked, so a missing id or a wrong view type
 * fails during construction.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class FrameBackgroundFragment_ViewBinding implements Unbinder {
    public FrameBackgroundFragment target;
    /**
     * Held only so unbind can remove the click listeners; nothing else reads them.
     */
    public View applyView;
    public View cancelView;

    public FrameBackgroundFragment_ViewBinding(final FrameBackgroundFragment target, View source) {
        this.target = target;
        target.mBlurLeverSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.dx, "field 'mBlurLeverSeekBar'"), R.id.dx, "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.mThumbnailRv = Utils.castView(Utils.findRequiredView(source, R.id.a0q, "field 'mThumbnailRv'"), R.id.a0q, "field 'mThumbnailRv'", RecyclerView.class);
        target.filterSelected = Utils.castView(Utils.findRequiredView(source, R.id.n0, "field 'filterSelected'"), R.id.n0, "field 'filterSelected'", LinearLayout.class);
        target.colorBarView = Utils.castView(Utils.findRequiredView(source, R.id.j_, "field 'colorBarView'"), R.id.j_, "field 'colorBarView'", RelativeLayout.class);
        target.mColorSelectorRv = Utils.castView(Utils.findRequiredView(source, R.id.jd, "field 'mColorSelectorRv'"), R.id.jd, "field 'mColorSelectorRv'", RecyclerView.class);
        target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.a88, "field 'mTvTitle'"), R.id.a88, "field 'mTvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.f8, "method 'onClick'");
        this.cancelView = view;
        // Both views forward to the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ey, "method 'onClick'");
        this.applyView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FrameBackgroundFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first so that a second unbind throws. The click listeners are
        // removed before the view references are dropped.
        this.target = null;
        target.mBlurLeverSeekBar = null;
        target.mThumbnailRv = null;
        target.filterSelected = null;
        target.colorBarView = null;
        target.mColorSelectorRv = null;
        target.mTvTitle = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.applyView.setOnClickListener(null);
        this.applyView = null;
    }
}

/*
 * Connects ImageBackgroundFragment's views by id and routes the Apply (f8) and Cancel (ey) buttons
 * to its onClick through debounced listeners; unbind undoes all of it.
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

public class ImageBackgroundFragment_ViewBinding implements Unbinder {
    public ImageBackgroundFragment target;

    public View applyView;
    public View cancelView;

    /**
     * findRequiredView throws when an id is missing, and castView throws when a view has the wrong
     * type. mMenuContainer needs no cast because it is held as a plain View.
     */
    public ImageBackgroundFragment_ViewBinding(final ImageBackgroundFragment target, View source) {
        this.target = target;

        View view;
        target.mBlurLeverSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.dx, "field 'mBlurLeverSeekBar'"), R.id.dx, "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.mThumbnailRv = Utils.castView(Utils.findRequiredView(source, R.id.a0q, "field 'mThumbnailRv'"), R.id.a0q, "field 'mThumbnailRv'", RecyclerView.class);
        target.filterSelected = Utils.castView(Utils.findRequiredView(source, R.id.n0, "field 'filterSelected'"), R.id.n0, "field 'filterSelected'", LinearLayout.class);
        target.colorBarView = Utils.castView(Utils.findRequiredView(source, R.id.j_, "field 'colorBarView'"), R.id.j_, "field 'colorBarView'", RelativeLayout.class);
        target.mColorSelectorRv = Utils.castView(Utils.findRequiredView(source, R.id.jd, "field 'mColorSelectorRv'"), R.id.jd, "field 'mColorSelectorRv'", RecyclerView.class);
        target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.a88, "field 'mTvTitle'"), R.id.a88, "field 'mTvTitle'", TextView.class);
        target.mMenuContainer = Utils.findRequiredView(source, R.id.d7, "field 'mMenuContainer'");
        // Both buttons forward to the same onClick, which tells them apart by id. The views are
        // kept so that unbind can detach their listeners.
        view = Utils.findRequiredView(source, R.id.f8, "method 'onClick'");
        applyView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ey, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ImageBackgroundFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBlurLeverSeekBar = null;
        target.mThumbnailRv = null;
        target.filterSelected = null;
        target.colorBarView = null;
        target.mColorSelectorRv = null;
        target.mTvTitle = null;
        target.mMenuContainer = null;

        applyView.setOnClickListener(null);
        applyView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

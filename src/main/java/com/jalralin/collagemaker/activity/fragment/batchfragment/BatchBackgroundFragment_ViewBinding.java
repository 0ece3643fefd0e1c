/*
 * Binds the fragment's views and click handlers: the constructor finds each required view in
 * source by id, casts it into the matching fragment field, and routes four clickable views to
 * target.onClick through DebouncedClickListener. unbind reverses this by nulling those fields and
 * detaching the listeners, and it can run only once.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class BatchBackgroundFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    public BatchBackgroundFragment target;

    /**
     * Kept only so unbind can detach their click listeners; two of them have no fragment field.
     */
    public View imageDeleteView;
    public View cancelView;
    public View selectCustomBgView;
    public View applyView;

    public BatchBackgroundFragment_ViewBinding(final BatchBackgroundFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the description text names the
        // field and method for that error.
        view = Utils.findRequiredView(source, R.id.a2y, "field 'selectCustomBgImage' and method 'onClick'");
        target.selectCustomBgImage = Utils.castView(view, R.id.a2y, "field 'selectCustomBgImage'", ImageView.class);
        selectCustomBgView = view;
        // Clicks are debounced before reaching onClick, which dispatches on the view id.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mPreviewImage = Utils.castView(Utils.findRequiredView(source, R.id.zh, "field 'mPreviewImage'"), R.id.zh, "field 'mPreviewImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.q4, "field 'imageDelete' and method 'onClick'");
        target.imageDelete = Utils.castView(view, R.id.q4, "field 'imageDelete'", ImageView.class);
        imageDeleteView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.blurImage = Utils.castView(Utils.findRequiredView(source, R.id.dw, "field 'blurImage'"), R.id.dw, "field 'blurImage'", LinearLayout.class);
        target.mBlurLeverSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.dx, "field 'mBlurLeverSeekBar'"), R.id.dx, "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.filterSelected = Utils.castView(Utils.findRequiredView(source, R.id.n0, "field 'filterSelected'"), R.id.n0, "field 'filterSelected'", RelativeLayout.class);
        target.colorBarView = Utils.castView(Utils.findRequiredView(source, R.id.j_, "field 'colorBarView'"), R.id.j_, "field 'colorBarView'", RelativeLayout.class);
        target.mColorSelectorRv = Utils.castView(Utils.findRequiredView(source, R.id.jd, "field 'mColorSelectorRv'"), R.id.jd, "field 'mColorSelectorRv'", RecyclerView.class);
        target.mTextCustom = Utils.castView(Utils.findRequiredView(source, R.id.a_u, "field 'mTextCustom'"), R.id.a_u, "field 'mTextCustom'", TextView.class);
        target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.a88, "field 'mTvTitle'"), R.id.a88, "field 'mTvTitle'", TextView.class);
        // Reset and apply buttons are bound only for clicks, with no fragment field.
        view = Utils.findRequiredView(source, R.id.f8, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ey, "method 'onClick'");
        applyView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        BatchBackgroundFragment target = this.target;
        // Reading and clearing target first makes a repeated unbind throw instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectCustomBgImage = null;
        target.mPreviewImage = null;
        target.imageDelete = null;
        target.blurImage = null;
        target.mBlurLeverSeekBar = null;
        target.filterSelected = null;
        target.colorBarView = null;
        target.mColorSelectorRv = null;
        target.mTextCustom = null;
        target.mTvTitle = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the fragment.
        selectCustomBgView.setOnClickListener(null);
        selectCustomBgView = null;
        imageDeleteView.setOnClickListener(null);
        imageDeleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}

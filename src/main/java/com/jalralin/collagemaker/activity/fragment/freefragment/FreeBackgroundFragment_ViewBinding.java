/*
 * Binds six views to FreeBackgroundFragment fields by id and sends clicks on the confirm (R.id.f8)
 * and apply (R.id.ey) views to the fragment's onClick through DebouncedClickListener. unbind
 * clears the fields and detaches the two listeners; a second unbind throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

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

public class FreeBackgroundFragment_ViewBinding implements Unbinder {
    /**
     * Goes back to null once unbind has run, and unbind uses that to tell whether bindings were
     * already cleared.
     */
    public FreeBackgroundFragment target;

    public View confirmView;
    public View applyView;

    public FreeBackgroundFragment_ViewBinding(final FreeBackgroundFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws when the id is missing, and castView checks the
        // view's type against the given class.
        target.mBlurLeverSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.dx, "field 'mBlurLeverSeekBar'"), R.id.dx, "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.mThumbnailRv = Utils.castView(Utils.findRequiredView(source, R.id.a0q, "field 'mThumbnailRv'"), R.id.a0q, "field 'mThumbnailRv'", RecyclerView.class);
        target.filterSelected = Utils.castView(Utils.findRequiredView(source, R.id.n0, "field 'filterSelected'"), R.id.n0, "field 'filterSelected'", LinearLayout.class);
        target.colorBarView = Utils.castView(Utils.findRequiredView(source, R.id.j_, "field 'colorBarView'"), R.id.j_, "field 'colorBarView'", RelativeLayout.class);
        target.mColorSelectorRv = Utils.castView(Utils.findRequiredView(source, R.id.jd, "field 'mColorSelectorRv'"), R.id.jd, "field 'mColorSelectorRv'", RecyclerView.class);
        target.mTitle = Utils.castView(Utils.findRequiredView(source, R.id.a88, "field 'mTitle'"), R.id.a88, "field 'mTitle'", TextView.class);
        // The views are kept so that unbind can detach their listeners.
        view = Utils.findRequiredView(source, R.id.f8, "method 'onClick'");
        confirmView = view;
        // Taps on this view reach the fragment's onClick through DebouncedClickListener's
        // onDebouncedClick.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ey, "method 'onClick'");
        applyView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FreeBackgroundFragment target = this.target;
        // A second call fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBlurLeverSeekBar = null;
        target.mThumbnailRv = null;
        target.filterSelected = null;
        target.colorBarView = null;
        target.mColorSelectorRv = null;
        target.mTitle = null;

        // Detaches the click listeners before dropping the references.
        confirmView.setOnClickListener(null);
        confirmView = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}

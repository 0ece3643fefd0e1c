package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.ButterKnifeUtils;
import unnamed.DebouncedClickListener;

/**
 * Binds the tab buttons and indicators by id. All three buttons route to onClickView through a
 * DebouncedClickListener.
 */
public class FreeBgRatioBorderFragment_ViewBinding implements Unbinder {
    public FreeBgRatioBorderFragment target;

    public View viewBackground;
    public View viewBorder;
    public View viewRatio;

    /**
     * Each button view is kept in its own field so unbind can detach its listener later.
     */
    public FreeBgRatioBorderFragment_ViewBinding(final FreeBgRatioBorderFragment target, View source) {
        this.target = target;

        View view;
        view = ButterKnifeUtils.findRequiredView(source, R.id.nw, "field 'mBtnBackground' and method 'onClickView'");
        target.mBtnBackground = ButterKnifeUtils.castView(view, R.id.nw, "field 'mBtnBackground'", TextView.class);
        viewBackground = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });

        view = ButterKnifeUtils.findRequiredView(source, R.id.ny, "field 'mBtnBorder' and method 'onClickView'");
        target.mBtnBorder = ButterKnifeUtils.castView(view, R.id.ny, "field 'mBtnBorder'", TextView.class);
        viewBorder = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });

        view = ButterKnifeUtils.findRequiredView(source, R.id.o5, "field 'mBtnRatio' and method 'onClickView'");
        target.mBtnRatio = ButterKnifeUtils.castView(view, R.id.o5, "field 'mBtnRatio'", TextView.class);
        viewRatio = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });

        target.mSelectedRatio = ButterKnifeUtils.findRequiredView(source, R.id.a3_, "field 'mSelectedRatio'");
        target.mSelectedBorder = ButterKnifeUtils.findRequiredView(source, R.id.a35, "field 'mSelectedBorder'");
        target.mSelectedBackground = ButterKnifeUtils.findRequiredView(source, R.id.a34, "field 'mSelectedBackground'");
        target.flTitle = ButterKnifeUtils.findRequiredView(source, R.id.nb, "field 'flTitle'");
    }

    @Override
    public void unbind() {
        FreeBgRatioBorderFragment target = this.target;
        // A second unbind throws. target is nulled first to mark this binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mBtnBackground = null;
        target.mBtnBorder = null;
        target.mBtnRatio = null;
        target.mSelectedRatio = null;
        target.mSelectedBorder = null;
        target.mSelectedBackground = null;
        target.flTitle = null;

        // The anonymous listeners capture target, so removing them stops the views from
        // referencing the fragment.
        viewBackground.setOnClickListener(null);
        viewBackground = null;
        viewBorder.setOnClickListener(null);
        viewBorder = null;
        viewRatio.setOnClickListener(null);
        viewRatio = null;
    }
}

/*
 * Binds FreeBgRatioBorderFragment's view fields from the inflated source view and routes the three
 * tab buttons' clicks through DebouncedClickListener to onClickView. The constructor binds
 * everything at once; unbind reverses it and may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class FreeBgRatioBorderFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    public FreeBgRatioBorderFragment target;

    /**
     * Tab button views are kept so unbind can detach their click listeners after the fragment's
     * fields are nulled.
     */
    public View viewBackground;
    public View viewBorder;
    public View viewRatio;

    public FreeBgRatioBorderFragment_ViewBinding(final FreeBgRatioBorderFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent; the quoted text names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.nw, "field 'mBtnBackground' and method 'onClickView'");
        target.mBtnBackground = Utils.castView(view, R.id.nw, "field 'mBtnBackground'", TextView.class);
        viewBackground = view;
        // The clicked view is passed on so onClickView can tell the tabs apart by identity.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ny, "field 'mBtnBorder' and method 'onClickView'");
        target.mBtnBorder = Utils.castView(view, R.id.ny, "field 'mBtnBorder'", TextView.class);
        viewBorder = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.o5, "field 'mBtnRatio' and method 'onClickView'");
        target.mBtnRatio = Utils.castView(view, R.id.o5, "field 'mBtnRatio'", TextView.class);
        viewRatio = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });

        // Indicators and the title row are plain Views, so no cast is needed.
        target.mSelectedRatio = Utils.findRequiredView(source, R.id.a3_, "field 'mSelectedRatio'");
        target.mSelectedBorder = Utils.findRequiredView(source, R.id.a35, "field 'mSelectedBorder'");
        target.mSelectedBackground = Utils.findRequiredView(source, R.id.a34, "field 'mSelectedBackground'");
        target.flTitle = Utils.findRequiredView(source, R.id.nb, "field 'flTitle'");
    }

    @Override
    public void unbind() {
        FreeBgRatioBorderFragment target = this.target;
        // A second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mBtnBackground = null;
        target.mBtnBorder = null;
        target.mBtnRatio = null;
        target.mSelectedRatio = null;
        target.mSelectedBorder = null;
        target.mSelectedBackground = null;
        target.flTitle = null;

        // Detaching the listeners stops the tab views from calling back into the fragment after
        // unbinding.
        viewBackground.setOnClickListener(null);
        viewBackground = null;
        viewBorder.setOnClickListener(null);
        viewBorder = null;
        viewRatio.setOnClickListener(null);
        viewRatio = null;
    }
}

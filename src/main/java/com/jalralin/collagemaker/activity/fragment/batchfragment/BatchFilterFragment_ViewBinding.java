/*
 * Connects the apply button of the filter panel, found by id in the source view, to
 * onClickBtnApply through a debounced click listener; unbind detaches it again.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class BatchFilterFragment_ViewBinding implements Unbinder {
    public BatchFilterFragment target;
    public View applyButton;

    public BatchFilterFragment_ViewBinding(BatchFilterFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.ey, "method 'onClickBtnApply'");
        this.applyButton = view;
        // Debouncing drops rapid repeat taps before they reach the fragment.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.onClickBtnApply(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one already cleared target and the button.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.applyButton.setOnClickListener(null);
        this.applyButton = null;
    }
}

/*
 * Binds the fragment's two seek-bar fields to views found by id in the given root view, and clears
 * them again on unbind. Each lookup is required and type-checked, so a layout that lacks either
 * id, or holds another view type there, fails in the constructor rather than later.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class FrameAdjustFragment_ViewBinding implements Unbinder {
    public FrameAdjustFragment target;

    public FrameAdjustFragment_ViewBinding(FrameAdjustFragment target, View source) {
        this.target = target;
        target.mSeekBarOpacity = Utils.castView(Utils.findRequiredView(source, R.id.a2u, "field 'mSeekBarOpacity'"), R.id.a2u, "field 'mSeekBarOpacity'", SeekBarWithTextView.class);
        target.mSeekBarBorder = Utils.castView(Utils.findRequiredView(source, R.id.a2r, "field 'mSeekBarBorder'"), R.id.a2r, "field 'mSeekBarBorder'", SeekBarWithTextView.class);
    }

    @Override
    public void unbind() {
        FrameAdjustFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so a second unbind call throws
        // instead of clearing them twice.
        this.target = null;
        target.mSeekBarOpacity = null;
        target.mSeekBarBorder = null;
    }
}

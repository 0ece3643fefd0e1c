/*
 * Connects the fragment's apply button to onClickBtnApply through a DebouncedClickListener; unbind
 * removes that listener and drops both references.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageCustomStickerFilterFragment_ViewBinding implements Unbinder {
    public ImageCustomStickerFilterFragment target;

    public View buttonView;

    public ImageCustomStickerFilterFragment_ViewBinding(final ImageCustomStickerFilterFragment target,
                                                  View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ey, "method 'onClickBtnApply'");
        buttonView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                target.onClickBtnApply(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding is allowed once; a second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}

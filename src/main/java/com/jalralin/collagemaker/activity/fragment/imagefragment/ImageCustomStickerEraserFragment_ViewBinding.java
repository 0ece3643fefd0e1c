/*
 * Binds the exit, erase-tab and restore-tab views of ImageCustomStickerEraserFragment: each must
 * exist in the root, and a click on any of them passes through a DebouncedClickListener to the
 * fragment's onClick, which tells them apart by id. unbind removes those listeners once; a second
 * call throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageCustomStickerEraserFragment_ViewBinding implements Unbinder {
    public ImageCustomStickerEraserFragment target;
    /**
     * No fragment field is assigned from these views; they are kept only so that unbind can detach
     * the listeners.
     */
    public View exitView;
    public View eraseTabView;
    public View restoreTabView;

    public ImageCustomStickerEraserFragment_ViewBinding(final ImageCustomStickerEraserFragment target, View view) {
        this.target = target;
        View view1 = Utils.findRequiredView(view, R.id.ey, "method 'onClick'");
        exitView = view1;
        view1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClick(view);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.ft, "method 'onClick'");
        eraseTabView = view2;
        view2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClick(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.f6, "method 'onClick'");
        restoreTabView = view3;
        view3.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared before the listeners are removed, so any later call to unbind fails
        // with IllegalStateException.
        if (this.target != null) {
            this.target = null;
            this.exitView.setOnClickListener(null);
            this.exitView = null;
            this.eraseTabView.setOnClickListener(null);
            this.eraseTabView = null;
            this.restoreTabView.setOnClickListener(null);
            this.restoreTabView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

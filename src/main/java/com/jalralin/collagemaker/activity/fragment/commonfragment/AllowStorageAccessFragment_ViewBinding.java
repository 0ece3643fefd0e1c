/*
 * Fills the dialog's two button fields from the inflated view when constructed, and fails when a
 * view is missing or the close button is not an AppCompatImageView; unbind clears them.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import photogridmaker.photocollage.photogrid.R;
import butterknife.internal.Utils;


public class AllowStorageAccessFragment_ViewBinding implements Unbinder {
    public AllowStorageAccessFragment target;

    public AllowStorageAccessFragment_ViewBinding(AllowStorageAccessFragment target, View source) {
        this.target = target;
        target.mBtnOK = Utils.findRequiredView(source, R.id.ex, "field 'mBtnOK'");
        target.mBtnClose = Utils.castView(Utils.findRequiredView(source, R.id.fc, "field 'mBtnClose'"), R.id.fc, "field 'mBtnClose'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        AllowStorageAccessFragment target = this.target;
        // A second unbind throws because target was already cleared, so the fields are nulled only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBtnOK = null;
        target.mBtnClose = null;
    }
}

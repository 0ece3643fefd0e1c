/*
 * Looks up each of the activity's views by resource id in the given root view, checks its class
 * and stores it in the matching activity field. unbind later clears all fourteen fields so the
 * activity no longer holds them. The constructor must run once the content view is in place,
 * because every lookup is required.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.activity.widget.CropViewBackgroundView;

import photogridmaker.photocollage.photogrid.R;

/**
 * Binds ImageSelectorActivity's views onto its fields. The activity wires its own click listeners
 * in onCreate, so unbind only nulls the fields. mGridView is the gallery view's own grid.
 */
public class ImageSelectorActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. The constructor sets it and unbind nulls it, and unbind uses that null
     * to detect a repeated call.
     */
    public ImageSelectorActivity target;

    /**
     * Each lookup throws when the id is absent from source or the view is not of the requested
     * class. A layout change that drops or retypes one of these views therefore fails here, at
     * bind time, not on first use. The quoted string only names the field in that error message.
     */
    public ImageSelectorActivity_ViewBinding(ImageSelectorActivity target, View source) {
        this.target = target;

        target.mSignMoreLessView = Utils.findRequiredViewAsType(source, R.id.a42, "field 'mSignMoreLessView'", AppCompatImageView.class);
        target.mBtnSelectedFolder = Utils.findRequiredViewAsType(source, R.id.z6, "field 'mBtnSelectedFolder'", TextView.class);
        target.mBtnSelectedHint = Utils.findRequiredViewAsType(source, R.id.ni, "field 'mBtnSelectedHint'", TextView.class);
        target.mMultipleView = Utils.findRequiredViewAsType(source, R.id.nb, "field 'mMultipleView'", LinearLayout.class);
        target.mSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.oi, "field 'mSelectedRecyclerView'", RecyclerView.class);
        target.mBtnChooseFolder = Utils.findRequiredViewAsType(source, R.id.fa, "field 'mBtnChooseFolder'", LinearLayout.class);
        target.mTvSelectedCount = Utils.findRequiredViewAsType(source, R.id.np, "field 'mTvSelectedCount'", TextView.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.gj, "field 'mBtnNext'", FrameLayout.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.nx, "field 'mTvNext'", TextView.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.f0, "field 'mBtnBack'", AppCompatImageView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.on, "field 'mGridView'", GridView.class);
        target.mGalleryView = Utils.findRequiredViewAsType(source, R.id.ol, "field 'mGalleryView'", GalleryMultiSelectGroupView.class);
        target.cropViewBackgroundView = Utils.findRequiredViewAsType(source, R.id.i5, "field 'cropViewBackgroundView'", CropViewBackgroundView.class);
        target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.fb, "field 'mBtnClear'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ImageSelectorActivity target = this.target;
        // A second unbind throws, because target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind takes the throwing branch above.
        this.target = null;

        // Clears the same fourteen fields the constructor set, in the same order. A field added to
        // the constructor needs a matching line here, or the activity keeps that view after
        // unbinding.
        target.mSignMoreLessView = null;
        target.mBtnSelectedFolder = null;
        target.mBtnSelectedHint = null;
        target.mMultipleView = null;
        target.mSelectedRecyclerView = null;
        target.mBtnChooseFolder = null;
        target.mTvSelectedCount = null;
        target.mBtnNext = null;
        target.mTvNext = null;
        target.mBtnBack = null;
        target.mGridView = null;
        target.mGalleryView = null;
        target.cropViewBackgroundView = null;
        target.mBtnClear = null;
    }
}

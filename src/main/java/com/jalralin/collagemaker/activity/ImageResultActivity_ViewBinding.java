/*
 * Binds the result screen's views into an ImageResultActivity and later releases them. The
 * constructor looks up each view by id in the source view, casts it to the field's declared type
 * and stores it on the target. Four of those views also get a DebouncedClickListener that forwards
 * to target.onClick. The binding keeps its own references to those four clickable views so that
 * unbind can detach their listeners after it clears the target's fields. The target reference is
 * cleared first, so unbind works only once per binding.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageResultActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value here is how a second unbind is
     * detected.
     */
    public ImageResultActivity target;

    /**
     * Kept only so that unbind can remove the listener from this view. The next three View fields
     * follow the same pattern.
     */
    public View viewBtnBack;

    public View viewBtnHome;

    public View viewImagePreview;

    public View viewClickArea;

    public ImageResultActivity_ViewBinding(final ImageResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming this description if the id is absent from
        // source. A layout that lacks any bound view therefore fails at bind time, not later with
        // a null field.
        view = Utils.findRequiredView(source, R.id.f0, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.f0, "field 'mBtnBack'", AppCompatImageView.class);
        viewBtnBack = view;
        // All four click handlers route to the single target.onClick, which must tell the views
        // apart by their ids.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.g5, "field 'mBtnHome' and method 'onClick'");
        target.mBtnHome = Utils.castView(view, R.id.g5, "field 'mBtnHome'", AppCompatImageView.class);
        viewBtnHome = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        target.mSaveText = Utils.castView(Utils.findRequiredView(source, R.id.a21, "field 'mSaveText'"), R.id.a21, "field 'mSaveText'", TextView.class);
        target.mShareRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.a3r, "field 'mShareRecyclerView'"), R.id.a3r, "field 'mShareRecyclerView'", RecyclerView.class);
        target.mPreViewProgressbar = Utils.castView(Utils.findRequiredView(source, R.id.a14, "field 'mPreViewProgressbar'"), R.id.a14, "field 'mPreViewProgressbar'", ProgressBar.class);
        target.mImageThumbnail = Utils.castView(Utils.findRequiredView(source, R.id.a15, "field 'mImageThumbnail'"), R.id.a15, "field 'mImageThumbnail'", ImageView.class);
        target.mPreviewLayout = Utils.castView(Utils.findRequiredView(source, R.id.zi, "field 'mPreviewLayout'"), R.id.zi, "field 'mPreviewLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.a11, "field 'mImagePreview' and method 'onClick'");
        target.mImagePreview = Utils.castView(view, R.id.a11, "field 'mImagePreview'", AppCompatImageView.class);
        viewImagePreview = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        target.mImagePreviewLayout = Utils.castView(Utils.findRequiredView(source, R.id.a12, "field 'mImagePreviewLayout'"), R.id.a12, "field 'mImagePreviewLayout'", FrameLayout.class);
        target.mSaveHintLayout = Utils.castView(Utils.findRequiredView(source, R.id.a22, "field 'mSaveHintLayout'"), R.id.a22, "field 'mSaveHintLayout'", LinearLayout.class);
        target.mSaveProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.a25, "field 'mSaveProgressBar'"), R.id.a25, "field 'mSaveProgressBar'", CircularProgressView.class);
        target.mSaveCompleteTV = Utils.castView(Utils.findRequiredView(source, R.id.a13, "field 'mSaveCompleteTV'"), R.id.a13, "field 'mSaveCompleteTV'", TextView.class);
        // This view is bound only for its click listener. No target field receives it, so
        // viewClickArea is the only reference that unbind can use.
        view = Utils.findRequiredView(source, R.id.a_q, "method 'onClick'");
        viewClickArea = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ImageResultActivity target = this.target;
        // Because target is nulled at the start of unbind, a second call reaches this check and
        // throws instead of working on already cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mBtnHome = null;
        target.mSaveHintLayout = null;
        target.mSaveProgressBar = null;
        target.mSaveText = null;
        target.mShareRecyclerView = null;
        target.mPreViewProgressbar = null;
        target.mImageThumbnail = null;
        target.mPreviewLayout = null;
        target.mImagePreview = null;
        target.mSaveCompleteTV = null;
        target.mImagePreviewLayout = null;

        // Removing the listeners drops the anonymous listeners, which hold target, from these
        // views.
        viewClickArea.setOnClickListener(null);
        viewClickArea = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnHome.setOnClickListener(null);
        viewBtnHome = null;
        viewImagePreview.setOnClickListener(null);
        viewImagePreview = null;
    }
}

/*
 * Wires BatchResultActivity's layout into the activity's view fields and sends clicks from four of
 * those views to the activity's single onClick through DebouncedClickListener instances. The
 * constructor looks up each required id in the given source view, casts it to the field's type and
 * assigns it. It also keeps the four clickable views so their listeners can be removed later.
 * unbind reverses all of this and may run only once after construction; a second call throws.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DebouncedClickListener;
import butterknife.internal.Utils;

public class BatchResultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public BatchResultActivity target;
    /**
     * The four View fields exist only so unbind can detach their click listeners; they are never
     * read otherwise.
     */
    public View btnBackView;
    public View btnHomeView;
    public View btnInstagramView;
    public View imagePreviewView;

    public BatchResultActivity_ViewBinding(final BatchResultActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredView throws IllegalStateException when the id is missing from
        // source, using this description in the message, so a layout without this id fails here
        // rather than leaving a null field.
        View view = Utils.findRequiredView(source, R.id.f0, "field 'mBtnBack' and method 'onClick'");
        // castView checks that the found view is an AppCompatImageView and fails with the same
        // kind of message if it is not.
        target.mBtnBack = Utils.castView(view, R.id.f0, "field 'mBtnBack'", AppCompatImageView.class);
        this.btnBackView = view;
        // Every clickable view forwards to the same target.onClick, so the activity must tell the
        // buttons apart by the View it receives.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.g5, "field 'mBtnHome' and method 'onClick'");
        target.mBtnHome = Utils.castView(view, R.id.g5, "field 'mBtnHome'", AppCompatImageView.class);
        this.btnHomeView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        // Plain fields without click handling are found and cast in one step and need no stored
        // View for unbind.
        target.mSaveText = Utils.castView(
                Utils.findRequiredView(source, R.id.a21, "field 'mSaveText'"),
                R.id.a21, "field 'mSaveText'", TextView.class);
        target.mImageThumbnail = Utils.castView(
                Utils.findRequiredView(source, R.id.a15, "field 'mImageThumbnail'"),
                R.id.a15, "field 'mImageThumbnail'", ImageView.class);
        target.mImagePreviewLayout = Utils.castView(
                Utils.findRequiredView(source, R.id.a12, "field 'mImagePreviewLayout'"),
                R.id.a12, "field 'mImagePreviewLayout'", FrameLayout.class);

        target.mShareTo = Utils.castView(
                Utils.findRequiredView(source, R.id.a3t, "field 'mShareTo'"),
                R.id.a3t, "field 'mShareTo'", TextView.class);
        target.mTvInstagram = Utils.castView(
                Utils.findRequiredView(source, R.id.aam, "field 'mTvInstagram'"),
                R.id.aam, "field 'mTvInstagram'", TextView.class);
        view = Utils.findRequiredView(source, R.id.g7, "field 'mBtnInstagram' and method 'onClick'");
        target.mBtnInstagram = Utils.castView(view, R.id.g7, "field 'mBtnInstagram'", ImageView.class);
        this.btnInstagramView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });

        target.mPreviewLayout = Utils.castView(
                Utils.findRequiredView(source, R.id.zi, "field 'mPreviewLayout'"),
                R.id.zi, "field 'mPreviewLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.a11, "field 'mImagePreview' and method 'onClick'");
        target.mImagePreview = Utils.castView(view, R.id.a11, "field 'mImagePreview'", AppCompatImageView.class);
        this.imagePreviewView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onClick(v);
            }
        });
        target.mSaveHintLayout = Utils.castView(
                Utils.findRequiredView(source, R.id.a22, "field 'mSaveHintLayout'"),
                R.id.a22, "field 'mSaveHintLayout'", LinearLayout.class);
        target.mSaveProgressBar = Utils.castView(
                Utils.findRequiredView(source, R.id.a25, "field 'mSaveProgressBar'"),
                R.id.a25, "field 'mSaveProgressBar'", com.jalralin.collagemaker.activity.widget.CircularProgressView.class);
        target.mSaveCompleteTV = Utils.castView(
                Utils.findRequiredView(source, R.id.a13, "field 'mSaveCompleteTV'"),
                R.id.a13, "field 'mSaveCompleteTV'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and cleared first, so the fields below can still be
        // reached while a later unbind call sees null and throws.
        BatchResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All thirteen view fields on the activity are cleared, so the activity keeps no views
        // once it is unbound.
        target.mBtnBack = null;
        target.mBtnHome = null;
        target.mSaveText = null;
        target.mImageThumbnail = null;
        target.mImagePreviewLayout = null;

        target.mShareTo = null;
        target.mTvInstagram = null;
        target.mBtnInstagram = null;
        target.mPreviewLayout = null;
        target.mImagePreview = null;
        target.mSaveHintLayout = null;
        target.mSaveProgressBar = null;
        target.mSaveCompleteTV = null;

        // Removing the listeners matters because each anonymous listener captures target, and a
        // still-attached view would otherwise keep the activity reachable.
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
        this.btnHomeView.setOnClickListener(null);
        this.btnHomeView = null;

        this.btnInstagramView.setOnClickListener(null);
        this.btnInstagramView = null;
        this.imagePreviewView.setOnClickListener(null);
        this.imagePreviewView = null;
    }
}
